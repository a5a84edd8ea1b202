/*
 * Hosts a two-tab screen that switches one content area between a consult fragment and a contacts
 * fragment. onCreate runs findView, then setListener, then setDefaultFragment, which commits a new
 * consult fragment and colours the first tab's label. On each tab click the handler creates that
 * tab's fragment if the field is still null and swaps it in through replaceFragment. It then
 * recolours both labels, sets the tab background and records the active tab in index.
 */
package com.bs.cloud.activity.app.home.consultexpert;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.util.EffectUtil;

/**
 * 专家服务
 */

public class ConsultExpertActivity extends BaseActivity {

    private LinearLayout ll_tab, tab1Layout, tab2Layout;
    private TextView tv_consult, tv_contacts;
    /**
     * Set to 1 for the consult tab and 2 for the contacts tab, and written only by the tab click
     * handlers.
     */
    private int index = 1;
    private ImageView btn_back;
    /**
     * Each fragment is kept after creation, so switching back to a tab passes the same instance to
     * replaceFragment.
     */
    private Fragment consultFragment, contactsFragment;
    private FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_expert);
        fragmentManager = getSupportFragmentManager();
        findView();
        setListener();
        setDefaultFragment();
    }

    @Override
    public void findView() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
        tab1Layout = (LinearLayout) findViewById(R.id.tab1Layout);
        tab2Layout = (LinearLayout) findViewById(R.id.tab2Layout);
        tv_consult = (TextView) findViewById(R.id.tv_consult);
        tv_contacts = (TextView) findViewById(R.id.tv_contacts);

    }

    private void setListener() {

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        EffectUtil.addClickEffect(tab1Layout);
        tab1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null == consultFragment) {
                    consultFragment = new ConsultFragment();
                }
                replaceFragment(consultFragment);
                tv_consult.setTextColor(getResources().getColor(R.color.white));
                tv_contacts.setTextColor(getResources().getColor(R.color.black_text2));
                ll_tab.setBackground(getResources().getDrawable(R.drawable.tab_left));
                index = 1;
            }
        });

        EffectUtil.addClickEffect(tab2Layout);
        tab2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null == contactsFragment) {
                    contactsFragment = new ContactsFragment();
                }
                replaceFragment(contactsFragment);
                tv_contacts.setTextColor(getResources().getColor(R.color.white));
                tv_consult.setTextColor(getResources().getColor(R.color.black_text2));
                ll_tab.setBackground(getResources().getDrawable(R.drawable.tab_right));
                index = 2;
            }
        });
    }

    /**
     * 设置默认Fragment
     */
    private void setDefaultFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Assigning the field here means a later click on the first tab reuses this instance.
        consultFragment = new ConsultFragment();
        transaction.replace(R.id.content_layout, consultFragment);
        transaction.commit();
        tv_consult.setTextColor(getResources().getColor(R.color.white));
    }


    /**
     * 切换Fragment
     *
     * @param fragment
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A fragment that is not added goes in through replace, which removes whatever occupied
        // content_layout. A fragment that is already added takes the show branch.
        if (!fragment.isAdded()) {
            transaction.replace(R.id.content_layout, fragment);
            transaction.commit();
        } else {
            transaction.show(fragment);
        }
    }
}
