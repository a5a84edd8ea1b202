/*
 * Lists release versions fetched from a remote service and opens a detail screen for the tapped
 * one. findView sets up the pull-to-refresh frame, the RecyclerView and its adapter before
 * taskGetData runs, since the callbacks use frame, viewHelper and adapter. The request callbacks
 * switch between the loading, content, empty and error views, and onRefresh reruns the same
 * request. Tapping a row passes that row's VersionVo to VersionDetailActivity, which reads it back
 * by the same key.
 */
package com.bs.cloud.activity.my.about;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.my.about.VersionVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class UpdateDesActivity extends BaseFrameActivity {
    RecyclerView recyclerview;
    MyAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        findView();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("更新说明");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public String getText() {
                return null;
            }
        });

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        // initPtrFrameLayout comes first so that frame exists for refreshComplete in the
        // callbacks; setEnable(false) is then applied to the frame set up here.
        initPtrFrameLayout();
        setEnable(false);

        // The adapter starts with no data list; isEmpty guards this null case until the first
        // successful load calls setDatas.
        adapter = new MyAdapter(R.layout.item_simple, null);
        adapter.setOnItemClickListener(adapterListener);

        LinearLayoutManager manager = new LinearLayoutManager(baseContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);

        // Rows are separated by a 0.6dp line inset 15dp on the left and 0dp on the right.
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(baseContext, R.color.divider2bg))
                .sizeResId(R.dimen.dp0_6)
                .marginResId(R.dimen.dp15, R.dimen.dp0)
                .build();
        recyclerview.addItemDecoration(decoration);

        recyclerview.setAdapter(adapter);
    }

    /**
     * Binds each VersionVo to the item_simple layout by writing a single label into tvName.
     */
    static class MyAdapter extends CommonAdapter<VersionVo> {
        public MyAdapter(int layoutId, List<VersionVo> mDatas) {
            super(layoutId, mDatas);
        }

        @Override
        protected void convert(ViewHolder holder, VersionVo item, int position) {
            TextView tvName = (TextView) holder.getView(R.id.tvName);
            // A version of 2.1 is shown as V2.1 followed by the fixed suffix; the version passes
            // through StringUtil.notNull before it is joined.
            tvName.setText("V" + StringUtil.notNull(item.version) + "主要更新说明");
        }
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<VersionVo>() {
        @Override
        public void onItemViewClick(View view, ViewHolder holder, VersionVo item, int position, int id) {
        }

        // mDatas is the adapter's current list, so position picks the VersionVo shown in the
        // tapped row.
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<VersionVo> mDatas, int position) {
            Intent intent = new Intent(baseContext, VersionDetailActivity.class);
            // The key versionVo must match the one VersionDetailActivity reads with
            // getSerializableExtra.
            intent.putExtra("versionVo", mDatas.get(position));
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<VersionVo> mDatas, int position) {
            return false;
        }
    };

    /**
     * Uses the same request shape as the function description call, but asks NetClient to parse
     * the reply into a list of VersionVo items.
     */
    private void taskGetData() {
        // HTTP服务调用标识
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("X-Service-Id", "cas.versionService");
        params.put("X-Service-Method", "findVersions");
        params.put("X-Access-Token", application.getAccessToken());
        // 参数
        final ArrayList<Object> orders = new ArrayList<Object>();
        orders.add("hcn.chaoyang.doctor_android");
        NetClient.post(baseActivity, "*.jsonRequest", params, orders, VersionVo.class, new NetClient.Listener<ArrayList<VersionVo>>() {
            @Override
            public void onPrepare() {
                // The title spinner started here is stopped in both onSuccess and onFaile.
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<VersionVo>> result) {
                actionBar.endTitleRefresh();
                frame.refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        // restore brings back the content view before the new list is set.
                        viewHelper.restore();
                        adapter.setDatas(result.data);
                    } else {
                        // A successful call with no versions shows the empty view and leaves the
                        // adapter's previous data in place.
                        showEmptyView();
                    }
                } else {
                    showToast(result.getToast());
                    // A service-level failure shows the server's toast, then falls through to
                    // onFaile, which ends the refresh and shows the error view.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                actionBar.endTitleRefresh();
                frame.refreshComplete();
                showErrorView();
            }
        });
    }

    @Override
    public void onRefresh() {
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // Treats a never-loaded adapter, whose list is still null, the same as one holding zero
        // items.
        return adapter.getDatas() == null || adapter.isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
