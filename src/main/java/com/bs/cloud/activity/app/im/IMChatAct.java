/*
 * Hosts a Rong IM conversation screen and adapts its controls to the consultation's state, which
 * is kept on a remote "cas.imService" reached through NetClient. findView reads the target id,
 * title and conversation type from the launching URI. checkState then chains requests: a role
 * query (isPrivateMaster for private chats, isMaster otherwise) whose Handler.Callback starts a
 * status query (checkCanAskPrivate or checkCanAsk) or getMembers. Their results either add
 * action-bar buttons or hide the input extension and show the closed notice. Incoming messages
 * whose extra carries "endStatus" flip the same views through the static stateChange. mTargetId
 * must be set before any request, because each one puts it in the body.
 */
package com.bs.cloud.activity.app.im;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.ralvomex.xlibs.utils.StringUtils;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.im.message.CustomizeMessage;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.RIMAsk;
import com.bs.cloud.model.RIMMembers;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.log.AppLogger;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class IMChatAct extends BaseActivity {
    /**
     * Rong target id of this conversation, read from the URI query. It goes into request bodies,
     * is compared with the target of each incoming message, and is the target of every outgoing
     * message.
     */
    public String mTargetId;
    /**
     * 会话类型
     */
    private Conversation.ConversationType mConversationType;
    /**
     * Title shown in the action bar. The group path may replace it with the "群聊" default, and
     * getMembers uses it as the base for the member-count suffix.
     */
    private String mTitle;
    /**
     * 不是主聊人
     */
    public static final int MASTER_NO = 0;
    /**
     * 是主聊人
     */
    public static final int MASTER_YES = 1;

    /**
     * 可以咨询
     */
    public static final int STATE_ASK = 0;
    /**
     * 咨询已结束
     */
    public static final int STATE_END = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_act_chat);
        // findView must run before checkState, because checkState branches on mConversationType
        // and every request it starts reads mTargetId.
        findView();
        checkState();
        // The call kit gets group members from this provider, which answers through the result
        // callback with userIdList. That list stays empty until a getMembers request succeeds, so
        // a query made earlier receives no members.
        RongCallKit.setGroupMemberProvider(new RongCallKit.GroupMembersProvider() {
            @Override
            public ArrayList<String> getMemberList(String groupId, RongCallKit.OnGroupMembersResult result) {
                result.onGotMemberList(IMChatAct.this.userIdList);
                return null;
            }
        });
    }

    @Override
    public void findView() {
        Intent intent = getIntent();
        // getData() is the launch URI, and targetId and title come from its query string. A
        // missing title leaves mTitle null; only the group branch later replaces it with "群聊".
        mTargetId = intent.getData().getQueryParameter("targetId");
        mTitle = intent.getData().getQueryParameter("title");
        // The last path segment is upper-cased to match the enum constant names, e.g. a URI ending
        // in "/private" maps to PRIVATE. Locale.ENGLISH keeps the case mapping from changing with
        // the device language, and a segment matching no constant makes valueOf throw
        // IllegalArgumentException.
        mConversationType = Conversation.ConversationType.valueOf(intent.getData()
                .getLastPathSegment().toUpperCase(Locale.ENGLISH));
        findActionBarWithBack(mTitle);
    }

    /**
     * 检查主聊人和咨询状态
     */
    public void checkState() {
        // Private chats look up the role by record id and register the finish listener for both
        // roles. Every other type takes the group path, which registers the listener only for a
        // non-master member.
        if (mConversationType == Conversation.ConversationType.PRIVATE) {
            registerFinishMessage();
            isPrivateMaster(this, new android.os.Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Both roles fetch the private status next. They differ only in the button an
                    // open consultation gets: the non-master side gets "发起群聊" and the master gets
                    // "结束咨询".
                    switch (msg.what) {
                        case IMChatAct.MASTER_NO://不是主聊人
                            /**
                             * 获取咨询状态2
                             * */
                            checkCanAskPrivate(baseActivity, new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message msg) {
                                    switch (msg.what) {
                                        case IMChatAct.STATE_ASK:
                                            //2.可用时，创建右侧按钮
                                            createTitleBtnTwo();
                                            break;
                                        case IMChatAct.STATE_END:
                                            // 2.不可用时
                                            ConversationFragment fragment = (ConversationFragment)
                                                    getSupportFragmentManager().findFragmentById(R.id.conversation);
                                            // The extension is the fragment's input area. It is
                                            // looked up inside the fragment's view and skipped
                                            // until that view exists, while the close_name notice
                                            // in this activity's layout is shown regardless.
                                            if (fragment != null && fragment.getView() != null) {
                                                View mRongExtension = fragment.getView().findViewById(R.id.rc_extension);
                                                mRongExtension.setVisibility(View.GONE);
                                            }
                                            findViewById(R.id.close_name).setVisibility(View.VISIBLE);
                                            break;
                                    }
                                    return false;
                                }
                            });

                            break;
                        case IMChatAct.MASTER_YES://是主聊人
                            /**
                             * 获取咨询状态2
                             * */
                            checkCanAskPrivate(baseActivity, new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message msg) {
                                    switch (msg.what) {
                                        case IMChatAct.STATE_ASK:
                                            //2.可用时，创建右侧按钮
                                            actionBar.addAction(new DallavanActionBar.Action() {
                                                @Override
                                                public String getText() {
                                                    return "结束咨询";
                                                }

                                                @Override
                                                public int getDrawable() {
                                                    return 0;
                                                }

                                                @Override
                                                public void performAction(View view) {
                                                    privateEndAsk(view);
                                                }
                                            });
                                            break;
                                        case IMChatAct.STATE_END:// 2.不可用时
                                            ConversationFragment fragment = (ConversationFragment)
                                                    getSupportFragmentManager().findFragmentById(R.id.conversation);
                                            if (fragment != null && fragment.getView() != null) {
                                                View mRongExtension = fragment.getView().findViewById(R.id.rc_extension);
                                                mRongExtension.setVisibility(View.GONE);
                                            }
                                            findViewById(R.id.close_name).setVisibility(View.VISIBLE);
                                            break;
                                    }
                                    return false;
                                }
                            });
                            break;
                    }
                    return false;
                }
            });
        } else {
            isMaster(this, new android.os.Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // In a group, a non-master first needs the group's consultation status. The
                    // master skips that and goes straight to getMembers, which checks the role
                    // again to pick its button.
                    switch (msg.what) {
                        case IMChatAct.MASTER_NO://不是主聊人
                            /**
                             * 获取咨询状态2
                             * */
                            registerFinishMessage();
                            checkCanAsk(IMChatAct.this, new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message msg) {
                                    switch (msg.what) {
                                        case IMChatAct.STATE_ASK:
                                            //标题
                                            if (TextUtils.isEmpty(mTitle)) {
                                                mTitle = "群聊";
                                            }
                                            //2.可用时，创建右侧按钮
                                            actionBar.setTitle(mTitle);
                                            // getMembers fills userIdList and adds the
                                            // role-specific action. On this path it runs only
                                            // while the consultation is open, so a closed group
                                            // keeps the read-only view.
                                            getMembers();
                                            break;
                                        case IMChatAct.STATE_END:
                                            // 2.不可用时
                                            ConversationFragment fragment = (ConversationFragment)
                                                    getSupportFragmentManager().findFragmentById(R.id.conversation);
                                            if (fragment != null && fragment.getView() != null) {
                                                View mRongExtension = fragment.getView().findViewById(R.id.rc_extension);
                                                mRongExtension.setVisibility(View.GONE);
                                            }
                                            findViewById(R.id.close_name).setVisibility(View.VISIBLE);
                                            break;
                                    }
                                    return false;
                                }
                            });
                            break;
                        case IMChatAct.MASTER_YES://是主聊人
                            //标题
                            if (TextUtils.isEmpty(mTitle)) {
                                mTitle = "群聊";
                            }
                            //2.可用时，创建右侧按钮
                            actionBar.setTitle(mTitle);
                            getMembers();
                            break;
                    }
                    return false;
                }
            });
        }

    }

    /**
     * Member ids of the current group, read by the call kit provider. getMembers appends to it on
     * each success without clearing it first.
     */
    private ArrayList<String> userIdList=new ArrayList<>();
    /**
     * 是否是主聊人
     */
    public void isMaster(final com.dallavan.baselib.ui.base.BaseActivity baseActivity, final android.os.Handler.Callback callback) {
        // Service id, method name and access token travel as headers, and the method's arguments
        // go in the body as a positional list. Every request in this class follows that shape.
        AppApplication application = (AppApplication) baseActivity.getApplication();


        ArrayMap<String, String> header = new ArrayMap<String, String>();
        header.put("X-Service-Id", "cas.imService");
        header.put("X-Service-Method", "getMembers");
        header.put("X-Access-Token", application.getAccessToken());

        ArrayList body = new ArrayList();
        body.add(mTargetId);

        NetClient.post(baseActivity, "*.jsonRequest", header, body, RIMMembers.class, new NetClient.Listener<ArrayList<RIMMembers>>() {

            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<RIMMembers>> resultModel) {
                baseActivity.dismissLoadingDialog();
                // When StringUtils.isEmpty reports no members, onFaile is called directly, so the
                // user sees "请求失败" and the callback never runs.
                if (StringUtils.isEmpty(resultModel.data)) {
                    onFaile(null);
                    return;
                }
                // Only the entry for the logged-in doctor decides the result. If that doctor is
                // absent from a non-empty list, getMembers handles the group as dissolved.
                for (RIMMembers member : resultModel.data) {
                    if (isSelf(member.id)) {
                        Message message = Message.obtain();
                        // isMaster() on the doctor's own entry decides the role. The Message from
                        // Message.obtain is handed to the callback synchronously, not posted
                        // through a Handler.
                        if (member.isMaster()) {
                            message.what = IMChatAct.MASTER_YES;
                        } else {
                            message.what = IMChatAct.MASTER_NO;
                        }
                        callback.handleMessage(message);
                        return;
                    }
                }
                getMembers();
            }

            @Override
            public void onFaile(Throwable e) {
                baseActivity.showToast("请求失败");
                baseActivity.dismissLoadingDialog();
            }
        });
    }

    /**
     * 好友咨询是否是主聊人
     */
    public void isPrivateMaster(final com.dallavan.baselib.ui.base.BaseActivity baseActivity, final android.os.Handler.Callback callback) {
        // Asks whether the doctor is master of the private record keyed by getAskId, e.g. "12+34"
        // for doctor 12 and target 34.
        AppApplication application = (AppApplication) baseActivity.getApplication();

        ArrayMap<String, String> header = new ArrayMap<String, String>();
        header.put("X-Service-Id", "cas.imService");
        header.put("X-Service-Method", "FeverRecord");
        header.put("X-Access-Token", application.getAccessToken());

        ArrayList body = new ArrayList();
        body.add(getAskId());

        NetClient.post(baseActivity, "*.jsonRequest", header, body, Integer.class, new NetClient.Listener<Integer>() {

            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<Integer> resultModel) {
                baseActivity.dismissLoadingDialog();
                // A result of 1 means master, and any other non-null integer, 0 included, means
                // not master. A null result is reported as a failure, and then no callback runs.
                if (resultModel.data != null) {
                    Message message = Message.obtain();
                    if (resultModel.data == 1) {
                        message.what = IMChatAct.MASTER_YES;
                    } else {
                        message.what = IMChatAct.MASTER_NO;
                    }

                    callback.handleMessage(message);
                    return;
                } else {
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                baseActivity.showToast("请求失败");
                baseActivity.dismissLoadingDialog();
            }
        });
    }

    /**
     * TextUtils.equals is null-safe and treats two nulls as equal, so a member with no id matches
     * when the logged-in doctor's id is also null.
     */
    public boolean isSelf(String id) {
        return TextUtils.equals(AppApplication.appApplication.getDocInfo().doctorId, id);
    }

    // 发出结束对话请求
    public void sendDate(String textMessage, String answerMessage, String type) {
        // Builds the group confirmation prompt. textMessage is the question, answerMessage and
        // type become the two button labels through setCancelName and setSureName, and "否" is set
        // as the other name. getMembers passes "您的问题是否已经解决", "取消" and "确定".
        CustomizeMessage message = new CustomizeMessage();
        message.setUserContent(textMessage);
        message.setCancelName(answerMessage);
        message.setSureName(type);
        message.setTargetId(mTargetId);
        message.setOtherName("否");
        // Sent as a GROUP message whatever mConversationType is. Within this class it is called
        // only from the non-master group button in getMembers.
        io.rong.imlib.model.Message sendMessage = io.rong.imlib.model.Message.obtain(mTargetId, Conversation.ConversationType.GROUP, message);
        JSONObject extra = new JSONObject();
        try {
            // endStatus "2" marks an end request. registerFinishMessage acts only on "0", "1", "5"
            // and "7", so receiving this message leaves that screen's state unchanged. put with a
            // literal key and a string value cannot throw here.
            extra.put("endStatus", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The extra is set on the message and on its content. registerFinishMessage reads the
        // message extra first and falls back to the content's extra only when the content is a
        // TextMessage.
        sendMessage.setExtra(extra.toString());
        sendMessage.setContent(message);
        message.setExtra(extra.toString());
        // The second argument is the push content shown for this message; no push data is passed.
        RongIM.getInstance().sendMessage(sendMessage, "确认是否完成咨询", null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {

            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                // After the send succeeds, a notice telling the doctor to wait for the resident's
                // confirmation is inserted locally as an incoming message. It is attributed to the
                // doctor id from getIndexInfo, marked with ReceivedStatus flag 1, and not sent to
                // anyone.
                InformationNotificationMessage messageContent = InformationNotificationMessage
                        .obtain("您的结束请求已发出，请等待居民确认！若居民一直不确认，该咨询会在三个工作日后自动结束！");

                String receiverId = String.valueOf(application.getIndexInfo().doctor.doctorId);
                RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.GROUP, mTargetId, receiverId, new
                        io.rong.imlib.model.Message.ReceivedStatus(1), messageContent, new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
                    @Override
                    public void onSuccess(io.rong.imlib.model.Message message) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                Log.e("融云返回的错误", message + ":" + errorCode);
            }
        });
    }

    void createTitleBtn() {

    }


    /**
     * 创建右侧按钮
     */
    void createTitleBtnTwo() {
        // Adds the "发起群聊" action for the non-master side of an open private chat. Action2 also
        // hands back the TextView it creates.
        actionBar.addAction(new DallavanActionBar.Action2() {
            @Override
            public String getText() {
                return "发起群聊";
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public void performAction(View view) {
                // The group picker opens with a one-element list holding a RIMMembers whose id is
                // the chat partner's id.
                ArrayList<RIMMembers> list = new ArrayList<>();
                RIMMembers members = new RIMMembers();
                members.id = mTargetId;
                list.add(members);
                IMGroupChooseAct.open(baseContext, list,true);
            }

            @Override
            public void postTextView(TextView textView) {
                // Keeping the TextView lets stateChange hide or reshow this button when an
                // endStatus message arrives.
                mCreateGroupChat = textView;
            }

            @Override
            public void postImageView(ImageView imageView) {

            }
        });
    }



    /**
     * Button view recorded by whichever Action2 was added last, either "发起群聊" or the group "结束对话".
     * It is null until the action bar hands one back, which is why stateChange checks for null.
     */
    public View mCreateGroupChat;

    /**
     * 咨询是否可用
     */
    public void checkCanAsk(final com.dallavan.baselib.ui.base.BaseActivity baseActivity, final android.os.Handler.Callback callback) {
        // Fetches all consultation records of the logged-in doctor and picks the one whose groupId
        // equals mTargetId.
        AppApplication application = (AppApplication) baseActivity.getApplication();

        ArrayMap<String, String> header = new ArrayMap<String, String>();
        header.put("X-Service-Id", "cas.imService");
        header.put("X-Service-Method", "getAllImRecords");
        header.put("X-Access-Token", application.getAccessToken());

        ArrayList body = new ArrayList();
        body.add(application.getDocInfo().doctorId);

        NetClient.post(baseActivity, "*.jsonRequest", header, body, RIMAsk.class, new NetClient.Listener<ArrayList<RIMAsk>>() {

            @Override
            public void onPrepare() {
                // Shows the loading dialog, which onSuccess and onFaile both dismiss.
                baseActivity.showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<RIMAsk>> resultModel) {
                baseActivity.dismissLoadingDialog();
                if (StringUtils.isEmpty(resultModel.data)) {
                    onFaile(null);
                    return;
                }
                // Status "1" means ended, and any other value, null included, means open. If no
                // record matches, the callback is never called and the screen keeps its initial
                // layout.
                for (RIMAsk ask : resultModel.data) {
                    if (TextUtils.equals(mTargetId, ask.groupId)) {
                        Message message = Message.obtain();
                        if (TextUtils.equals(ask.status, "1")) {
                            message.what = IMChatAct.STATE_END;
                        } else {
                            message.what = IMChatAct.STATE_ASK;
                        }

                        callback.handleMessage(message);
                        return;
                    }
                }
            }

            @Override
            public void onFaile(Throwable e) {
                baseActivity.showToast("请求失败");
                baseActivity.dismissLoadingDialog();
            }
        });
    }

    /**
     * 好友咨询是否可用
     */
    public void checkCanAskPrivate(final com.dallavan.baselib.ui.base.BaseActivity baseActivity, final android.os.Handler.Callback callback) {
        // Queries the status of the private record using the same "doctorId+targetId" key that
        // getAskId builds.
        AppApplication application = (AppApplication) baseActivity.getApplication();

        ArrayMap<String, String> header = new ArrayMap<String, String>();
        header.put("X-Service-Id", "cas.imService");
        header.put("X-Service-Method", "getStatusByRecordId");
        header.put("X-Access-Token", application.getAccessToken());

        ArrayList body = new ArrayList();
        body.add(application.getDocInfo().doctorId + "+" + mTargetId);

        NetClient.post(baseActivity, "*.jsonRequest", header, body, String.class, new NetClient.Listener<String>() {

            @Override
            public void onPrepare() {
                baseActivity.showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> resultModel) {
                baseActivity.dismissLoadingDialog();
                // Only a null result is a failure; an empty string counts as an open consultation.
                if (resultModel.data == null) {
                    onFaile(null);
                    return;
                }
                Message message = Message.obtain();
                // Statuses "1" and "7" mean ended, e.g. after closePrivateAsk writes "7". Any
                // other string, such as "0", leaves the consultation open.
                if (TextUtils.equals(resultModel.data, "1") || TextUtils.equals(resultModel.data, "7"))//结束
                    message.what = IMChatAct.STATE_END;
                else//未结束
                    message.what = IMChatAct.STATE_ASK;

                callback.handleMessage(message);
            }

            @Override
            public void onFaile(Throwable e) {
                baseActivity.showToast("请求失败");
                baseActivity.dismissLoadingDialog();
            }
        });
    }

    public void refreshTitle(String title) {
        // Storing the title matters because a later getMembers adds its suffix to mTitle, e.g. "A"
        // with three members becomes "A(3)".
        mTitle = title;
        actionBar.setTitle(title);
    }

    /**
     * 注册结束咨询监听
     */
    public void registerFinishMessage() {
        // Rong IM keeps one global receive listener, so this replaces any listener set elsewhere,
        // and onDestroy clears it again. Each checkState run installs a fresh one, including the
        // run that closePrivateAsk triggers.
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(io.rong.imlib.model.Message message, int i) {
                // Messages for other conversations pass through without any state change.
                if (message.getTargetId().equals(mTargetId)) {// 接收对应目标的消息
                    String extra = message.getExtra();
                    // When the message itself has no extra, a TextMessage's own extra is tried
                    // instead; sendFinishMessagePrivate also stores the extra there.
                    if (TextUtils.isEmpty(extra)) {
                        if (message.getContent() instanceof TextMessage)
                            extra = ((TextMessage) message.getContent()).getExtra();
                    }

                    if (!TextUtils.isEmpty(extra)) {
                        try {
                            JSONObject extraJson = new JSONObject(extra);
                            // getString throws when endStatus is missing. That exception, like one
                            // from a malformed JSON string, is caught and only printed.
                            String state = extraJson.getString("endStatus");
                            AppLogger.e("收到咨询结束信息");
                            // "1" and "7" switch the screen to ended and "0" and "5" reopen it.
                            // Any other value, such as the "2" sent by sendDate, changes nothing.
                            if (TextUtils.equals(state, "1") || TextUtils.equals(state, "7")) {
                                stateChange(true);
                            } else if (TextUtils.equals(state, "0") || TextUtils.equals(state, "5")) {
                                stateChange(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return false;
            }
        });

    }

    /**
     * 状态切换
     *
     * @param isFinish true:咨询结束了
     */
    public static void stateChange(boolean isFinish) {
        // Static so the receive listener can reach the screen. It takes the first IMChatAct the
        // ActivityManager lists, so at least one must be registered.
        final IMChatAct imChatAct = (IMChatAct) ActivityManager.getInstance().findActivities(IMChatAct.class).get(0);
        // View changes are posted to the UI thread, so this can be called from whatever thread
        // delivers incoming messages.
        imChatAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinish) {
                    //将咨询结束提示显示，输入框隐藏
                    imChatAct.findViewById(R.id.close_name).setVisibility(View.VISIBLE);
                    if (imChatAct.mCreateGroupChat != null) {
                        imChatAct.mCreateGroupChat.setVisibility(View.GONE);
                    }
                    ConversationFragment fragment = (ConversationFragment)
                            imChatAct.getSupportFragmentManager().findFragmentById(R.id.conversation);
                    if (fragment != null && fragment.getView() != null) {
                        View mRongExtension = fragment.getView().findViewById(R.id.rc_extension);
                        mRongExtension.setVisibility(View.GONE);
                    }
                    IMChatListAct.refresh();
                } else {
                    //咨询结束提示隐藏，输入框显示
                    imChatAct.findViewById(R.id.close_name).setVisibility(View.GONE);
                    // With no button recorded, createTitleBtn is called instead of reshowing one.
                    if(imChatAct.mCreateGroupChat==null){
                        imChatAct.createTitleBtn();
                    }else{
                        imChatAct.mCreateGroupChat.setVisibility(View.VISIBLE);
                    }
                    ConversationFragment fragment = (ConversationFragment)
                            imChatAct.getSupportFragmentManager().findFragmentById(R.id.conversation);
                    if (fragment != null && fragment.getView() != null) {
                        View mRongExtension = fragment.getView().findViewById(R.id.rc_extension);
                        mRongExtension.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Record key used by isPrivateMaster and privateEndAsk, e.g. doctor "12" and target "34" give
     * "12+34".
     */
    String getAskId() {
        return application.getDocInfo().doctorId + "+" + mTargetId;
    }

    /**
     * 结束好友聊天
     */
    void privateEndAsk(final View view) {
        // Finds, among all the doctor's records, the private record whose recordId equals getAskId
        // and closes it by its imId. With no match nothing is closed, and a failure here only
        // dismisses the dialog, with no toast.
        AppApplication application = (AppApplication) baseActivity.getApplication();

        ArrayMap<String, String> header = new ArrayMap<String, String>();
        header.put("X-Service-Id", "cas.imService");
        header.put("X-Service-Method", "getAllImRecords");
        header.put("X-Access-Token", application.getAccessToken());

        ArrayList body = new ArrayList();
        body.add(application.getDocInfo().doctorId);

        NetClient.post(baseActivity, "*.jsonRequest", header, body, RIMAsk.class, new NetClient.Listener<ArrayList<RIMAsk>>() {

            @Override
            public void onPrepare() {
                baseActivity.showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<RIMAsk>> resultModel) {
                baseActivity.dismissLoadingDialog();
                if (StringUtils.isEmpty(resultModel.data)) {
                    onFaile(null);
                    return;
                }
                for (RIMAsk ask : resultModel.data) {
                    if (TextUtils.equals(getAskId(), ask.recordId)) {
                        // The record's imId, not the "doctorId+targetId" key, is what
                        // updateImStatus receives.
                        closePrivateAsk(view, ask.imId);
                        return;
                    }
                }
            }

            @Override
            public void onFaile(Throwable e) {
                baseActivity.dismissLoadingDialog();
            }
        });
    }

    /**
     * 结束好友咨询
     */
    public void closePrivateAsk(final View view, String askId) {
        AppApplication application = (AppApplication) baseActivity.getApplication();

        ArrayMap<String, String> header = new ArrayMap<String, String>();
        header.put("X-Service-Id", "cas.imService");
        header.put("X-Service-Method", "updateImStatus");
        header.put("X-Access-Token", application.getAccessToken());

        ArrayList body = new ArrayList();
        body.add(askId);
        // The arguments are the imId and the new status "7", the value that checkCanAskPrivate and
        // registerFinishMessage treat as ended.
        body.add("7");

        NetClient.post(baseActivity, "*.jsonRequest", header, body, NullModel.class, new NetClient.Listener<NullModel>() {

            @Override
            public void onPrepare() {
                baseActivity.showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> resultModel) {
                baseActivity.dismissLoadingDialog();
                // On success the end button is hidden and the other side gets a TextMessage with
                // endStatus 7. checkState then runs again, now reads status "7", and hides the
                // input area.
                if (resultModel.isSuccess()) {
                    view.setVisibility(View.GONE);
                    sendFinishMessagePrivate();
                    IMChatListAct.refresh();
                    checkState();//切换状态
                } else {
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                baseActivity.showToast("请求失败");
                baseActivity.dismissLoadingDialog();
            }
        });
    }

    //发送结束信息
    void sendFinishMessagePrivate() {
        // The text names the doctor from getDocInfo. The extra is set on both message and
        // TextMessage, so a receiver running registerFinishMessage finds "7" either way and calls
        // stateChange(true).
        TextMessage textMessage = TextMessage.obtain(application.getDocInfo().doctorName + "结束了咨询");
        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(mTargetId, Conversation.ConversationType.PRIVATE, textMessage);
        //设置扩展属性 endStatus 设置为7
        JSONObject extra = new JSONObject();
        try {
            extra.put("endStatus", "7");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setExtra(extra.toString());
        textMessage.setExtra(extra.toString());
        // No push content or push data is passed, and every callback is empty, so a failed send is
        // not reported.
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {

            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both are global registrations that refer to this activity. Clearing them before
        // super.onDestroy stops incoming messages and call-kit member queries from reaching a
        // destroyed screen.
        RongIM.setOnReceiveMessageListener(null);
        RongCallKit.setGroupMemberProvider(null);
        super.onDestroy();
    }

    @Override
    public void back() {
        // The action bar's back button finishes directly, without the list navigation that
        // onBackPressed does.
        finish();
    }

    @Override
    public void onBackPressed() {
        // If no IMChatListAct is in the ActivityManager stack, the list is opened before finishing
        // so back lands there. Otherwise the stack is popped back to the existing one.
        if (ActivityManager.getInstance().findActivities(IMChatListAct.class).size() == 0) {
            IntentHelper.openClass(baseContext, IMChatListAct.class);
            finish();
        } else {
            ActivityManager.getInstance().popToActivity(baseActivity, IMChatListAct.class);
        }
    }

    public void getMembers() {
        // Loads the group's members, records their ids in userIdList and adds the action for the
        // doctor's role. It also shows the member count in the title and closes the screen if the
        // doctor is no longer a member.
        AppApplication application = (AppApplication) baseActivity.getApplication();
        ArrayMap<String, String> header = new ArrayMap<String, String>();
        header.put("X-Service-Id", "cas.imService");
        header.put("X-Service-Method", "getMembers");
        header.put("X-Access-Token", application.getAccessToken());

        ArrayList body = new ArrayList();
        body.add(mTargetId);

        NetClient.post(baseActivity, "*.jsonRequest", header, body, RIMMembers.class, new NetClient.Listener<ArrayList<RIMMembers>>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<ArrayList<RIMMembers>> resultModel) {
                baseActivity.dismissLoadingDialog();
                if (resultModel.isSuccess()) {
                    if (StringUtils.isEmpty(resultModel.data)) {
                        // A missing or empty list becomes an empty one, so the loops below run
                        // zero times and the doctor counts as absent. An empty group is therefore
                        // handled as dissolved.
                        resultModel.data = new ArrayList<>();
                    }
                    for (RIMMembers member : resultModel.data) {
                        userIdList.add(member.id);
                    }
                    for (RIMMembers member : resultModel.data) {
                        if (isSelf(member.id)) {
                            // The master gets a menu-icon action that opens IMChatMembersAct with
                            // the group id under "Key1" and the title under "Key2". Any other
                            // member gets "结束对话", which sends the confirmation prompt through
                            // sendDate.
                            if (member.isMaster()) {
                                actionBar.addAction(new DallavanActionBar.Action() {
                                    @Override
                                    public String getText() {
                                        return "";
                                    }

                                    @Override
                                    public int getDrawable() {
                                        return R.drawable.ic_menu;
                                    }

                                    @Override
                                    public void performAction(View view) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("Key1", mTargetId);
                                        bundle.putString("Key2", mTitle);
                                        IntentHelper.openClass(baseContext, IMChatMembersAct.class, bundle);
                                    }
                                });
                            } else {
                                actionBar.addAction(new DallavanActionBar.Action2() {
                                    @Override
                                    public void postTextView(TextView textView) {
                                        mCreateGroupChat=textView;
                                    }

                                    @Override
                                    public void postImageView(ImageView imageView) {

                                    }

                                    @Override
                                    public String getText() {
                                        return "结束对话";
                                    }

                                    @Override
                                    public int getDrawable() {
                                        return 0;
                                    }

                                    @Override
                                    public void performAction(View view) {
                                        sendDate("您的问题是否已经解决", "取消", "确定");
                                    }
                                });
                            }
                            break;
                        }
                    }
                    // An empty list keeps the current title; otherwise the count is appended, e.g.
                    // "群聊" with 5 members shows "群聊(5)".
                    if (resultModel.data.size() > 0) {
                        actionBar.setTitle(mTitle + "(" + resultModel.data.size() + ")");
                    }

                    boolean isHaveSelf = false;
                    for (RIMMembers member : resultModel.data) {
                        if (isSelf(member.id)) {
                            isHaveSelf = true;
                            break;
                        }
                    }
                    if (!isHaveSelf) {
                        showToast("该群组已解散");
                        // removeConversation deletes the local GROUP conversation. Only when that
                        // succeeds are the list refreshed and the screen finished; on error the
                        // screen stays open after the toast.
                        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.GROUP, mTargetId, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean status) {
                                IMChatListAct.refresh();
                                finish();
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                            }
                        });
                    }
                } else {
                    // A non-success result shows the server's toast. onFaile below is empty, so
                    // nothing further happens.
                    showToast(resultModel.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
            }
        });
    }
}
