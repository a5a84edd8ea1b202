/*
 * Shows a paged list of the receiver groups of one notification record, fetched through the
 * residentNoticeService's queryRecordReceiverGroupPage method. onCreate reads the record id from
 * the intent, builds the views, wires the footer listeners and requests the first page.
 * Pull-to-refresh resets the inherited pageNo to 1, and load-more increments it, so every request
 * sends the current page together with the inherited pageSize. Each successful response either
 * replaces dataList (page 1) or appends to it, then feeds the adapter and moves the footer to its
 * more, end or error state.
 */
package com.bs.cloud.activity.app.residents.inform;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.inforesident.ResidentDetailAdapter;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.resident.inform.InfoRecordVo;
import com.bs.cloud.model.resident.inform.InformResidentVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreView;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreWrapper;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

/***
 * 住户详情:分组详情
 */
public class InfoResidentDetailActivity extends BaseFrameActivity {


    /**
     * Intent extra key under which the caller passes the notification record id as a long.
     */
    public static final String INTENT_NOTI_RECORD_ID = "notificationRecordId";
    RecyclerView recyclerview;
    private ResidentDetailAdapter residentDetailAdapter;
    ArrayList<InformResidentVo> dataList = new ArrayList<>();
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<InfoRecordVo>() {
        @Override
        public void onItemViewClick(View view, ViewHolder holder, InfoRecordVo item, int parentPosition, int childPosition) {

        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<InfoRecordVo> datas, int position) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<InfoRecordVo> datas, int position) {
            return false;
        }
    };

    private Long notificationRecordId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_record);
        // When the extra is absent the id becomes -1, and that value is still sent as the first
        // request argument.
        notificationRecordId = getIntent().getLongExtra(INTENT_NOTI_RECORD_ID, -1);
        findView();
        initListener();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        actionBar.setTitle(R.string.info_resident_detail_title);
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

        initPtrFrameLayout();

        loadView = new LoadMoreView(this);
        residentDetailAdapter = new ResidentDetailAdapter();
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp10, R.dimen.dp10);
        // The wrapper puts the LoadMoreView footer after the detail adapter's rows; the wrapper,
        // not the inner adapter, is attached to the RecyclerView, which is why refreshes are
        // notified through mLoadMoreWrapper.
        mLoadMoreWrapper = new LoadMoreWrapper<>(residentDetailAdapter);
        mLoadMoreWrapper.setLoadMoreView(loadView);
        recyclerview.setAdapter(mLoadMoreWrapper);
    }

    private LoadMoreView loadView;
    private LoadMoreWrapper mLoadMoreWrapper;

    /**
     * Must run after findView, because loadView and mLoadMoreWrapper are created there; tapping
     * the error footer repeats the request for the current pageNo.
     */
    private void initListener() {
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                taskGetData();
            }
        });
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMore();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Back to the first page, so onSuccess replaces dataList instead of appending to it.
        pageNo = 1;
        taskGetData();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();

        // The page number advances only when the footer allows loading, and the footer's state is
        // set by the previous response.
        if (loadView.canLoad()) {
            pageNo++;
            taskGetData();
        }
    }

    @Override
    public boolean isEmpty() {
        return residentDetailAdapter.isEmpty();
    }

    private void taskGetData() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("X-Service-Id", "cas.residentNoticeService");
        params.put("X-Service-Method", "queryRecordReceiverGroupPage");
        params.put("X-Access-Token", application.getAccessToken());
        // Positional arguments, in this order: record id, page number, page size.
        ArrayList<Object> parameter = new ArrayList<>();
        //根据 notificationRecordId ，查询该推送记录人群分组
        parameter.add(notificationRecordId);
        parameter.add(pageNo);
        parameter.add(pageSize);
        NetClient.post(baseActivity, "*.jsonRequest", params, parameter, InformResidentVo.class, new NetClient.Listener<ArrayList<InformResidentVo>>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<InformResidentVo>> resultModel) {
                actionBar.endTitleRefresh();
                refreshComplete();
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        restoreView();

                        // 满页时可继续加载，否则不可加载
                        loadView.setState((resultModel.data.size() >= pageSize) ? LoadMoreView.STATE_MORE : LoadMoreView.STATE_END);
                        // Page 1 takes the response list itself, so a refresh drops earlier pages;
                        // later pages append. Example with pageSize 10: page 1 returns 10 rows,
                        // giving STATE_MORE; page 2 returns 4, giving STATE_END and 14 rows in
                        // dataList.
                        if (pageNo == 1) {
                            dataList = resultModel.data;
                        } else {
                            dataList.addAll(resultModel.data);
                        }
                        residentDetailAdapter.setDatas(dataList);
                        mLoadMoreWrapper.notifyDataSetChanged();
                    } else {
                        // An empty response ends paging and shows the empty view, whichever page
                        // was requested.
                        loadView.setState(LoadMoreView.STATE_END);
                        showEmptyView();
                    }
                } else {
                    showToast(resultModel.getToast());
                    // A server-reported failure runs the same path as a network error, after its
                    // message is toasted.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
                // The error state lets the footer's error listener retry with the same pageNo.
                loadView.setState(LoadMoreView.STATE_ERROR);
            }
        });
    }

}
