/*
 * Screen for message-notification settings. onCreate binds the views and fetches the user's
 * preferences from the service, then shows the two checkboxes if the fetch succeeds or error text
 * if it fails. Both switches live in settingMsgVo as "1"/"0" strings. setClick copies them into
 * the checkboxes and only then attaches the shared listener, which writes any change back into
 * settingMsgVo. Nothing is saved until the back action: it posts the preferences and finishes on
 * success, or just finishes when nothing was loaded.
 */
package com.bs.cloud.activity.my;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.my.SettingMsgVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

public class SettingMsgActivity extends BaseActivity {

    CheckBox cb_news;
    CheckBox cb_sound;
    TextView tv_news;
    TextView tv_sound;

    /**
     * Null until getData succeeds; the back action uses this to choose between saving and simply
     * finishing.
     */
    public SettingMsgVo settingMsgVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingmsg);
        findView();
        getData();
    }

    void setClick() {
        // Only the exact string "1" counts as on, so "0", null or any other value unchecks; sound
        // can be changed only while the global switch is on.
        boolean b = "1".equals(settingMsgVo.globalSwitch);
        cb_news.setChecked(b);
        cb_sound.setEnabled(b);
        cb_sound.setChecked("1".equals(settingMsgVo.soundSwitch));
        // The listeners are attached after the initial setChecked calls, so loading the state does
        // not fire them.
        cb_news.setOnCheckedChangeListener(listener);
        cb_sound.setOnCheckedChangeListener(listener);
    }

    /**
     * Both checkboxes share this listener, and it tells them apart by view id.
     */
    CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.cb_news:
                    settingMsgVo.globalSwitch = isChecked ? "1" : "0";
                    // Turning notifications off disables and unchecks sound, and turning them on
                    // checks it; when this changes the sound box, its own callback updates
                    // soundSwitch too, so unchecking news gives globalSwitch "0" and soundSwitch
                    // "0".
                    cb_sound.setEnabled(isChecked);
                    cb_sound.setChecked(isChecked);
                    break;
                case R.id.cb_sound:
                    settingMsgVo.soundSwitch = isChecked ? "1" : "0";
                    break;
            }
        }
    };

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("消息通知");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                // A failed or still-pending load leaves settingMsgVo null, so the screen just
                // closes; otherwise it closes only once the save has finished.
                if (settingMsgVo != null) {
                    saveCall();
                } else {
                    finish();
                }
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
        cb_news = findViewById(R.id.cb_news);
        cb_sound = findViewById(R.id.cb_sound);
        tv_news = findViewById(R.id.tv_news);
        tv_sound = findViewById(R.id.tv_sound);
    }

    private void getData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        // The service and method are named in the headers, and the body is a one-element list
        // holding the product code.
        header.put("X-Service-Id", "cas.userPreferenceService");
        header.put("X-Service-Method", "getUserPreference");
        header.put("X-Access-Token", application.getAccessToken());
        List<String> arrbody = new ArrayList<>();
        arrbody.add("hcn.chaoyang.doctor_android");
        NetClient.post(baseActivity, "*.jsonRequest", header, arrbody, SettingMsgVo.class, new NetClient.Listener<SettingMsgVo>() {

            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<SettingMsgVo> result) {
                dismissLoadingDialog();
                // On success the checkboxes replace the placeholder text views; a success with no
                // data falls back to a new SettingMsgVo with that class's default switch values.
                if (result.isSuccess()) {
                    cb_news.setVisibility(View.VISIBLE);
                    cb_sound.setVisibility(View.VISIBLE);
                    tv_news.setVisibility(View.GONE);
                    tv_sound.setVisibility(View.GONE);
                    if (result.data == null) {
                        settingMsgVo = new SettingMsgVo();
                    } else {
                        settingMsgVo = result.data;
                    }
                    setClick();
                } else {
                    // A result that is not a success is handled like a network failure, with null
                    // passed as the cause.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
                setError();
            }
        });
    }

    private void setError() {
        // The error is shown in the placeholder text views, and settingMsgVo stays null.
        tv_news.setText("加载失败");
        tv_sound.setText("加载失败");
    }

    private void saveCall() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.userPreferenceService");
        header.put("X-Service-Method", "saveUserPreference");
        header.put("X-Access-Token", application.getAccessToken());
        List<ArrayMap<String, String>> arrbody = new ArrayList<>();
        ArrayMap<String, String> item = new ArrayMap<>();
        item.put("productCode", "hcn.chaoyang.doctor_android");
        // Appending "" turns a null switch into the text "null" instead of storing a null value.
        item.put("globalSwitch", settingMsgVo.globalSwitch + "");
        item.put("soundSwitch", settingMsgVo.soundSwitch + "");
        arrbody.add(item);
        // The body is a one-element list holding the product code and both switches.
        NetClient.post(baseActivity, "*.jsonRequest", header, arrbody, NullModel.class, new NetClient.Listener<NullModel>() {

            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> result) {
                dismissLoadingDialog();
                // The screen closes only after a successful save; on a failure or an unsuccessful
                // result it stays open with the loading dialog dismissed, so pressing back again
                // retries the save.
                if (result.isSuccess()) {
                    finish();
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
