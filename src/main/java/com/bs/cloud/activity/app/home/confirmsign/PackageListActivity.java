/*
 * Shows a selectable list of service packages for one team and returns the chosen ones to the
 * caller. onCreate reads the earlier selection and the team from the launching Intent, builds the
 * action bar and list, then requests the team's packages. On success the already chosen packages
 * are marked before the list is filled. Tapping a row toggles its isSelected flag and recounts the
 * confirm label, and confirming puts the selection back into the same Intent as the RESULT_OK
 * result.
 */
package com.bs.cloud.activity.app.home.confirmsign;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.servicepackage.ServicePackageVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 签约包
 */
public class PackageListActivity extends BaseFrameActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Packages to return: first the caller's "selectedList" extra, which may be null, then rebuilt
     * from the adapter's isSelected flags by setConfirmTxt after each tap.
     */
    ArrayList<ServicePackageVo> selectedList;
    /**
     * Confirm button label, handed over by the action bar through postTextView; setConfirmTxt
     * needs it to be set.
     */
    TextView tvConfirm;
    TeamVo teamVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        ButterKnife.bind(this);
        selectedList = (ArrayList<ServicePackageVo>) getIntent().getSerializableExtra("selectedList");
        // teamVo must be present, because taskGetData reads teamVo.teamId without a null check.
        teamVo = (TeamVo) getIntent().getSerializableExtra("teamVo");
        // findView must run before taskGetData because the response handler writes into the
        // adapter it creates.
        findView();
        taskGetData();
    }

    private void setConfirmTxt() {
        // The selection is re-read from the adapter, so it is null when the list holds no data and
        // empty when nothing is ticked; both show (0), while two ticked rows give 确定(2).
        selectedList = adapter.getSelectedData();
        if (selectedList == null || selectedList.isEmpty()) {
            tvConfirm.setText("确定" + "(0)");
        } else {
            tvConfirm.setText("确定" + "(" + selectedList.size() + ")");
        }
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("服务包");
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
        actionBar.addAction(new DallavanActionBar.Action2() {
            @Override
            public void postTextView(TextView textView) {
                tvConfirm = textView;
            }

            @Override
            public void postImageView(ImageView imageView) {

            }

            @Override
            public String getText() {
                // The initial label counts the caller's selection before any data has loaded.
                return "确定(" + (selectedList == null ? 0 : selectedList.size()) + ")";
            }

            @Override
            public void performAction(View view) {
                // Until a row is tapped, selectedList is still the caller's list, so confirming at
                // once returns it unchanged.
                if (selectedList == null || selectedList.isEmpty()) {
                    showToast("请先选择");
                } else {
                    // Reusing the launching Intent keeps its other extras, such as teamVo, in the
                    // result.
                    Intent intent = getIntent();
                    intent.putExtra("selectedList", selectedList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public int getDrawable() {
                return 0;
            }
        });
        initPtrFrameLayout();

        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6,
                R.dimen.dp15, R.dimen.dp0);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        taskGetData();
    }

    private void taskGetData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.spPakcService");
        header.put("X-Service-Method", "querySpPack");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        // The service takes one positional parameter, the team id converted to an Integer.
        params.add(Integer.valueOf(teamVo.teamId));
        NetClient.post(baseActivity, "*.jsonRequest", header, params, ServicePackageVo.class, new NetClient.Listener<ArrayList<ServicePackageVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<ServicePackageVo>> result) {
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        // The earlier selection is applied to the fresh items before setDatas so
                        // the rows are drawn ticked.
                        handleSelected(result.data);
                        adapter.setDatas(result.data);
                    } else {
                        showEmptyView();
                    }
                } else {
                    showToast(result.getToast());
                    // A non-success reply shows the server's message, then reuses the failure path
                    // to end the refresh and show the error view.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                refreshComplete();
                showErrorView();
            }
        });
    }

    /**
     * Marks loaded items that equal an entry of selectedList, found through contains and indexOf;
     * does nothing if either list is null or empty.
     */
    private void handleSelected(ArrayList<ServicePackageVo> data) {
        if (selectedList == null || selectedList.isEmpty()) {
            return;
        }
        if (data != null && !data.isEmpty()) {
            for (ServicePackageVo taskPackageVo : selectedList) {
                if (data.contains(taskPackageVo)) {
                    data.get(data.indexOf(taskPackageVo)).isSelected = true;
                }
            }
        }
    }

    @Override
    public boolean isEmpty() {
        // Reports empty until the adapter exists, so the screen counts as having no content before
        // it is built.
        return adapter == null || adapter.isEmpty();
    }

    MyAdapter adapter;

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<ServicePackageVo>() {
        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<ServicePackageVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ServicePackageVo> datas, int position) {
            // Flips the tapped item, redraws only that row, then recounts the selection into the
            // confirm label.
            datas.get(position).isSelected = !datas.get(position).isSelected;
            adapter.update(position);
            setConfirmTxt();
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, ServicePackageVo data, int position, int clickType) {
            switch (view.getId()) {
                // Only the detail button reaches here, from MyAdapter.convert; it opens the detail
                // screen without changing the selection.
                case R.id.tvDetail:
                    Intent intent = new Intent(baseContext, PackageDetailActivity.class);
                    intent.putExtra("packageVo", data);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds each package to a row; it holds no data until taskGetData calls setDatas.
     */
    static class MyAdapter extends CommonAdapter<ServicePackageVo> {

        public MyAdapter() {
            super(R.layout.item_signdoc_package_select, null);
        }

        @Override
        protected void convert(ViewHolder convertViewHolder, final ServicePackageVo data, final int position) {
            final ViewHolder holder = convertViewHolder;
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvInfo = holder.getView(R.id.tvInfo);
            TextView tvDetail = holder.getView(R.id.tvDetail);
            ImageView ivSelected = holder.getView(R.id.ivSelected);
            tvName.setText(StringUtil.notNull(data.spPackName));
            tvInfo.setText("适合对象:" + StringUtil.notNull(data.suitableObjectText));
            // The icon follows isSelected each time the row is bound, so update(position) is
            // enough to show a toggle.
            ivSelected.setImageResource(data.isSelected ? R.drawable.btn_checked_n : R.drawable.btn_checked_p);
            EffectUtil.addClickEffect(tvDetail);
            tvDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // Detail clicks go to the shared listener with clickType -1 instead of
                        // being handled here.
                        mOnItemClickListener.onItemViewClick(view, holder, data, position, -1);
                    }
                }
            });
            EffectUtil.addClickEffect(holder.getConvertView());
        }

        /**
         * Returns null when the adapter has no data, otherwise a new list of the ticked items in
         * display order, which may be empty.
         */
        public ArrayList<ServicePackageVo> getSelectedData() {
            List<ServicePackageVo> datas = getDatas();
            if (datas == null || datas.isEmpty()) {
                return null;
            }
            ArrayList<ServicePackageVo> list = new ArrayList<>();
            for (ServicePackageVo data : datas) {
                if (data.isSelected) {
                    list.add(data);
                }
            }
            return list;
        }
    }
}
