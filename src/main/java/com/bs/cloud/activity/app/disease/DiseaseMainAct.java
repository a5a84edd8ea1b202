/*
 * Shows a resident's chronic-disease record home screen. onCreate lays out the page, reads the
 * resident passed in under "Key1", then starts two independent requests for that resident's
 * diabetes and hypertension records. Each response stores its record in mDiabetes or mHypertension
 * and toggles a pair of views so that either the record entry or its add entry is visible. Clicks
 * open a record viewer or an edit screen, passing the resident and the stored record in a Bundle.
 * The static refresh lets other screens re-run one of the two requests on every open instance of
 * this screen or of DiseaseAct.
 */
package com.bs.cloud.activity.app.disease;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.ralvomex.xlibs.utils.ApiUtils;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.NetImageView;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.disease.diabetes.DisseseDiabeteseEditAct;
import com.bs.cloud.activity.app.disease.hypertension.DisseseHypertensionEditAct;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.RDisease;
import com.bs.cloud.model.resident.ResidentInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.model.http.ResultModel;

import java.util.ArrayList;

/**
 * 慢病档案主页
 */
public class DiseaseMainAct extends BaseActivity implements View.OnClickListener {

    /**
     * Set in findView from the launching intent; getDiabetes and getHypertension read its mpiId
     * and personName, so findView has to run before them, as onCreate orders it.
     */
    public ResidentInfoVo mResidentInfoVo;
    /**
     * Record data from the latest response of each request, passed on as "Key3" when the matching
     * entry is clicked.
     */
    RDisease mDiabetes, mHypertension;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disease_act_main);
        findView();
        // The two requests run side by side; each shows the loading dialog in onPrepare and
        // dismisses it when its own response arrives.
        getDiabetes();
        getHypertension();
    }

    /**
     * 查找并初始化控件
     */
    @Override
    public void findView() {
        findActionBarWithBack("慢病档案");
        actionBar.setTitleColor(ContextCompat.getColor(baseContext, R.color.white));
        actionBar.setBackGround(ContextCompat.getColor(baseContext, R.color.transparent));
        // When ApiUtils.isLolinpop() holds, the status bar becomes transparent and the layout is
        // drawn beneath it, so the header view gets top padding equal to the status bar height to
        // keep its content below the bar.
        if (ApiUtils.isLolinpop()) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            findViewById(R.id.disease_head_view).setPadding(0, ViewUtil.getStateBarHeight(baseActivity), 0, 0);
        }
        // Read here rather than in onCreate, so the requests started after findView depend on this
        // assignment.
        mResidentInfoVo = (ResidentInfoVo) getIntent().getSerializableExtra("Key1");

        NetImageView diseaseImg = (NetImageView) findViewById(R.id.disease_img);
        diseaseImg.loadWithCircle(ImageUrlUtil.getUrl(Constants.HttpImgUrl, mResidentInfoVo.personHeader),
                R.drawable.avatar_none);

        setText(R.id.disease_name, mResidentInfoVo.personName + " "
                + ModelCache.getInstance().getSexTypeStr(mResidentInfoVo.sex)
                + " " + mResidentInfoVo.getAge());

        // Passes this activity as listener together with the four ids that onClick handles.
        $(this, R.id.disease_diabetes, R.id.disease_diabetes_add, R.id.disease_hypertension,
                R.id.disease_hypertension_add);
    }

    private void getDiabetes() {
        AppApplication app = (AppApplication) baseActivity.getApplication();
        ArrayMap<String, String> map = new ArrayMap<>();
        // The headers pick the remote service and method and carry the access token held by the
        // application object; getHypertension sends the same headers except the method name.
        map.put("X-Service-Id", "cas.cyRecordService");
        map.put("X-Service-Method", "getDiabetesRecord");
        map.put("X-Access-Token", app.getAccessToken());

        // Positional parameters, sent in this order: a fixed region string, the resident's mpiId,
        // then the resident's name.
        ArrayList<Object> params = new ArrayList<>();
        params.add("hcn.chaoyang");
        params.add(mResidentInfoVo.mpiId);
        params.add(mResidentInfoVo.personName);

        NetClient.post(baseActivity, "*.jsonRequest", map, params, RDisease.class, new NetClient.Listener<RDisease>() {

            @Override
            public void onPrepare() {
                baseActivity.showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<RDisease> result) {
                // Null data hides the record entry and shows the add entry; non-null data does the
                // reverse, so exactly one of the pair is visible.
                mDiabetes = result.data;
                baseActivity.dismissLoadingDialog();
                findViewById(R.id.disease_diabetes).setVisibility(result.data != null ? View.VISIBLE : View.GONE);
                findViewById(R.id.disease_diabetes_add).setVisibility(result.data == null ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFaile(Throwable error) {
                // A failure is routed through onSuccess with a newly built ResultModel, so the
                // dialog is still dismissed and the views are toggled by whatever data that model
                // holds.
                onSuccess(new ResultModel<RDisease>());
            }
        });
    }

    private void getHypertension() {
        AppApplication app = (AppApplication) baseActivity.getApplication();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("X-Service-Id", "cas.cyRecordService");
        map.put("X-Service-Method", "getHypertensionRecord");
        map.put("X-Access-Token", app.getAccessToken());

        ArrayList<Object> params = new ArrayList<>();
        params.add("hcn.chaoyang");
        params.add(mResidentInfoVo.mpiId);
        params.add(mResidentInfoVo.personName);

        NetClient.post(baseActivity, "*.jsonRequest", map, params, RDisease.class, new NetClient.Listener<RDisease>() {

            @Override
            public void onPrepare() {
                baseActivity.showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<RDisease> result) {
                // Same handling as the diabetes response, applied to the hypertension field and
                // view pair.
                baseActivity.dismissLoadingDialog();
                mHypertension = result.data;
                findViewById(R.id.disease_hypertension).setVisibility(result.data != null ? View.VISIBLE : View.GONE);
                findViewById(R.id.disease_hypertension_add).setVisibility(result.data == null ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFaile(Throwable error) {
                onSuccess(new ResultModel<RDisease>());
            }
        });
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            // Record entry: DiseaseAct gets the resident under "Key1", 0 under "Key2" (the same
            // code refresh uses for diabetes) and the stored record under "Key3".
            case R.id.disease_diabetes:
                bundle = new Bundle();
                bundle.putSerializable("Key1", mResidentInfoVo);
                bundle.putInt("Key2", 0);
                bundle.putSerializable("Key3", mDiabetes);
                IntentHelper.openClass(baseContext, DiseaseAct.class, bundle);
                break;
            // Add entry: the edit screen receives the resident under "Key2", not "Key1".
            case R.id.disease_diabetes_add:
                bundle = new Bundle();
                bundle.putSerializable("Key2", mResidentInfoVo);
                IntentHelper.openClass(baseContext, DisseseDiabeteseEditAct.class, bundle);
                break;
            case R.id.disease_hypertension:
                bundle = new Bundle();
                bundle.putSerializable("Key1", mResidentInfoVo);
                bundle.putInt("Key2", 1);
                bundle.putSerializable("Key3", mHypertension);
                IntentHelper.openClass(baseContext, DiseaseAct.class, bundle);
                break;
            case R.id.disease_hypertension_add:
                bundle = new Bundle();
                bundle.putSerializable("Key2", mResidentInfoVo);
                IntentHelper.openClass(baseContext, DisseseHypertensionEditAct.class, bundle);
                break;
        }
    }

    /**
     * packetsType 0 re-fetches diabetes data and 1 hypertension data; any other value does
     * nothing. Every activity listed by ActivityManager is checked: DiseaseMainAct instances
     * re-run their own request, DiseaseAct instances call the matching fragment's method. For
     * example, refresh(1) re-runs getHypertension on each open DiseaseMainAct.
     */
    public static void refresh(int packetsType) {
        for (Activity activity : ActivityManager.getInstance().getAllActivity()) {
            if (activity instanceof DiseaseMainAct) {
                switch (packetsType) {
                    case 0:
                        ((DiseaseMainAct) activity).getDiabetes();
                        break;
                    case 1:
                        ((DiseaseMainAct) activity).getHypertension();
                        break;
                }
            } else if (activity instanceof DiseaseAct) {
                switch (packetsType) {
                    case 0:
                        ((DiseaseAct) activity).mDiabetesDocumentFragment.getDiabetes();
                        break;
                    case 1:
                        ((DiseaseAct) activity).mHypertensionDocumentFragment.getHypertension();
                        break;
                }
            }
        }
    }
}
