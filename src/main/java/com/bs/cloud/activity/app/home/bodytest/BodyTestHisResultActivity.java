/*
 * Shows a resident's body-test history as a paged list and opens a result screen for the record
 * tapped. The resident arrives as the "resident" intent extra. findView wires the action bar, the
 * adapter inside a LoadMoreWrapper and the load-more footer. taskGetData then posts a request
 * whose positional parameters come from buildTaskParam. A reply for the first page replaces the
 * list and later pages are appended. The inherited pageNo field is shared between onRefresh, which
 * resets it to 1, and the load-more listener, which increments it.
 */
package com.bs.cloud.activity.app.home.bodytest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.bodytest.BodyTestHistoryVo;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreView;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreWrapper;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

public class BodyTestHisResultActivity extends BaseFrameActivity {
    private RecyclerView recyclerview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        // A missing extra leaves residentVo null, and every later taskGetData call then returns
        // without a request.
        residentVo = (ResidentRecordVo) getIntent().getSerializableExtra("resident");
        // findView must run before the first request, because the response callback uses adapter,
        // loadView and mLoadMoreWrapper, which are created there.
        findView();
        setListener();
        taskGetData(residentVo);
    }

    ResidentRecordVo residentVo;

    private void taskGetData(ResidentRecordVo vo) {
        // With no resident there is no request, so refresh and load-more silently do nothing.
        if (vo == null) return;

        ArrayMap<String, String> headMap = new ArrayMap<>();
        headMap.put("X-Service-Id", "cas.chineseMedicineService");
        headMap.put("X-Service-Method", "getPhysiqueHistoryListByMpiId");
        headMap.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> la = new ArrayList<>();
        // pageNo and pageSize are read from the activity's fields at call time, so callers set
        // pageNo before calling this method.
        buildTaskParam(vo, pageNo, pageSize, la);
        NetClient.post(baseActivity, "*.jsonRequest", headMap,
                la, BodyTestHistoryVo.class, new NetClient.Listener<ArrayList<BodyTestHistoryVo>>() {
                    @Override
                    public void onPrepare() {
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResultModel<ArrayList<BodyTestHistoryVo>> response) {
                        // Refresh indicators are cleared before the result is inspected, so they
                        // stop on every success callback.
                        actionBar.endTitleRefresh();
                        refreshComplete();
                        if (response.isSuccess()) {
                            if (!response.isEmpty()) {
                                restoreView();
                                // With a page size of 10, a reply of 10 rows keeps STATE_MORE so
                                // scrolling asks for the next page, while 7 rows switches to
                                // STATE_END.
                                loadView.setState(response.data.size() >= pageSize ? LoadMoreView.STATE_MORE : LoadMoreView.STATE_END);
                                // A first-page reply replaces the old rows, as after a
                                // pull-to-refresh, and any later page is appended.
                                if (isFirstPage()) {
                                    adapter.setDatas(response.data);
                                } else {
                                    adapter.addDatas(response.data);
                                }
                                // The RecyclerView holds the wrapper, not the adapter, so the
                                // wrapper is the one notified.
                                mLoadMoreWrapper.notifyDataSetChanged();
                            } else {
                                loadView.setState(LoadMoreView.STATE_END);
                                showEmptyView();
                            }
                        } else {
                            showToast(response.getToast());
                            // A server-reported failure reuses the network-failure path after its
                            // toast, ending paging and showing the error view.
                            onFaile(null);
                        }
                    }


                    @Override
                    public void onFaile(Throwable t) {
                        refreshComplete();
                        showErrorView();
                        loadView.setState(LoadMoreView.STATE_END);
                    }
                });
    }

    /**
     * The server reads these parameters by position (mpiId, the constant 2, page number, page
     * size), so their order matters. residentVo is dereferenced unchecked, which relies on
     * taskGetData's null guard.
     */
    protected void buildTaskParam(ResidentRecordVo residentVo, int pageNo, int pageSize, ArrayList<Object> param) {
        param.add(residentVo.mpiId);
        param.add(2);
        param.add(pageNo);
        param.add(pageSize);
    }

    private void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
    }

    private void setListener() {
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("\u4e2d\u533b\u8fa8\u4f53");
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
            public void performAction(View view) {
                back();
            }
        });

        initView();

        initPtrFrameLayout();

        RecyclerViewUtil.initLinearV(baseContext, recyclerview,
                R.color.line, R.dimen.dip_05, R.dimen.dp15, R.dimen.dp15);
        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        // The footer comes from the wrapper, so item positions in the wrapper match the adapter's
        // list.
        mLoadMoreWrapper = new LoadMoreWrapper(adapter);

        loadView = new LoadMoreView(baseContext);
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                // A retry from the footer keeps the current pageNo, so it re-requests the page
                // that failed.
                taskGetData(residentVo);
            }
        });
        mLoadMoreWrapper.setLoadMoreView(loadView);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // canLoad gates paging, so pageNo only advances while the footer allows it. pageNo
                // is bumped before the request and is not rolled back on failure.
                if (loadView.canLoad()) {
                    pageNo++;
                    taskGetData(residentVo);
                }
            }
        });
        recyclerview.setAdapter(mLoadMoreWrapper);

        // This runs after the adapter exists, so a subclass overriding isShowArrow changes every
        // row's arrow.
        adapter.setShowArrow(isShowArrow());
    }

    protected void onListItemClick(List<BodyTestHistoryVo> datas, int position) {
        Intent intent = new Intent(baseContext, BodyTestResultActivity.class);
        intent.putExtra("type", BodyTestResultActivity.FROM_HISTORY);
        // position indexes the adapter's own list, which the click listener passes in.
        intent.putExtra("recordId", datas.get(position).recordId);
        startActivity(intent);
    }

    /**
     * 刷新------------------------------------------------------------------------------------------------
     */
    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the next successful reply replace, not append, the list.
        pageNo = 1;
        taskGetData(residentVo);
    }

    @Override
    public boolean isEmpty() {
        // Before findView creates the adapter, the list counts as empty.
        return adapter == null || adapter.isEmpty();
    }

    /**
     * adapter-----------------------------------------------------------------------------------------------------
     */
    MyAdapter adapter;

    /**
     * A static nested class holds no reference to the activity. It starts with no data until
     * setDatas is called.
     */
    static class MyAdapter extends CommonAdapter<BodyTestHistoryVo> {
        private boolean isShowArrow = true;

        public MyAdapter() {
            super(R.layout.item_body_test_history, null);
        }

        @Override
        protected void convert(ViewHolder holder, BodyTestHistoryVo data, int position) {
            TextView tvName = holder.getView(R.id.tv_name);
            TextView tvTime = holder.getView(R.id.tv_time);
            ImageView ivType = holder.getView(R.id.iv_type);
            ImageView ivArrow = holder.getView(R.id.iv_arrow);

            tvName.setText(StringUtil.notNull(data.gainBodyTypeStr()));
            tvTime.setText(data.getRecordDateStr());
            // The tag icon depends on ifFromDoc, choosing between the doctor tag and the person
            // tag.
            ivType.setImageResource(data.ifFromDoc() ? R.drawable.body_test_tag_doc : R.drawable.body_test_tag_person);
            // INVISIBLE rather than GONE keeps the arrow's space, so row layouts line up either
            // way.
            ivArrow.setVisibility(isShowArrow ? View.VISIBLE : View.INVISIBLE);
        }

        public void setShowArrow(boolean showArrow) {
            isShowArrow = showArrow;
        }
    }

    /**
     * Only plain taps are handled. Long-click returns false and is therefore not consumed.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<BodyTestHistoryVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<BodyTestHistoryVo> datas, int position) {
            onListItemClick(datas, position);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<BodyTestHistoryVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, BodyTestHistoryVo data, int position, int viewType) {
        }
    };
    /**
     * 加载更多-----------------------------------------------------------------------------------------------------
     */
    private LoadMoreView loadView;
    private LoadMoreWrapper mLoadMoreWrapper;

    /**
     * Subclasses can return false to hide the row arrow; this default shows it.
     */
    protected boolean isShowArrow() {
        return true;
    }


}
