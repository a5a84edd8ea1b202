/*
 * Paged list of appointment records. The first page loads once the host activity exists,
 * pull-to-refresh goes back to page one, and scrolling down to the last row loads the next page
 * and appends it. hasMore gates those page loads and is reset by every response. The list also
 * reloads from page one when an appointment is booked or when a cancelled record is posted, and a
 * tap opens the record's detail screen.
 */
package com.bs.cloud.activity.app.home.appoint.history.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.history.AppointDetailActivity;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.model.appoint.his.AppointHisVo;
import com.bs.cloud.model.event.AppointSubmitSuccessEvent;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 门诊预约记录列表（分页，下拉刷新，滑到底加载下一页）。参数 "type" 是记录类型，随请求发给服务端。
 * 点记录进入 AppointDetailActivity。
 */
public class AppointHisFragment extends BaseFrameFragment {
    RecyclerView recyclerview;
    MyAdapter adapter;
    int type;
    /**
     * Whether another page may be requested; it is set to false while a page load is in flight and
     * then updated from the result.
     */
    boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_appoint_his, container, false);
        // Falls back to type 1 when there are no arguments or no "type" key.
        type = getArguments() == null ? 1 : getArguments().getInt("type", 1);
        recyclerview = (RecyclerView) mainView.findViewById(R.id.recyclerview);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(manager);
        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        recyclerview.setAdapter(adapter);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads more only when scrolling down with the last row visible and another page
                // expected; scrolling up or a short final page does nothing.
                if (dy > 0 && hasMore && manager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    onLoadMore();
                }
            }
        });
        // Sets up pull-to-refresh on the inflated view; a pull runs onRefresh.
        initPtrFrameLayout(mainView);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load waits for the activity, since the request uses the base activity and
        // application.
        onRefresh();
    }

    @Override
    public void startHint() {
    }

    @Override
    public void endHint() {
    }

    @Override
    public void onRefresh() {
        // Back to the first page so the response replaces the list instead of appending to it.
        pageNo = FIRST_PAGE;
        taskGetData();
    }

    @Override
    protected void onLoadMore() {
        // Clearing hasMore first stops further scroll events from starting more loads until this
        // response resets it.
        hasMore = false;
        pageNo++;
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    private void taskGetData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.registrationService");
        header.put("X-Service-Method", "getRegistrationList");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        // Parameters are positional: product code, the user's id (null when no user is logged in),
        // record type, page number and page size.
        params.add("hcn.chaoyang.doctor_android");
        params.add(loginUser == null ? null : loginUser.userId);
        params.add(type);
        params.add(pageNo);
        params.add(pageSize);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, AppointHisVo.class, new NetClient.Listener<ArrayList<AppointHisVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<AppointHisVo>> result) {
                refreshComplete();
                if (result.isSuccess()) {
                    // A successful but empty result is treated as an empty page, so the code after
                    // this line never sees null.
                    ArrayList<AppointHisVo> list = result.isEmpty() ? new ArrayList<AppointHisVo>() : result.data;
                    // A full page suggests more may follow: with a page size of 10, a reply of 10
                    // rows allows another load, while 7 rows ends paging.
                    hasMore = list.size() >= pageSize;
                    // The first page replaces the list; later pages are appended to the same list
                    // and the view is redrawn.
                    if (isFirstPage()) {
                        adapter.setDatas(list);
                    } else {
                        adapter.getDatas().addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    // The empty check runs on the whole list, so an empty later page still leaves
                    // the earlier rows visible.
                    if (adapter.isEmpty()) {
                        showEmptyView();
                    } else {
                        restoreView();
                    }
                } else {
                    showToast(result.getToast());
                    // A business error is shown, then handled the same way as a network failure.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                refreshComplete();
                // After a failure more loading is allowed again, so the next scroll to the bottom
                // retries.
                hasMore = true;
                showErrorView();
            }
        });
    }

    /**
     * 新的预约提交后刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appointSubmitSuccess(AppointSubmitSuccessEvent event) {
        onRefresh();
    }

    /**
     * 预约取消后刷新（AppointDetailActivity 发出取消的记录）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appointCancelled(AppointHisVo item) {
        // Any AppointHisVo posted on the bus reloads the list from the first page; the record
        // itself is not used.
        onRefresh();
    }

    /**
     * The tapped record is passed whole as "item" to the detail screen.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<AppointHisVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<AppointHisVo> datas, int position) {
            Intent intent = new Intent(baseContext, AppointDetailActivity.class);
            intent.putExtra("item", datas.get(position));
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<AppointHisVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, AppointHisVo item, int position, int viewId) {

        }
    };

    static class MyAdapter extends CommonAdapter<AppointHisVo> {
        MyAdapter() {
            super(R.layout.item_appoint_history, null);
        }

        @Override
        protected void convert(ViewHolder holder, AppointHisVo item, int position) {
            ((TextView) holder.getView(R.id.tvSubmitDate)).setText(item.getSubmitDateStr());
            // The record supplies both the color resource and the status text, so each status has
            // its own color.
            Pair<Integer, String> statePair = item.getStatePair();
            TextView tvState = holder.getView(R.id.tvState);
            tvState.setText(statePair.second);
            tvState.setTextColor(ContextCompat.getColor(holder.getContext(), statePair.first));
            ((TextView) holder.getView(R.id.tvDocName)).setText(StringUtil.notNull(item.doctorName));
            ((TextView) holder.getView(R.id.tvLevel)).setText(StringUtil.notNull(item.doctorLevelText));
            ((TextView) holder.getView(R.id.tvDept)).setText(StringUtil.notNull(item.regDeptName));
            ((TextView) holder.getView(R.id.tvAppointTime)).setText(item.getAppointTimeStr());
            ((TextView) holder.getView(R.id.tvPersonName)).setText(item.getPersonInfo());
            ((TextView) holder.getView(R.id.tvAddress)).setText(StringUtil.notNull(item.orgFullName));
            ImageView ivEvaluate = holder.getView(R.id.ivEvaluate);
            // The evaluation mark is shown only for records already evaluated.
            ivEvaluate.setVisibility(item.isEvaluated() ? View.VISIBLE : View.GONE);
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }
}
