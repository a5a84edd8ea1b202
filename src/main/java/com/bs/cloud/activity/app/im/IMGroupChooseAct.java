/*
 * Lets a user pick contacts to start a new group chat or to invite into an existing one, and then
 * runs that group request. `open` packs the current member ids into the launch bundle, `onCreate`
 * unpacks them, and the action-bar button collects checked residents and team doctors into one
 * comma-separated id list. `createGroup` posts that list to the IM service and hands the returned
 * id to a callback, which sends an announcement through RongIM and closes this screen. The
 * selection label is recounted whenever the contact list, search result or team list changes.
 */
package com.bs.cloud.activity.app.im;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.RIMMembers;
import com.bs.cloud.model.my.team.TeamDocInfoVo;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IMGroupChooseAct extends BaseActivity {
    IMGroupChooseFragment mContactsFragment;

    public List<String> mFilterMembers;//已有的群成员
    boolean isCreate;
    String mFirstMember;

    TextView mCreateGroup;

    /**
     * Joins the member ids with commas and drops the trailing comma, so ids a and b become "a,b"
     * under Key1, with the create-or-invite flag under Key2.
     */
    public static void open(Context context, ArrayList<RIMMembers> members, boolean isCreate) {
        String memberIds = "";
        for (RIMMembers groupMember : members) {
            memberIds += groupMember.id + ",";
        }
        memberIds = memberIds.substring(0, memberIds.length() - 1);

        Bundle bundle = new Bundle();
        bundle.putString("Key1", memberIds);
        bundle.putBoolean("Key2", isCreate);
        IntentHelper.openClass(context, IMGroupChooseAct.class, bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_act_group_choose_members);
        String ids = getIntent().getStringExtra("Key1");
        isCreate = getIntent().getBooleanExtra("Key2", false);
        // The id string is split back into the existing members, which are added to the selection
        // count and, when creating, to the request.
        if (!TextUtils.isEmpty(ids))
            mFilterMembers = Arrays.asList(ids.split(","));
        // findView must run before executeSelectedCount, since the label field is only assigned
        // through the action's postTextView callback.
        findView();

        executeSelectedCount();
    }

    @Override
    public void findView() {
        findActionBarWithBack("通讯录");
        actionBar.addAction(new DallavanActionBar.Action2() {
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "发起群聊";
            }

            @Override
            public void postImageView(ImageView mImgView) {
            }

            @Override
            public void postTextView(TextView mTxtView) {
                // Keeps the action's text view so the selection count can be written into it
                // later.
                mCreateGroup = mTxtView;
            }

            @Override
            public void performAction(View view) {
                // The list always starts with the current doctor's id, so one entry after
                // splitting means nothing was selected.
                String members = application.getDocInfo().doctorId;

                mFirstMember = "";
                // A fragment not yet found (see the delayed lookup below) counts as no checked
                // contacts.
                List<ResidentRecordVo> records = mContactsFragment != null ? mContactsFragment.adapter.getDatas() : new ArrayList<ResidentRecordVo>();
                for (ResidentRecordVo record : records) {
                    if (record.state) {
                        // The first selected name is saved for the invite announcement.
                        if (TextUtils.isEmpty(mFirstMember)) {
                            mFirstMember = record.personName;
                        }
                        members += "," + record.mpiId;
                    }
                }
                if (mTeamDocInfoVos != null) {
                    // Every team entry is added without a checked-state test, unlike the residents
                    // above.
                    for (TeamDocInfoVo record : mTeamDocInfoVos) {
                        if (TextUtils.isEmpty(mFirstMember)) {
                            mFirstMember = record.memberName;
                        }
                        members += "," + record.memberObjId;
                    }
                }
                if (members.split(",").length == 1) {
                    showToast("请选择");
                    return;
                }
                if (isCreate)
                    members += "," + mFilterMembers.get(0);
                // Captured so the callback can count the invited ids. For example, doctor D plus
                // residents r1 and r2 gives "D,r1,r2", a count of 3.
                final String finalMembers = members;
                createGroup(isCreate, baseActivity, members, new Handler.Callback() {
                    String groupId;

                    @Override
                    public boolean handleMessage(Message msg) {
                        // The object is the server's returned data, passed on by createGroup only
                        // when it is not null.
                        groupId = (String) msg.obj;
                        if (isCreate) {
                            //创建群组之后延迟0.5秒发起会话窗口
                            getWindow().getDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendMessage(groupId);
                                }
                            }, 500);
                        } else {
                            // In invite mode the count includes the doctor's own id, which is why
                            // sendInvitMessage subtracts 2.
                            sendInvitMessage(finalMembers.split(",").length);

                        }
                        return false;
                    }
                });
            }
        });

        // The fragment is looked up 150 ms later instead of at once, so during that time
        // mContactsFragment stays null.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                mContactsFragment = (IMGroupChooseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
            }
        }, 150);
    }

    private void sendMessage(final String groupId) {
        // Posts a "started a group chat" text into the new group before its chat window opens.
        TextMessage textMessage = TextMessage.obtain(application.getDocInfo().doctorName + "发起了群聊");
        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(groupId, Conversation.ConversationType.GROUP, textMessage);
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {

            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                // The chat window opens once the announcement send finishes, whether or not it
                // succeeded, and then this screen closes.
                RongIM.getInstance().startGroupChat(baseActivity, groupId, "群聊");
                finish();
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                showToast("发送失败");
                onSuccess(message);
            }
        });
    }

    /**
     * 发起邀请消息
     */
    private void sendInvitMessage(int count) {
        // Takes the first open IMChatAct; its target id is the group that receives the invite
        // notice.
        final IMChatAct act = (IMChatAct) ActivityManager.getInstance().findActivities(IMChatAct.class).get(0);
        // With 3 ids, the text names the first member and adds "等1位朋友", meaning one more friend.
        // With 2 ids no suffix is added.
        TextMessage textMessage = TextMessage.obtain(application.getDocInfo().doctorName + "邀请了" + mFirstMember + (count > 2 ? "等" + (count - 2) + "位朋友" : "") + "加入了群聊");
        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(act.mTargetId, Conversation.ConversationType.GROUP, textMessage);
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {

            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                // After sending finishes, the chat screen reloads its members, every
                // IMChatMembersAct is closed, and then this screen closes.
                act.getMembers();
                List<Activity> acts = ActivityManager.getInstance().getAllActivity();
                for (Activity act : acts) {
                    if (act instanceof IMChatMembersAct) {
                        act.finish();
                    }
                }
                finish();
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                showToast("发送失败");
                // A failed send is announced and then handled the same way as a success.
                onSuccess(message);
            }
        });
    }

    /**
     * Static, so any BaseActivity can send a create or invite request. Headers pick the service
     * method and carry the access token.
     */
    public static void createGroup(final boolean isCreate, final com.dallavan.baselib.ui.base.BaseActivity baseActivity, String members, final Handler.Callback callback) {
        final AppApplication application = (AppApplication) baseActivity.getApplication();

        ArrayMap<String, String> headerMap = new ArrayMap<>();
        headerMap.put("X-Service-Id", "cas.imService");
        if (isCreate)
            headerMap.put("X-Service-Method", "create");
        else
            headerMap.put("X-Service-Method", "invite");
        headerMap.put("X-Access-Token", application.getAccessToken());
        // The body is positional: the member id list first, then either the title "群聊" and the
        // creator id, or the group id and title.
        ArrayList list = new ArrayList<>();
        list.add(Arrays.asList(members.split(",")));
        if (isCreate) {
            list.add("群聊");
            list.add(application.getDocInfo().doctorId);
        } else {
            // Invite mode reads the group from the first open IMChatMembersAct.
            IMChatMembersAct act = (IMChatMembersAct) ActivityManager.getInstance().findActivities(IMChatMembersAct.class).get(0);
            list.add(act.mGroupId);
            list.add(act.mGroupTitle);
        }
        NetClient.post(baseActivity, "*.jsonRequest", headerMap, list, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                baseActivity.showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> model) {
                baseActivity.dismissLoadingDialog();
                // A success with null data is sent to onFaile, so the callback only runs with a
                // non-null group id, and it runs synchronously here.
                if (model.data != null) {
                    Message message = Message.obtain();
                    message.obj = model.data;
                    callback.handleMessage(message);
                } else
                    onFaile(null);
            }

            @Override
            public void onFaile(Throwable e) {
                baseActivity.showToast("请求失败");
                baseActivity.dismissLoadingDialog();
            }
        });
    }

    /**
     * Set by setTeamList. Every entry counts as selected in both the label and the request.
     */
    public ArrayList<TeamDocInfoVo> mTeamDocInfoVos;

    public void setTeamList(ArrayList<TeamDocInfoVo> teamDocInfoVos) {
        mTeamDocInfoVos = teamDocInfoVos;
        executeSelectedCount();
    }

    /**
     * 计算选择后的人数
     */
    public void executeSelectedCount() {
        // Adds checked residents, team entries and existing members. For example, 2 existing
        // members, 1 checked and no team gives "发起群聊(3)".
        int count = 0;
        if (mContactsFragment != null) {
            List<ResidentRecordVo> list = mContactsFragment.adapter.getDatas();
            for (ResidentRecordVo record : list) {
                if (record.state)
                    count++;
            }
        }
        if (mTeamDocInfoVos != null) {
            count += mTeamDocInfoVos.size();
        }
        count += mFilterMembers.size();
        mCreateGroup.setText(MessageFormat.format("发起群聊({0})", count));
    }

    public void selectedCount() {
        // Sets a fixed count of 1, regardless of the current selection.
        mCreateGroup.setText("发起群聊(1)");
    }

    /**
     * Checks the first record whose mpiId matches the search result, redraws the list and
     * recounts. If nothing matches, nothing changes.
     */
    public void setSearchResult(ResidentRecordVo result) {
        List<ResidentRecordVo> list = mContactsFragment.adapter.getDatas();
        for (ResidentRecordVo residentRecordVo : list) {
            if (TextUtils.equals(residentRecordVo.mpiId, result.mpiId)) {
                residentRecordVo.state = true;
                mContactsFragment.adapter.notifyDataSetChanged();


                executeSelectedCount();
                break;
            }
        }
    }
}
