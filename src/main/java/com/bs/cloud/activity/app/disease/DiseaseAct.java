/*
 * Hosts one resident's chronic disease archive as two pages, chosen by the "Key2" type: a document
 * fragment and a visit fragment, both hypertension or both diabetes. The pager and the two tab
 * texts stay in step whichever one the user changes. The edit button opens the matching edit
 * screen with mDisease and the resident. The static refresh lets other screens make every open
 * archive screen of a type reload its visit page.
 */
package com.bs.cloud.activity.app.disease;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.disease.diabetes.DiseaseDiabetesDocumentFragment;
import com.bs.cloud.activity.app.disease.diabetes.DiseaseDiabetesVisitFragment;
import com.bs.cloud.activity.app.disease.diabetes.DisseseDiabeteseEditAct;
import com.bs.cloud.activity.app.disease.hypertension.DiseaseHypertensionDocumentFragment;
import com.bs.cloud.activity.app.disease.hypertension.DiseaseHypertensionVisitFragment;
import com.bs.cloud.activity.app.disease.hypertension.DisseseHypertensionEditAct;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.RDisease;
import com.bs.cloud.model.resident.ResidentInfoVo;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.cache.ActivityManager;

/**
 * 慢病档案详情：居民 "Key1"，类型 "Key2"（0 糖尿病，1 高血压），档案 "Key3"。两页：档案和随访记录。
 * 档案页加载后把最新档案写回 mDisease，随访页打开随访时带上它。
 */
public class DiseaseAct extends BaseActivity {
    public ResidentInfoVo mResidentInfoVo;
    public RDisease mDisease;
    public int mType;
    public DiseaseDiabetesDocumentFragment mDiabetesDocumentFragment;
    public DiseaseHypertensionDocumentFragment mHypertensionDocumentFragment;
    Fragment[] fragments;
    ViewPager viewPager;
    TextView tvDocument, tvVisit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disease_act_detail);
        mResidentInfoVo = (ResidentInfoVo) getIntent().getSerializableExtra("Key1");
        // Any value other than 1, including a missing extra, gives the diabetes pages.
        mType = getIntent().getIntExtra("Key2", 0);
        mDisease = (RDisease) getIntent().getSerializableExtra("Key3");
        // Only the document fragment of the chosen type is kept in a field. The other field stays
        // null, so readers must go by mType.
        if (mType == 1) {
            mHypertensionDocumentFragment = new DiseaseHypertensionDocumentFragment();
            fragments = new Fragment[]{mHypertensionDocumentFragment, new DiseaseHypertensionVisitFragment()};
        } else {
            mDiabetesDocumentFragment = new DiseaseDiabetesDocumentFragment();
            fragments = new Fragment[]{mDiabetesDocumentFragment, new DiseaseDiabetesVisitFragment()};
        }
        findView();
    }

    @Override
    public void findView() {
        findActionBarWithBack(mType == 1 ? "高血压档案" : "糖尿病档案");
        // 编辑：档案页加载的档案作 "Key1"、居民作 "Key2" 交给编辑页，保存时改的是这份档案
        getRight("编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // mDisease is read at click time, so it carries whatever the document page last
                // stored, not just the archive passed in.
                bundle.putSerializable("Key1", mDisease);
                bundle.putSerializable("Key2", mResidentInfoVo);
                IntentHelper.openClass(baseContext, mType == 1 ? DisseseHypertensionEditAct.class : DisseseDiabeteseEditAct.class, bundle);
            }
        });
        tvDocument = (TextView) findViewById(R.id.disease_tab_document);
        tvVisit = (TextView) findViewById(R.id.disease_tab_visit);
        viewPager = (ViewPager) findViewById(R.id.disease_pager);
        // Page 0 is always the document and page 1 the visits. refresh relies on index 1 being the
        // visit fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        // Swipes and tab taps both end in selectTab, so the tab colours follow the page however it
        // changes.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        tvDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        tvVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        // The first tab is coloured here because ViewPager does not call onPageSelected for the
        // initial page.
        selectTab(0);
    }

    /**
     * After a visit of that type (0 diabetes, 1 hypertension) was saved: the open archive screens
     * of that type reload their visit list.
     */
    public static void refresh(int type) {
        for (Activity activity : ActivityManager.getInstance().findActivities(DiseaseAct.class)) {
            DiseaseAct act = (DiseaseAct) activity;
            // Skips screens of the other type and screens whose visit fragment is not attached.
            if (act.mType != type || !act.fragments[1].isAdded()) {
                continue;
            }
            // Casts by type to call that fragment's own pull-down refresh. It passes no view,
            // since no pull gesture is behind the call.
            if (type == 1) {
                ((DiseaseHypertensionVisitFragment) act.fragments[1]).onPullDownToRefresh(null);
            } else {
                ((DiseaseDiabetesVisitFragment) act.fragments[1]).onPullDownToRefresh(null);
            }
        }
    }

    private void selectTab(int position) {
        int on = ContextCompat.getColor(baseContext, R.color.colorPrimary);
        int off = ContextCompat.getColor(baseContext, R.color.black_text);
        // The active tab takes the primary colour and the other takes the plain text colour; a
        // position above 1 would leave both plain.
        tvDocument.setTextColor(position == 0 ? on : off);
        tvVisit.setTextColor(position == 1 ? on : off);
    }
}
