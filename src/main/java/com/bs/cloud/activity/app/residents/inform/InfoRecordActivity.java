/*
 * Shows a paged list of resident notification records for the logged-in doctor. Paging uses the
 * inherited pageNo and pageSize: pull-to-refresh resets to page 1 and load-more moves to the next
 * page. Page 1 replaces dataList and later pages append to it; the full list is then handed to the
 * adapter. The footer's LoadMoreView state decides whether another page may be requested, and
 * tapping it after an error retries the same page. Tapping a row opens InfoRecordDetailActivity
 * for that record's notificationRecordId.
 */
package com.bs.cloud.activity.app.residents.inform;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.inforesident.InfoRecordAdapter;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.resident.inform.InfoRecordVo;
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

public class InfoRecordActivity extends BaseFrameActivity {
    private LoadMoreWrapper mLoadMoreWrapper;
    RecyclerView recyclerview;
    private InfoRecordAdapter infoRecordAdapter;
    private LoadMoreView loadView;
    /**
     * Accumulated rows across all loaded pages; it is replaced wholesale on page 1 and grown with
     * addAll on later pages.
     */
    ArrayList<InfoRecordVo> dataList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_record);
        findView();
        initListener();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        actionBar.setTitle(R.string.info_record_title);
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View v) {
                back();
            }
        });
        initPtrFrameLayout();

        loadView = new LoadMoreView(this);
        infoRecordAdapter = new InfoRecordAdapter();
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp10, R.dimen.dp10);
        mLoadMoreWrapper = new LoadMoreWrapper(infoRecordAdapter);
        mLoadMoreWrapper.setLoadMoreView(loadView);
        recyclerview.setAdapter(mLoadMoreWrapper);
    }

    private void initListener() {
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                // A retry reuses the current pageNo, so a failed page is requested again without
                // skipping ahead.
                taskGetData();
            }
        });
        infoRecordAdapter.setOnItemClickListener(adapterListener);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMore();
            }
        });
    }


    @Override
    public void onRefresh() {
        // Going back to page 1 makes the next success replace dataList instead of appending to it.
        pageNo = 1;
        taskGetData();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // pageNo advances only when loadView.canLoad() returns true; otherwise no request is made.
        if (loadView.canLoad()) {
            pageNo++;
            taskGetData();
        }
    }

    @Override
    public boolean isEmpty() {
        return infoRecordAdapter.isEmpty();
    }

    /**
     * 获取居民告知列表
     */
    private void taskGetData() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.residentNoticeService");
        headers.put("X-Service-Method", "queryByNotifacationTypeGroupByPage");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        // Positional parameters in the order the service method expects: doctor id, page number,
        // page size.
        params.add(application.getDocInfo().doctorId);
        params.add(pageNo);
        params.add(pageSize);

        NetClient.post(baseActivity,"*.jsonRequest",headers, params, InfoRecordVo.class,new NetClient.Listener<ArrayList<InfoRecordVo>>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<InfoRecordVo>> result) {
                actionBar.endTitleRefresh();
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        // 满一页时可继续加载(1),否则没有更多(3)
                        loadView.setState(result.data.size() >= pageSize ? LoadMoreView.STATE_MORE : LoadMoreView.STATE_END);
                        if (pageNo == 1) {
                            // Takes the response list itself as the new dataList, so later pages
                            // are appended directly into it.
                            dataList = result.data;
                        } else {
                            dataList.addAll(result.data);
                        }
                        // The whole accumulated list is handed over each time, not just the new
                        // page.
                        infoRecordAdapter.setDatas(dataList);
                        mLoadMoreWrapper.notifyDataSetChanged();
                    } else {
                        // An empty page stops further load-more requests as well as showing the
                        // empty view.
                        loadView.setState(LoadMoreView.STATE_END);
                        showEmptyView();
                    }
                } else {
                    showToast(result.getToast());
                    // Sends the failure through onFaile so the footer is set to STATE_ERROR and
                    // tapping it can retry.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
                loadView.setState(LoadMoreView.STATE_ERROR);
            }
        });
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<InfoRecordVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, final List<InfoRecordVo> datas, final int position) {
            //点击查看告知记录详情
            Intent intent = new Intent(InfoRecordActivity.this, InfoRecordDetailActivity.class);
            // Position indexes the adapter's own data list, which is the same dataList handed over
            // in setDatas.
            intent.putExtra(InfoRecordDetailActivity.INTENT_NOTI_RECORD_ID, datas.get(position).notificationRecordId);
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<InfoRecordVo> datas, int position) {
            // Long clicks are not handled.
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, InfoRecordVo inforesident, int parentPosition, int position) {

        }
    };
}
