/*
 * Shows the doctor's list of consultation conversations, fetched from the consult service by
 * getConsultListTask and shown through ConsultAdapter. The list reloads on resume, on each tab
 * switch after the first load, on pull-to-refresh and whenever the push-message broadcast arrives.
 * onCreateView inflates the layout, then onActivityCreated registers the receiver, wires the views
 * and starts the first load. Tapping a row clears its unread badge and opens the conversation. A
 * long press opens a confirm dialog, and confirming sends a delete through taskDel, which removes
 * the row locally. The adapter is shared by the click listener, the search button and the delete
 * path, and onDestroyView releases the dialog and the receiver.
 */
package com.bs.cloud.activity.app.home.consultexpert;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.confirmsign.SignTabActivity;
import com.bs.cloud.activity.app.residents.inform.InfoTempTypeActivity;
import com.bs.cloud.activity.app.residents.managementtype.ManagementTypeActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.consultexpert.ConsultIndexVo;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.CountView;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConsultFragment extends BaseFrameFragment {
    private RecyclerView recyclerview;
    private ConsultAdapter adapter;
    private RelativeLayout rl_sign, rl_inform, rl_classify;//签约 宣教 分类
    private LinearLayout ll_search;
    private TextView tv_search_hint;
    private RelativeLayout rl_familyDoc_team;
    /**
     * Holds the most recent delete-confirm dialog so onDestroyView can dismiss it if the view goes
     * away while it is open.
     */
    private Dialog builder;

    /**
     * Row clicks open the conversation, and long presses start a delete.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<ConsultIndexVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ConsultIndexVo> datas, final int position) {
            ConsultIndexVo item = datas.get(position);
            // The count is zeroed on the model as well as the badge, so a later rebind through
            // convert keeps showing zero instead of restoring the old number.
            item.unReadCount = 0;
            CountView countView = holder.getView(R.id.tvCount);
            countView.setCount(0);
            Intent intent = new Intent(baseContext, ConsultActivity.class);
            // The tapped item is passed to ConsultActivity under the "data" extra.
            intent.putExtra("data", item);
            startActivity(intent);
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, ConsultIndexVo consultIndexVo, int parentPosition, int childPosition) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<ConsultIndexVo> datas, int position) {
            ConsultIndexVo item = datas.get(position);
            showDeleteDialog(item, position);
            // Returning true consumes the long press, so no ordinary click is delivered after it.
            return true;
        }
    };


    /**
     * Builds the service-routing headers and positional params (the fixed "031" then the doctor
     * id) and posts them to the consult service. It expects the cached index info and its doctor
     * to be present, since both are dereferenced directly.
     */
    private void getConsultListTask() {
        IndexVo indexVo = application.getIndexInfo();
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.consultService");
        header.put("X-Service-Method", "findConsultList");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        params.add("031");
        params.add(indexVo.doctor.doctorId);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, ConsultIndexVo.class, new NetClient.Listener<ArrayList<ConsultIndexVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<ConsultIndexVo>> resultModel) {
                // Called first in every success branch, and again in onFaile, so the
                // pull-to-refresh indicator stops whatever the outcome.
                refreshComplete();
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        restoreView();
                        adapter.setDatas(resultModel.data);
                    } else {//空视图
                        // Clearing drops rows from an earlier load, so stale conversations do not
                        // remain behind the empty view.
                        adapter.clear();
                        showEmptyView();
                    }
                } else {
                    showToast(resultModel.getToast());
                    // A business-level failure is sent through onFaile, so it ends on the error
                    // view, the same as a network failure, after the server's message is toasted.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                refreshComplete();
                showErrorView();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters: findView must run before initRecyclerView because that uses
        // recyclerview. initRecyclerView must precede initListener because the listeners read
        // adapter and the head views. The load comes last, once the adapter exists to receive
        // data.
        super.onActivityCreated(savedInstanceState);
        // 动态注册广播接收者
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bs.cloud.doc.chaoyang.push.message");
        // Registered on the host activity; onDestroyView unregisters it from the same activity, so
        // each view lifetime has exactly one registration.
        getActivity().registerReceiver(broadcastReceiver, filter);
        findView();
        initPtrFrameLayout(mainView);
        initRecyclerView();
        initListener();
        getConsultListTask();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading here brings unread counts and latest messages up to date after returning from
        // a conversation or from search.
        getConsultListTask();//重新加载列表
    }

    private void findView() {
        recyclerview = mainView.findViewById(R.id.recyclerview);
        // Sets up the list with the line color and dip_05 dimension passed to RecyclerViewUtil.
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.line, R.dimen.dip_05);
        ll_search = mainView.findViewById(R.id.ll_search);
        tv_search_hint = mainView.findViewById(R.id.tv_search_hint);
        tv_search_hint.setText("搜索");
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_consult, container, false);
        return mainView;
    }

    private void initRecyclerView() {
        // The head view is inflated with no parent, and the sign, inform and classify entries are
        // looked up from it rather than from mainView.
        View headView = View.inflate(baseContext, R.layout.inflate_residents_head2, null);
        adapter = new ConsultAdapter();
        adapter.setOnItemClickListener(adapterListener);
        recyclerview.setAdapter(adapter);
        rl_sign = headView.findViewById(R.id.rl_sign);//签约
        rl_inform = headView.findViewById(R.id.rl_inform);
        rl_classify = headView.findViewById(R.id.rl_classify);//分类
        rl_familyDoc_team = headView.findViewById(R.id.rl_familyDoc_team);
        rl_familyDoc_team.setVisibility(View.GONE);//隐藏
    }

    private void initListener() {
        //搜索
        EffectUtil.addClickEffect(ll_search);
        // Search receives the rows currently in the adapter under the "data" extra. The cast
        // requires the list and its items to be serializable when the extra is written.
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                //获取列表中的数据传给搜索
                List<ConsultIndexVo> datas = adapter.getDatas();
                intent.putExtra("data", (Serializable) datas);
                startActivity(intent);
            }
        });
        //签约
        EffectUtil.addClickEffect(rl_sign);
        rl_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, SignTabActivity.class);
                startActivity(intent);
            }
        });
        //宣教
        EffectUtil.addClickEffect(rl_inform);
        rl_inform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, InfoTempTypeActivity.class);
                startActivity(intent);
            }
        });
        //分类--》项目管理
        EffectUtil.addClickEffect(rl_classify);
        rl_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, ManagementTypeActivity.class);
                startActivity(intent);
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (adapter.getDatas().size() != 0) {
                    ((LinearLayoutManager) recyclerview.getLayoutManager()).findFirstVisibleItemPosition();
                    ((LinearLayoutManager) recyclerview.getLayoutManager()).findLastVisibleItemPosition();
                    ((LinearLayoutManager) recyclerview.getLayoutManager()).getItemCount();
                }
            }
        });
    }


    @Override
    public void startHint() {//切换到当前
        if (isLoaded) {
            getConsultListTask();//重新加载列表
        }
        if (!isLoaded && isReceiver) {
            getConsultListTask();
            isLoaded = true;
        }
    }

    @Override
    public void endHint() {//切出当前
    }

    @Override
    public void onRefresh() {//刷新数据
        getConsultListTask();
    }

    @Override
    public boolean isEmpty() {
        // Also reports empty before initRecyclerView has created the adapter.
        return adapter == null || adapter.isEmpty();
    }

    //打电话
    private void permissionCall(final ResidentRecordVo resident) {
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            ((BaseActivity) getActivity()).dismissAlertDialog();
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + resident.phoneNo));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                showToast("未安装拨号程序");
                                e.printStackTrace();
                            } catch (Exception e) {
                                showToast("拨号失败");
                                e.printStackTrace();
                            }
                        } else {
                            showToast("获取权限失败");
                        }
                    }
                });
    }

    /**
     * 咨询列表的适配器
     */
    class ConsultAdapter extends CommonAdapter<ConsultIndexVo> {

        /**
         * Lets a caller supply its own item layout and starting rows.
         */
        public ConsultAdapter(int layoutId, List<ConsultIndexVo> datas) {
            super(layoutId, datas);
        }

        public ConsultAdapter() {
            // Uses the consult row layout and starts with no data; rows arrive later through
            // setDatas.
            super(R.layout.item_index_consult, null);
        }

        @Override
        protected void convert(ViewHolder holder, final ConsultIndexVo item, int position) {
            SimpleDraweeView dvHeader = holder.getView(R.id.dvHeader);
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvInfo = holder.getView(R.id.tvInfo);
            TextView tvTime = holder.getView(R.id.tvTime);
            CountView tvCount = holder.getView(R.id.tvCount);
            //判断是医生（个人）还是群组（多人）。"0": 个人; 其他: 群组
            if ("0".equals(item.groupConsultFlag)) {
                ImageUtil.showNetWorkImage(dvHeader, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.personHeader), dvHeader.getLayoutParams().width), R.drawable.ic_doc_consult_header);
                tvInfo.setText(StringUtil.notNull(item.operateContent));//最新一条信息
            } else { //群咨询
                ImageUtil.showNetWorkImage(dvHeader, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.personHeader), dvHeader.getLayoutParams().width), R.drawable.ic_group_consult_header);
                // For a group, the preview is left blank when there is no sender name. Otherwise
                // it reads "sender : content", for example sender A and content "hi" give "A :
                // hi".
                if (item.operateUserName == null || item.operateUserName.equals("")) {
                    tvInfo.setText("");
                } else {
                    tvInfo.setText(StringUtil.notNull(item.operateUserName) + " : " + StringUtil.notNull(item.operateContent));//最新一条信息
                }
            }
            tvName.setText(StringUtil.notNull(item.objName));
            // Shows the unread count; onItemClick zeroes it on the model so this bind agrees with
            // the tap.
            tvCount.setCount(item.unReadCount);//数字提示
            // The raw operateTime is formatted by DateUtil.getDateTime.
            tvTime.setText(DateUtil.getDateTime(item.operateTime));
        }
    }

    /**
     * 删除群/个人
     * 确认取消对话框
     */
    private void showDeleteDialog(final ConsultIndexVo item, final int position) {
        // Each long press builds a new full-screen dialog and replaces builder. It is shown before
        // its content is set, and the content is then attached with a width equal to the screen
        // width and wrap-content height.
        builder = new Dialog(baseContext, R.style.dialog_fullscreen);
        builder.show();
        View view = LayoutInflater.from(baseContext).inflate(R.layout.dialog_message_if_dele, null);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(AppApplication.getWidthPixels(), LinearLayout.LayoutParams.WRAP_CONTENT);
        //取消
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        //确定
        view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete request is started before the dialog closes. The position is the one
                // captured at long-press time and is used to remove the row once the server
                // confirms.
                taskDel(item, position);
                builder.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.tv_message_type)).setText("确定要删除消息吗？");
        builder.setContentView(view, p);
    }

    /**
     * 删除消息列表
     */
    private void taskDel(ConsultIndexVo item, final int position) {
        // Params are positional: "0", the conversation record id, "031", and the doctor id from
        // getDocInfo, a different source from the getIndexInfo used when loading the list. The
        // loading dialog belongs to the host activity, so the host must be the baselib
        // BaseActivity for these casts to hold.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.consultService");
        header.put("X-Service-Method", "saveOrUpdateConsultRecordIgnoreRead");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        params.add("0");
        params.add(item.consultRecordId);
        params.add("031");
        params.add(application.getDocInfo().doctorId);
        NetClient.post((com.dallavan.baselib.ui.base.BaseActivity) getActivity(), "*.jsonRequest", header, params, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                ((com.dallavan.baselib.ui.base.BaseActivity) getActivity()).showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> resultModel) {
                ((com.dallavan.baselib.ui.base.BaseActivity) getActivity()).dismissLoadingDialog();
                if (resultModel.isSuccess()) {
                    showToast("删除成功");
                    // The row is removed locally instead of reloading the list. If that was the
                    // last row, the empty view replaces the list.
                    adapter.remove(position);
                    if (adapter.isEmpty()) {
                        showEmptyView();
                    }
                } else {
                    showToast(resultModel.getToast());
                    // After the toast this only closes the loading dialog, so the row stays in the
                    // list.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                ((com.dallavan.baselib.ui.base.BaseActivity) getActivity()).dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Dismissing an open confirm dialog here prevents it from outliving the fragment's view.
        if (builder != null) {
            builder.dismiss();
        }
        // The field is set when the fragment is constructed, so this check passes on every call,
        // which pairs with the registration in onActivityCreated.
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
            // The receiver is kept so onActivityCreated can register it again when the view is
            // recreated.
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reloads the list when a push message is broadcast while the view exists. The action check
     * repeats the filter's single action, so only that action triggers a reload.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bs.cloud.doc.chaoyang.push.message".equals(intent.getAction())) {
                getConsultListTask();//重新加载消息列表
            }
        }
    };
}
