/*
 * Shows a paged list of appointment records requested for the current doctor and team ids, and
 * opens a detail screen for a tapped record. Once the activity is created, findView puts a
 * CommonAdapter inside a LoadMoreWrapper, and startHint sends the first request. Each later page
 * comes from the load-more listener, which bumps pageNo before calling taskRecoedData. That
 * request's callback appends rows and moves the footer between more, end and error states, and
 * those states decide whether further loading is allowed. Pull-to-refresh and an OrderRecordEvent
 * both reset to page 1 and clear the rows before requesting again.
 */
package com.bs.cloud.activity.app.my.order.residentsorder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.my.order.residentsorder.OrderDetailsActivity;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.model.event.OrderRecordEvent;
import com.bs.cloud.model.my.order.ResidentsOrderRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreView;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreWrapper;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 预约记录
 */

public class OrderRecordFragment extends BaseFrameFragment {
    private OrderRecordAdapter adapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private LoadMoreView loadView;
    private RecyclerView recyclerview;
    /**
     * Team id collection read from the app's index info in startHint and sent as one element of
     * every request body; it stays null until startHint passes its isReceiver check.
     */
    private ArrayList teamIdbody;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_order_record, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: findView must create the adapter and footer before startHint runs,
        // because taskRecoedData's callback uses both.
        findView();
        initPtrFrameLayout(mainView);
        startHint();
    }

    private void findView() {
        recyclerview = (RecyclerView) mainView.findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);
        adapter = new OrderRecordAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        // The wrapper, not the inner adapter, is set on the RecyclerView, so data changes are
        // announced through mLoadMoreWrapper.
        mLoadMoreWrapper = new LoadMoreWrapper<>(adapter);
        recyclerview.setAdapter(mLoadMoreWrapper);
        loadView = new LoadMoreView(baseContext);
        // Tapping the footer in its error state retries the current pageNo without changing it.
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                taskRecoedData();
            }
        });
        mLoadMoreWrapper.setLoadMoreView(loadView);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo advances only when the footer allows another load, and the footer's state
                // is set by taskRecoedData's callback.
                if (loadView.canLoad()) {
                    pageNo++;
                    taskRecoedData();
                }
            }
        });
    }

    @Override
    public void startHint() {
        // Loads when nothing has loaded yet or the list is empty, so a return to an empty list
        // retries; if the inherited isReceiver flag is false, nothing is requested and isLoaded
        // stays false.
        if (!isLoaded || isEmpty()) {
            if (!isReceiver) {
                return;
            }
            teamIdbody = application.getIndexInfo().getTeamIds();
            taskRecoedData();
            // isLoaded is set as soon as the request is sent, not when it succeeds; a failed first
            // load is still retried on the next startHint, because isEmpty is then true.
            isLoaded = true;
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        // Rows are dropped before the page-1 request, so its results replace the list rather than
        // append to it.
        adapter.clear();
        taskRecoedData();
    }

    @Override
    public boolean isEmpty() {
        // Also true before findView has created the adapter, so startHint treats the fragment as
        // not yet filled.
        return adapter == null || adapter.isEmpty();
    }

    static class OrderRecordAdapter extends CommonAdapter<ResidentsOrderRecordVo> {
        public OrderRecordAdapter() {
            super(R.layout.item_order_recoed);
        }

        @Override
        protected void convert(final ViewHolder holder, ResidentsOrderRecordVo model, int position) {
            TextView tvTitleTime = (TextView) holder.getView(R.id.tv_title_time);
            TextView tvServiceItem = (TextView) holder.getView(R.id.tv_service_item);
            TextView tvServiceName = (TextView) holder.getView(R.id.tv_service_name);
            TextView tvServiceTeam = (TextView) holder.getView(R.id.tv_service_team);
            TextView tvServiceTime = (TextView) holder.getView(R.id.tv_service_time);
            TextView tvServiceState = (TextView) holder.getView(R.id.tv_service_state);
            tvTitleTime.setText(model.giveApptDt());
            tvServiceItem.setText(model.serviceName);
            tvServiceName.setText(model.personName);
            tvServiceTeam.setText(model.teamName);
            tvServiceTime.setText(model.giveServceDate());
            if (model.giveState() != null) {
                tvServiceState.setText(model.giveState().second);
                tvServiceState.setTextColor(ContextCompat.getColor(holder.getContext(), model.giveState().first));
            }
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    private void taskRecoedData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.signOrderService");
        header.put("X-Service-Method","queryAllFamilyDoctorRecordByDoc");
        header.put("X-Access-Token", application.getAccessToken());

        // Positional request body: the doctor id is added only when non-empty, so the list has
        // four elements with it and three without, e.g. [doctorId, teamIds, 1, pageSize] for the
        // first page.
        ArrayList list = new ArrayList<>();
        if (!StringUtil.isEmpty(application.getDocInfo().doctorId)) {
            list.add(application.getDocInfo().doctorId);
        }
        list.add(teamIdbody);
        list.add(pageNo);
        list.add(pageSize);
        NetClient.post(baseActivity, "*.jsonRequest", header, list, ResidentsOrderRecordVo.class, new NetClient.Listener<List<ResidentsOrderRecordVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<List<ResidentsOrderRecordVo>> result) {
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        // A full page (at least pageSize rows) leaves the footer able to load
                        // more, and a shorter one ends paging; e.g. with a pageSize of 10, a page
                        // of 7 rows sets the end state.
                        loadView.setState(result.data.size() >= pageSize ? LoadMoreView.STATE_MORE : LoadMoreView.STATE_END);
                        adapter.addDatas(result.data);
                        mLoadMoreWrapper.notifyDataSetChanged();
                    } else if (!adapter.isEmpty()) {
                        restoreView();
                        loadView.setState(LoadMoreView.STATE_END);
                    } else {
                        showEmptyView();
                    }
                } else {
                    // A server-side failure shows its toast and then goes through onFaile, so the
                    // end state set here is immediately replaced by the error state.
                    loadView.setState(LoadMoreView.STATE_END);
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                refreshComplete();
                showErrorView();
                // The error state lets the footer's error listener retry the same page.
                loadView.setState(LoadMoreView.STATE_ERROR);
            }
        });
    }

    /**
     * 刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(OrderRecordEvent event) {
        // EventBus delivers this on the main thread, which onRefresh needs because it changes the
        // adapter and views.
        onRefresh();
    }

    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object item, int position, int viewid) {
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            // list is the adapter's data, so position indexes the tapped record; the whole record
            // is passed under the key "ResidentsOrderRecordVo", so the receiving screen has to
            // read that same key.
            ResidentsOrderRecordVo model = (ResidentsOrderRecordVo) list.get(position);
            Intent intent = new Intent(baseContext, OrderDetailsActivity.class);
            intent.putExtra("ResidentsOrderRecordVo", model);
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            return false;
        }
    };

    @Override
    public void endHint() {
    }
}
