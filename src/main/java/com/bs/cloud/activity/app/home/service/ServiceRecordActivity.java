/*
 * Shows a paged list of service records and lets the user search them by keyword, add a new record
 * or open a record's details. Every load goes through taskRecordData: the first load, a search,
 * load-more, retry after an error, cancel, pull refresh and a ServiceRecordEvent. All of them
 * share two fields, pageNo (the page counter) and searchKey (the last keyword). A request for page
 * 1 clears the list before rows arrive, and later pages append to it. The footer state set after
 * each response decides whether scrolling to the end asks for the next page. The search bar
 * switches between a tappable hint row and an input row.
 */
package com.bs.cloud.activity.app.home.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.event.ServiceRecordEvent;
import com.bs.cloud.model.service.ServiceRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.FilterEmoji;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreView;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreWrapper;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 服务记录<br/>
 */

public class ServiceRecordActivity extends BaseFrameActivity {
    /**
     * Container whose click swaps the hint row (ll_click) for the text input row (ll_input).
     */
    private LinearLayout ll_search;
    private LinearLayout ll_click;
    private LinearLayout ll_input;
    private TextView tv_search_hint;
    private TextView tv_cancel;
    private EditText et_search;
    private ImageView iv_clear;

    private RecyclerView recyclerview;

    private ServiceRecordAdapter adapter;

    private LoadMoreWrapper mLoadMoreWrapper;
    private LoadMoreView loadView;
    /**
     * Keyword of the most recent request, or null when listing without a filter; load-more and
     * error retry reuse it so later pages stay within the same search.
     */
    private String searchKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_record);
        // findView must run before initListener, because the listeners are attached to views that
        // findView looks up.
        findView();
        initListener();
        initPtrFrameLayout();
        // Initial load of the first page with no keyword.
        taskRecordData(null);
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("服务列表");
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
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "添加";
            }

            // The text-only "add" action starts resident selection as the first step of adding a
            // record.
            @Override
            public void performAction(View view) {
                Intent intent = new Intent(baseContext, ChoiceResidentsActivity.class);
                startActivity(intent);
            }
        });

        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_click = (LinearLayout) findViewById(R.id.ll_click);
        ll_input = (LinearLayout) findViewById(R.id.ll_input);
        tv_search_hint = (TextView) findViewById(R.id.tv_search_hint);
        tv_search_hint.setText("搜索服务人、服务对象");
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.addTextChangedListener(new FilterEmoji(et_search, baseContext));
        iv_clear = (ImageView) findViewById(R.id.iv_clear);

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        adapter = new ServiceRecordAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);
        recyclerview.setAdapter(adapter);
        // The load-more wrapper around the adapter is the adapter the RecyclerView finally uses,
        // so list changes are announced through mLoadMoreWrapper rather than adapter.
        mLoadMoreWrapper = new LoadMoreWrapper(adapter);
        recyclerview.setAdapter(mLoadMoreWrapper);
        loadView = new LoadMoreView(baseContext);
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                // Retry keeps pageNo unchanged, so it requests the same page that failed, for
                // example page 3 again after page 3 failed.
                taskRecordData(searchKey);
            }
        });
        mLoadMoreWrapper.setLoadMoreView(loadView);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // canLoad gates the request on the footer's state, which onSuccess and onFaile set
                // after each response.
                if (loadView.canLoad()) {
                    // Incrementing before the request means a page 2 that succeeds is followed by
                    // a page 3 request on the next scroll.
                    pageNo++;
                    taskRecordData(searchKey);
                }
            }
        });
    }

    private void initListener() {
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_click.setVisibility(View.GONE);
                ll_input.setVisibility(View.VISIBLE);
                et_search.setFocusable(true);
                et_search.setFocusableInTouchMode(true);
                et_search.requestFocus();
                showKeyboard();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; other editor actions return
                // false and are left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Returning false here leaves the event unconsumed for blank or
                    // whitespace-only input, so no request is sent.
                    if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                        //如果为空搜索无意义
                        return false;
                    }
                    hideKeyboard();
                    //进行搜索
                    pageNo = 1;
                    taskRecordData(et_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button appears only while the box holds at least one character.
                if (editable.length() > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                }
            }
        });
        EffectUtil.addClickEffect(tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Cancel drops any keyword and reloads the unfiltered first page, which also
                // restores the hint row.
                onRefresh();
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll of the list hides the soft keyboard.
                hideKeyboard();
            }
        });
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        taskRecordData(null);
        ll_click.setVisibility(View.VISIBLE);
        ll_input.setVisibility(View.GONE);
    }

    @Override
    public boolean isEmpty() {
        // Counts as empty when the adapter is not yet created or holds no rows.
        return adapter == null || adapter.isEmpty();
    }

    private void taskRecordData(String keyword) {
        // Stored before the request, so load-more and retry repeat this same keyword.
        searchKey = keyword;
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.serviceExecService");
        headers.put("X-Service-Method", "queryServiceExecByTeamId");
        headers.put("X-Access-Token", application.getAccessToken());
        // Arguments are sent positionally as doctor id (only when doctor info is available),
        // keyword (possibly null), page number, then page size.
        List<Object> os = new ArrayList<>();
        if (application.getDocInfo() != null) {
            os.add(application.getDocInfo().doctorId);
        }
        os.add(keyword);
        os.add(pageNo);
        os.add(pageSize);
        NetClient.post(baseActivity, "*.jsonRequest", headers, os, ServiceRecordVo.class,
                new NetClient.Listener<List<ServiceRecordVo>>() {
                    @Override
                    public void onPrepare() {
                        actionBar.startTitleRefresh();
                        showLoadingView();
                        // Only page-1 requests clear the list, which is how a search, cancel or
                        // refresh replaces the rows while load-more keeps them.
                        if (pageNo == 1) {
                            adapter.clear();
                            mLoadMoreWrapper.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onSuccess(ResultModel<List<ServiceRecordVo>> result) {
                        // Title spinner and pull-refresh indicator are stopped on every response,
                        // success or failure.
                        actionBar.endTitleRefresh();
                        refreshComplete();
                        if (result.isSuccess()) {
                            if (!result.isEmpty()) {
                                restoreView();
                                adapter.addDatas(result.data);
                                // A full page means more may exist; with a page size of 10, 10
                                // returned rows give STATE_MORE and 7 give STATE_END, which stops
                                // further load-more requests.
                                loadView.setState(result.data.size() >= pageSize ? LoadMoreView.STATE_MORE : LoadMoreView.STATE_END);
                                mLoadMoreWrapper.notifyDataSetChanged();
                            } else {
                                // An empty result shows the empty view (a toast when rows are
                                // already listed) and sets footer state 3.
                                loadView.setState(LoadMoreView.STATE_END);
                                showEmptyView();
                            }
                        } else {
                            // On a failed result the footer is set to end and the server's message
                            // is shown as a toast.
                            loadView.setState(LoadMoreView.STATE_END);
                            showToast(result.getToast());
                        }
                    }

                    @Override
                    public void onFaile(Throwable e) {
                        actionBar.endTitleRefresh();
                        refreshComplete();
                        // A network failure sets the footer to its error state, whose listener
                        // retries via taskRecordData.
                        showErrorView();
                        loadView.setState(LoadMoreView.STATE_ERROR);
                    }
                });
    }

    /**
     * Delivered on the main thread, so the list can be cleared and reloaded directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(ServiceRecordEvent event) {
        // Clears the rows immediately, before onRefresh starts the request that clears them again
        // in onPrepare.
        adapter.clear();
        onRefresh();
    }

    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {

        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object o, int position, int id) {
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List data, int position) {
            return false;
        }

        // Opens the detail screen for the tapped row, passing its exeId as the "exeId" extra;
        // position indexes the data list passed in with the click.
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List data, int position) {
            Intent intent = new Intent(baseContext, ServiceDetailActivity.class);
            intent.putExtra("exeId", ((ServiceRecordVo) data.get(position)).exeId);
            startActivity(intent);
        }
    };

    /**
     * Binds each ServiceRecordVo to one row of the item_service_recoed layout.
     */
    static class ServiceRecordAdapter extends CommonAdapter<ServiceRecordVo> {
        public ServiceRecordAdapter() {
            super(R.layout.item_service_recoed);
        }

        @Override
        protected void convert(ViewHolder holder, ServiceRecordVo data, int position) {
            TextView tvServiceName = holder.getView(R.id.tvServiceName);
            TextView tvServiceTime = holder.getView(R.id.tvServiceTime);
            ImageView ivEvaluate = holder.getView(R.id.ivEvaluate);
            TextView tvPatient = holder.getView(R.id.tvPatient);
            TextView tvDoc = holder.getView(R.id.tvDoc);
            TextView tvMode = holder.getView(R.id.tvMode);
            TextView tvCreateTime = holder.getView(R.id.tvCreateTime);

            // Each text field falls back to the common_empty string resource when its value is
            // missing.
            tvServiceName.setText(StringUtil.notNull(data.serviceName, holder.getContext().getString(R.string.common_empty)));
            // Execution date is shown as a day only, while the creation time below also shows
            // hours and minutes.
            tvServiceTime.setText(StringUtil.notNull(DateUtil.getDateTime("yyyy-MM-dd", data.exeDt), holder.getContext().getString(R.string.common_empty)));
            // The evaluation icon shows only for records where noEvaluation() is false.
            ivEvaluate.setVisibility(data.noEvaluation() ? View.GONE : View.VISIBLE);
            tvPatient.setText(StringUtil.notNull(data.personName, holder.getContext().getString(R.string.common_empty)));
            tvDoc.setText(StringUtil.notNull(data.exeUserName, holder.getContext().getString(R.string.common_empty)));
            tvMode.setText(StringUtil.notNull(data.exeWayText, holder.getContext().getString(R.string.common_empty)));
            tvCreateTime.setText(StringUtil.notNull(DateUtil.getDateTime("yyyy-MM-dd HH:mm", data.createDt), holder.getContext().getString(R.string.common_empty)));
        }
    }
}
