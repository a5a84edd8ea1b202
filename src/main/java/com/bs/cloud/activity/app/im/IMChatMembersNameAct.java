/*
 * Lets the user rename a group, prefilled with the title from extra Key2. The action bar's "完成"
 * action posts update with the group id and the new title. A non-null data result counts as
 * success: the new title goes to every open member and chat screen, the IM SDK's group cache is
 * refreshed, the list screens re-query, and this screen finishes.
 */
package com.bs.cloud.activity.app.im;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.RIMGroup;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.List;

public class IMChatMembersNameAct extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_act_chat_member_name);
        findView();
    }

    @Override
    public void findView() {
        // The group id is read once into a final local so the nested callbacks can use it.
        final String mGroupId = getIntent().getStringExtra("Key1");
        setText(R.id.title, getIntent().getStringExtra("Key2"));
        findActionBarWithBack("修改群聊名称");
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "完成";
            }

            @Override
            public void performAction(View view) {
                final String newTitle = getTextStr(R.id.title);
                // Only an empty field is rejected; TextUtils.isEmpty checks length, so a title of
                // spaces is sent.
                if (TextUtils.isEmpty(newTitle)) {
                    showToast("请输入");
                    return;
                }

                final AppApplication application = (AppApplication) baseActivity.getApplication();
                ArrayMap<String, String> headers = new ArrayMap<>();
                headers.put("X-Service-Id", "cas.imService");
                headers.put("X-Service-Method", "update");
                headers.put("X-Access-Token", application.getAccessToken());
                ArrayList<String> params = new ArrayList<>();
                params.add(mGroupId);
                params.add(newTitle);

                NetClient.post(baseActivity, "*.jsonRequest", headers, params, String.class, new NetClient.Listener<String>() {
                    @Override
                    public void onPrepare() {

                    }

                    @Override
                    public void onSuccess(ResultModel<String> info) {
                        baseActivity.dismissLoadingDialog();
                        // Success here is judged by non-null data, not by isSuccess as on the
                        // member screen.
                        if (info.data != null) {
                            // All tracked activities are scanned, so every open member screen and
                            // chat screen shows the new title.
                            List<Activity> activityList = ActivityManager.getInstance().getAllActivity();
                            for (Activity act: activityList) {
                                if (act instanceof IMChatMembersAct) {
                                    ((IMChatMembersAct) act).refreshTitle(newTitle);
                                }else if (act instanceof IMChatAct) {
                                    ((IMChatAct) act).refreshTitle(newTitle);
                                }
                            }

                            // A RIMGroup is built only to get an avatar URI from getAvatar for the
                            // SDK's Group entry.
                            RIMGroup group = new RIMGroup();
                            group.groupId = mGroupId;
                            group.groupName = newTitle;
                            RongIM.getInstance().refreshGroupInfoCache(new Group(group.groupId,
                                    group.groupName, Uri.parse(group.getAvatar())));

                            IMChatListAct.refresh();

                            finish();
                        } else {
                            showToast("修改失败");
                            onFaile(null);
                        }
                    }

                    // Failures are silent here; only the null-data branch above shows a toast
                    // before calling this.
                    @Override
                    public void onFaile(Throwable error) {

                    }
                });
            }
        });
    }
}
