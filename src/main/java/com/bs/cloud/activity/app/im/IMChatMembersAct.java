/*
 * Shows a group chat's info screen for the group id and title passed as extras Key1 and Key2.
 * findView wires the buttons and a 5-column member grid, then posts getMembers. The response sets
 * mMembers, calls setMaster if the logged-in doctor is the group's master, and fills the grid with
 * at most 15 tiles. When the user is master, the adapter appends an add tile, and the title view
 * opens the rename screen. The delete button confirms, then notifyServer posts dismiss or quit. On
 * success removeConversation deletes the local group conversation, refreshes the list screens,
 * finishes any open IMChatAct, and finishes this screen.
 */
package com.bs.cloud.activity.app.im;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ralvomex.xlibs.compat.DialogClickListenerCompat;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.recycler.OnListItemPartClickListener;
import com.ralvomex.xlibs.utils.StringUtils;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.XDialog;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.customview.SelectView;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.RIMMembers;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class IMChatMembersAct extends BaseActivity {
    /**
     * Id of the synthetic add tile. bindView and the click listener compare it by value, so any
     * member whose id equals "-1" is handled as the add tile.
     */
    public static final String MEMBERS_ADD = "-1";
    public String mGroupId;
    public String mGroupTitle;
    BaseAdapter<RIMMembers> mAdapter;
    /**
     * Full member list from the server; null until getMembers answers.
     */
    ArrayList<RIMMembers> mMembers;
    /**
     * Set only by setMaster and never reset. It must already be true when addItems runs for the
     * add tile to appear.
     */
    boolean isMaster;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_act_chat_group);
        mGroupId = getIntent().getStringExtra("Key1");
        mGroupTitle = getIntent().getStringExtra("Key2");

        findView();
    }

    @Override
    public void findView() {
        findActionBarWithBack("");
        findViewById(R.id.im_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the full list and hides the button. A copy is passed because the addItems
                // override appends the add tile into the list it receives, which would otherwise
                // change mMembers.
                view.setVisibility(View.GONE);
                mAdapter.clear();
                mAdapter.addItems(new ArrayList<>(mMembers));
            }
        });
        findViewById(R.id.im_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                level();
            }
        });

        RecyclerView recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerViewUtil.initGrid(this, recyclerview, 5, com.bs.cloud.R.color.transparent, com.bs.cloud.R.dimen.dp10);
        recyclerview.setAdapter(mAdapter = new BaseAdapter<RIMMembers>(baseContext) {
            @Override
            public void bindView(View itemView, int position, RIMMembers members) {
                NetImageView board = (NetImageView) ViewHolder.get(itemView, R.id.im_avatar);
                // The add tile gets a local drawable instead of a network avatar. Its nickName is
                // never set, so its name text gets null.
                if (TextUtils.equals(members.id, MEMBERS_ADD)) {
                    board.setImageResource(com.bs.cloud.R.drawable.ico_addpic);
                } else {
                    board.loadWithCircle(ImageUrlUtil.getUrl(Constants.HttpImgUrl, members.imgUrl), com.bs.cloud.R.drawable.avatar_none);
                }
                setText(itemView, R.id.im_name, members.nickName);
                setOnClick(board, members, position);
            }

            @Override
            public void addItems(List<RIMMembers> items) {
                if (isMaster) {
                    RIMMembers members = new RIMMembers();
                    members.id = MEMBERS_ADD;
                    items.add(members);
                }
                super.addItems(items);
            }

            @Override
            public int getLayoutId() {
                return R.layout.im_act_group_item;
            }
        });

        mAdapter.setItemClick(new OnListItemPartClickListener() {
            @Override
            public void onListItemPartClick(View v, Object item, int position) {
                RIMMembers mem = (RIMMembers) item;
                // Only the add tile reacts to taps; it opens the choose screen with the full
                // member list.
                if (TextUtils.equals(mem.id, MEMBERS_ADD)){
                    IMGroupChooseAct.open(baseContext, mMembers, false);
                }
            }
        });

        // onPrepare shows no loading dialog here, but onSuccess still dismisses one.
        final AppApplication application = (AppApplication) baseActivity.getApplication();
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.imService");
        headers.put("X-Service-Method", "getMembers");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> params = new ArrayList<>();
        params.add(mGroupId);
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, RIMMembers.class, new NetClient.Listener<ArrayList<RIMMembers>>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<ArrayList<RIMMembers>> info) {
                baseActivity.dismissLoadingDialog();
                if (info.data != null) {
                    mMembers = info.data;
                    // An empty list returns before the title, the master check and the grid are
                    // set, so the screen stays blank.
                    if (StringUtils.isEmpty(mMembers))return;
                    String docid = application.getDocInfo().doctorId;
                    for (RIMMembers members : mMembers) {
                        // The user counts as master only when the member flagged as master has the
                        // logged-in doctor's id.
                        if (members.isMaster()) {
                            if (TextUtils.equals(members.id, docid)) {
                                setMaster();
                            }
                        }
                    }

                    actionBar.setTitle("聊天信息 (" + mMembers.size() + ")");

                    List<RIMMembers> data = new ArrayList<>();
                    int size = mMembers.size();
                    int threthold = 15;
                    // For example, with 20 members the button appears and a non-master sees 15
                    // tiles, while a master sees 14 members plus the add tile. With exactly 15
                    // members all are shown, plus the add tile for a master, making 16 tiles.
                    if (size > threthold) {
                        findViewById(R.id.im_all).setVisibility(View.VISIBLE);
                        size = threthold;
                        // one slot is taken by the add button for the group master
                        if (isMaster)size = 14;
                        for (int i = 0; i < size; i++) {
                            data.add(info.data.get(i));
                        }
                    }else {
                        data.addAll(info.data);
                    }

                    mAdapter.clear();
                    mAdapter.addItems(data);
                } else {
                    onFaile(null);
                }
            }

            // Failures, including a null data list, leave the screen without members or title.
            @Override
            public void onFaile(Throwable error) {

            }
        });
    }

    /**
     * Shows the group title and makes it open the rename screen with the same Key1 and Key2
     * extras.
     */
    public void setMaster() {
        isMaster = true;
        SelectView title = (SelectView) findViewById(R.id.im_group_title);
        title.setVisibility(View.VISIBLE);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("Key1", mGroupId);
                bundle.putString("Key2", mGroupTitle);
                IntentHelper.openClass(baseContext, IMChatMembersNameAct.class, bundle);
            }
        });
        title.setText(mGroupTitle);
    }

    public void level() {
        XDialog.showSelectDialog(baseContext, "退出后不会通知群聊中的其他成员，且不会再接收此群聊消息", new DialogClickListenerCompat() {
            @Override
            public void confirm() {
                if (isMaster) {
                    notifyServer();
                } else {
                    notifyServer();
                }

            }
        });
    }

    /**
     * The method and parameters depend on isMaster. Dismiss sends doctor id and group id; quit
     * also sends the group title.
     */
    void notifyServer() {
        AppApplication application = (AppApplication) baseActivity.getApplication();
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.imService");
        if (isMaster) {
            headers.put("X-Service-Method", "dismiss");
        }else {
            headers.put("X-Service-Method", "quit");
        }
        headers.put("X-Access-Token", application.getAccessToken());

        ArrayList<String> params = new ArrayList<>();
        if (isMaster) {
            params.add(application.getDocInfo().doctorId);
            params.add(mGroupId);
        } else {
            params.add(application.getDocInfo().doctorId);
            params.add(mGroupId);
            params.add(mGroupTitle);
        }

        NetClient.post(baseActivity, "*.jsonRequest", headers, params, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                baseActivity.showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> info) {
                baseActivity.dismissLoadingDialog();
                // Local removal happens only when the server reports success; otherwise onFaile
                // shows the failure toast.
                if (info.isSuccess()) {
                    removeConversation();

                } else {
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                baseActivity.showToast("请求失败");
                baseActivity.dismissLoadingDialog();
            }
        });
    }

    /**
     * Keeps mGroupTitle in step, so a later quit request and the rename screen use the new name.
     */
    public void refreshTitle(String Title) {
        mGroupTitle = Title;
        ((SelectView) findViewById(R.id.im_group_title)).setText(Title);
    }

    /**
     * Sends a text message into the group conversation. The callback runs only after a successful
     * send, with an empty android.os.Message; send errors are ignored.
     */
    void sendFinishMessage(final Handler.Callback callback) {
        TextMessage myMessage = TextMessage.obtain(application.getDocInfo().doctorName + "解散了该群");
        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(mGroupId, Conversation.ConversationType.GROUP, myMessage);
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {

            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                if (callback != null) {
                    callback.handleMessage(android.os.Message.obtain());
                }
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * The order matters: list screens are refreshed, then every open IMChatAct is finished, then
     * this screen. If removal fails, nothing happens and the screen stays open even though the
     * server call already succeeded.
     */
    void removeConversation() {
        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.GROUP, mGroupId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                IMChatListAct.refresh();
                List<Activity> activityList = ActivityManager.getInstance().findActivities(IMChatAct.class);
                for (Activity act : activityList) {
                    act.finish();
                }
                finish();

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }
}
