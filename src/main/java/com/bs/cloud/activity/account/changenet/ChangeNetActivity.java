/*
 * Lets the user switch the server environment. findView adds one radio button per environment from
 * NetEnvironmentUtil, ticks the current one and shows the address box only for the manual
 * environment. save stores a manual address when needed, then the environment. It then rebuilds
 * the constants and re-initialises AppContext with Constants.HttpApiUrl. Radio ids are the list
 * index plus one, and that is how a checked id maps back into environments.
 */
package com.bs.cloud.activity.account.changenet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.NetAddressVo;
import com.bs.cloud.util.NetEnvironmentUtil;
import com.dallavan.baselib.base.AppContext;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 切换网络环境：列出 net_config.json 中的环境，手动环境可输入接口地址，保存后立即生效。
 */
public class ChangeNetActivity extends BaseActivity {
    @BindView(R.id.change_items)
    RadioGroup changeItems;
    @BindView(R.id.edit)
    EditText edit;

    ArrayList<NetAddressVo> environments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_net);
        ButterKnife.bind(this);
        findView();
    }

    @Override
    public void findView() {
        actionBar.setTitle("切换网络环境");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        getRight("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // environments may be null. In that case no buttons are added, and save refuses with a
        // toast.
        environments = NetEnvironmentUtil.getNetEnvironments(baseContext);
        NetAddressVo cur = NetEnvironmentUtil.getCurEnvironment(baseContext);
        if (environments != null) {
            for (int i = 0; i < environments.size(); i++) {
                NetAddressVo vo = environments.get(i);
                RadioButton rb = new RadioButton(baseContext);
                // Ids start at 1 because an empty RadioGroup reports -1, and save treats anything
                // not above 0 as no choice. For example, the third environment gets id 3 and maps
                // back to index 2.
                rb.setId(i + 1);
                rb.setText(vo.getEnvironment() + "  " + vo.getHttpApiUrl());
                changeItems.addView(rb);
                // Environments are matched by name. The current one is ticked before the listener
                // below is attached, so this first tick does not fire it; showEdit is called
                // directly instead.
                if (cur != null && TextUtils.equals(cur.getEnvironment(), vo.getEnvironment())) {
                    rb.setChecked(true);
                    showEdit(vo);
                }
            }
        }
        changeItems.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is one of the ids set above, so subtracting one gives the list index.
                showEdit(environments.get(checkedId - 1));
            }
        });
    }

    /**
     * 手动环境才显示地址输入框
     */
    private void showEdit(NetAddressVo vo) {
        boolean manual = NetEnvironmentUtil.isManual(vo.getEnvironment());
        edit.setVisibility(manual ? View.VISIBLE : View.GONE);
        if (manual) {
            edit.setText(vo.getHttpApiUrl());
        }
    }

    private void save() {
        int checkedId = changeItems.getCheckedRadioButtonId();
        if (environments == null || checkedId <= 0) {
            showToast("请选择网络环境");
            return;
        }
        NetAddressVo vo = environments.get(checkedId - 1);
        // Short-circuit order means an address is only stored for the manual environment. If
        // setManualHttpUrl returns false, the save stops with a toast.
        if (NetEnvironmentUtil.isManual(vo.getEnvironment())
                && !NetEnvironmentUtil.setManualHttpUrl(baseContext, edit.getText().toString().trim())) {
            showToast("请输入接口地址");
            return;
        }
        NetEnvironmentUtil.setEnvironment(baseContext, vo.getEnvironment());
        // This runs after setEnvironment and before AppContext.initialize, which reads
        // Constants.HttpApiUrl.
        NetEnvironmentUtil.initConstans(baseContext);
        // the app's calls go through AppContext's address from now on
        AppContext.initialize(getApplicationContext(), Constants.HttpApiUrl, AppContext.getHttpHeaderAction());
        showToast("切换成功");
        finish();
    }
}
