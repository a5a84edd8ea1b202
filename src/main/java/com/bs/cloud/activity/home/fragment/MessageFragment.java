package com.bs.cloud.activity.home.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.MessageAdapter;
import com.bs.cloud.activity.message.MsgDetailActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.message.MessageVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.ui.base.BaseActivity;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.CountView;
import com.dallavan.baselib.widget.TipsView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeSwitch;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 消息 消息列表
 */
public class MessageFragment extends BaseFragment {
    /**
     * Created in findView; isEmpty and every request callback dereference it, so findView must run
     * first.
     */
    MessageAdapter adapter;
    SwipeMenuRecyclerView recyclerview;
    DallavanActionBar actionBar;
    TipsView tipsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.base_ultra_swipe_recyclerview, container, false);
        recyclerview = (SwipeMenuRecyclerView) mainView.findViewById(R.id.recyclerview);
        actionBar = (DallavanActionBar) mainView.findViewById(R.id.actionbar);
        return mainView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: findView creates the adapter and views, init registers the receiver,
        // and startHint issues the first load.
        findView();
        init();
        startHint();
    }

    @Override
    public boolean isEmpty() {
        // True both before the first load and after the last row is deleted.
        return adapter.getDatas() == null || adapter.getDatas().isEmpty();
    }

    public void setTipsView(TipsView tipsView) {
        this.tipsView = tipsView;
    }

    public TipsView getTipsView() {
        return this.tipsView;
    }

    @Override
    public void startHint() {
        // Requests data on every call. isLoaded is set as soon as the request is issued, not when
        // it completes.
        taskGetData();
        isLoaded = true;
    }

    @Override
    public void endHint() {

    }


    @Override
    public void onRefresh() {
        taskGetData();
    }

    /**
     * A push message reloads the whole list.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bs.cloud.doc.chaoyang.message.count".equals(intent.getAction())) {
                intent.getIntExtra("kinds", -1);
            } else if ("com.bs.cloud.doc.chaoyang.message.count.clear".equals(intent.getAction())) {

            } else if ("com.bs.cloud.doc.chaoyang.push.message".equals(intent.getAction())) {
                taskGetData();
            } else if ("com.bs.cloud.doc.chaoyang.message.home".equals(intent.getAction())) {
            }
        }

    };

    private void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bs.cloud.doc.chaoyang.message.count");
        intentFilter.addAction("com.bs.cloud.doc.chaoyang.message.count.clear");
        intentFilter.addAction("com.bs.cloud.doc.chaoyang.push.message");
        intentFilter.addAction("com.bs.cloud.doc.chaoyang.message.home");
        // Registered on baseContext and released in onDestroy, so it outlives view re-creation. It
        // is nulled to avoid a second unregister.
        baseContext.registerReceiver(broadcastReceiver, intentFilter);

    }

    /****************************************************************
     * 以下为各自业务
     ***************************************************************/


    private Dialog builder;

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<MessageVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<MessageVo> datas, int position) {
            // Closes an open swipe menu before the row is handled.
            SwipeSwitch swipeSwitch = ((SwipeSwitch) holder.getView(R.id.swipe_layout));
            swipeSwitch.smoothCloseMenu();

            MessageVo vo = datas.get(position);
            // Clears the unread count locally and in the row badge, then recomputes the tab total
            // without a server call.
            vo.count = 0;
            ((CountView) holder.getView(R.id.tvCount)).setCount(0);
            updateMainTabMessage(datas);
            Intent intent = new Intent(baseContext, MsgDetailActivity.class);
            intent.putExtra("messageVo", vo);
            startActivity(intent);
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, MessageVo data, int position, int parentPosition) {
            SwipeSwitch swipeSwitch = ((SwipeSwitch) holder.getView(R.id.swipe_layout));
            swipeSwitch.smoothCloseMenu();

            // Only the delete button acts; other child clicks just close the menu.
            if (view.getId() == R.id.tvDel) {
                showDeleteDialog(data, position);

            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<MessageVo> datas, int position) {
            return false;
        }
    };

    public void findView() {
        actionBar.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg));

        adapter = new MessageAdapter();

        adapter.setOnItemClickListener(adapterListener);
        actionBar.setTitle("消息");
        // The title is set but the bar stays hidden; startTitleRefresh and endTitleRefresh still
        // run on it.
        actionBar.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(baseContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(baseContext).color(ContextCompat.getColor(baseContext, R.color.line)).sizeResId(R.dimen.dp0_6).marginResId(R.dimen.dp0, R.dimen.dp0).build());
        recyclerview.setAdapter(adapter);
        // Runs after the adapter is attached, so pull-to-refresh acts on a populated RecyclerView.
        initPtrFrameLayout(mainView);
    }

    private void showDeleteDialog(final MessageVo item, final int position) {
        // The dialog is kept in a field so onDestroyView can dismiss it with the view.
        builder = new Dialog(baseContext, R.style.dialog_fullscreen);
        builder.show();
        View view = LayoutInflater.from(baseContext).inflate(R.layout.dialog_message_if_dele, null);
        // The dialog content spans the full screen width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppApplication.getWidthPixels(), LinearLayout.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is captured when the dialog opens, and that same index is removed
                // on success.
                taskDel(item, position);
                builder.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.tv_message_type)).setText("确定要删除所有" + item.businessName + "相关消息提示吗？");
        builder.setContentView(view, layoutParams);
    }

    @Override
    public void onDestroyView() {
        if (builder != null) {
            builder.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (broadcastReceiver != null) {
            baseContext.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onDestroy();
    }

    private void taskDel(final MessageVo item, final int position) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.messageService");
        // Deletes every notification of this business type on the server, not a single message.
        headers.put("X-Service-Method", "deleteAllNotifications");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> https = new ArrayList<>();
        https.add(item.businessType);
        NetClient.post((BaseActivity) getActivity(), "*.jsonRequest", headers, https, NullModel.class, new NetClient.Listener<NullModel>() {

            @Override
            public void onPrepare() {
                ((BaseActivity) getActivity()).showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> resultModel) {
                ((BaseActivity) getActivity()).dismissLoadingDialog();
                // After a successful delete the row is dropped locally, and the empty view is
                // shown once no rows remain.
                if (resultModel.isSuccess()) {
                    showToast("删除成功");
                    adapter.remove(position);
                    if (adapter.isEmpty()) {
                        showEmptyView();
                    }
                } else {
                    // A server-side failure takes the network-failure path, which only hides the
                    // loading dialog with no message.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                ((BaseActivity) getActivity()).dismissLoadingDialog();
            }
        });
    }

    private void taskGetData() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.messageService");
        headers.put("X-Service-Method", "getAllNotificationCount");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> https = new ArrayList<>();
        // Fetches per-type notification counts and rebuilds the whole list.
        NetClient.post((BaseActivity) getActivity(), "*.jsonRequest", headers, https, MessageVo.class, new NetClient.Listener<ArrayList<MessageVo>>() {

            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<MessageVo>> resultModel) {
                actionBar.endTitleRefresh();
                refreshComplete();
                // On an empty success the empty view is shown while the adapter keeps its previous
                // rows. A server failure shows the error view.
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        restoreView();
                        adapter.setDatas(resultModel.data);
                        // Keeps the tab badge total in step with the freshly loaded counts.
                        updateMainTabMessage(resultModel.data);
                    } else {
                        showEmptyView();
                    }
                } else {
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
            }
        });
    }

    /**
     * Sums the counts of all rows, e.g. 2, 0 and 5 give 7; an empty list gives 0.
     */
    private void updateMainTabMessage(List<MessageVo> voList) {
        int messageCount = 0;
        Iterator<MessageVo> it = voList.iterator();
        while (it.hasNext()) {
            MessageVo vo = it.next();
            messageCount += vo.count;
        }
        // The static value is assigned before the broadcast so that receivers of homecount read
        // the new total.
        AppApplication.messageCount = messageCount;
        baseContext.sendBroadcast(new Intent("com.bs.cloud.doc.chaoyang.message.homecount"));
    }
}
