/*
 * Fetches TeamBaseVo entries for the organisation given in the orgId extra and lets the user
 * multi-select them by team name, then returns the picks to the caller. onCreate reads the title,
 * orgId and any preset list. It then runs findView to build the action bar and adapter before
 * taskGetData posts the paged request. A successful response replaces the adapter rows, and a
 * failure shows the error view. Tapping a row flips its isSelected flag, and the confirm action
 * puts the flagged rows into the RESULT extra and finishes with RESULT_OK.
 */
package com.bs.cloud.activity.account;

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
import com.bs.cloud.model.TeamBaseVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

public class AuthTeamActivity extends BaseFrameActivity {
    /**
     * Extra keys shared with callers: DATA_LIST holds an optional starting list, RESULT carries
     * the selection back, and TITLE sets the action bar text.
     */
    public static final String DATA_LIST = "dataList";
    public static final String RESULT = "result";
    public static final String TITLE = "title";
    RecyclerView recyclerview;
    MyAdapter adapter;
    /**
     * Row taps toggle selection directly on the adapter's list, so the adapter holds the selection
     * state; long clicks return false and are not consumed.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<TeamBaseVo>() {
        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<TeamBaseVo> list, int position) {
            return false;
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<TeamBaseVo> list, int position) {
            // Flips the bean's flag and redraws only that row; for example, tapping row 0 once
            // selects it, and tapping it again clears it.
            list.get(position).isSelected = !list.get(position).isSelected;
            adapter.update(position);
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, TeamBaseVo bean, int position, int viewType) {

        }
    };
    String title;
    ArrayList<TeamBaseVo> dataList;
    ArrayList<TeamBaseVo> choiceResult;
    /**
     * Organisation id taken from the intent and sent as the request filter; it is null if the
     * caller omits it.
     */
    String orgId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        Intent intent = getIntent();
        // getExtras() must not be null here, so the launching intent must carry extras.
        title = intent.getExtras().getString(TITLE);
        orgId = intent.getExtras().getString("orgId");
        dataList = (ArrayList<TeamBaseVo>) intent.getSerializableExtra(DATA_LIST);
        // An absent list becomes an empty one so the adapter built in findView never wraps null.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        choiceResult = (ArrayList<TeamBaseVo>) intent.getSerializableExtra(RESULT);
        // Clears any flags carried in with the passed list so every row starts unselected.
        for (TeamBaseVo data : dataList) {
            data.isSelected = false;
        }
        // findView must run before taskGetData because the callbacks use the adapter and action
        // bar it sets up, and the title must already be read for it.
        findView();
        setListener();
        taskGetData();
    }

    private void taskGetData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.doctorCerfService");
        header.put("X-Service-Method", "pageDoct");
        ArrayList<Object> param = new ArrayList<>();
        // The single parameter is a map holding orgId and paging values; asking for page 1 with
        // pageSize 1000 means at most 1000 entries are loaded, and later pages are never
        // requested.
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("orgId", orgId);
        arrayMap.put("pageNo", 1);
        arrayMap.put("pageSize", 1000);
        param.add(arrayMap);
        NetClient.post(baseActivity, "*.jsonRequest", header, param, TeamBaseVo.class, new NetClient.Listener<ArrayList<TeamBaseVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<TeamBaseVo>> resultModel) {
                // endTitleRefresh is called on the success path before refreshComplete; onFaile
                // only runs refreshComplete.
                actionBar.endTitleRefresh();
                refreshComplete();
                if (resultModel.isSuccess()) {
                    // A successful but empty result shows the empty view; otherwise the server
                    // rows replace the adapter's list, including any list passed through
                    // DATA_LIST.
                    if (resultModel.isEmpty()) {
                        showEmptyView();
                    } else {
                        restoreView();
                        adapter.setDatas(resultModel.data);
                    }
                } else {
                    // A non-success result shows the server's message and then reuses onFaile to
                    // stop the refresh and show the error view.
                    showToast(resultModel.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                refreshComplete();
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
        // Reports empty while the adapter is not yet built, as well as when it has no rows.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle(title);
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                onBackPressed();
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
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                // getSelectedData gives null for an empty adapter and an empty list when nothing
                // is flagged; either case shows the prompt asking the user to choose first.
                ArrayList<TeamBaseVo> selectedData = adapter.getSelectedData();
                if (selectedData == null || selectedData.isEmpty()) {
                    showToast("请先选择");
                } else {
                    // The selection is written back onto the launching intent, so its original
                    // extras return alongside RESULT.
                    Intent intent = getIntent();
                    intent.putExtra(RESULT, selectedData);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "确定";
            }
        });
        // Sets up the pull-to-refresh frame so that onRefresh can re-run taskGetData.
        initPtrFrameLayout();
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        adapter = new MyAdapter(dataList);
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setListener() {

    }

    static class MyAdapter extends CommonAdapter<TeamBaseVo> {
        public MyAdapter(List<TeamBaseVo> datas) {
            super(R.layout.item_singechoice, datas);
        }

        @Override
        protected void convert(ViewHolder holder, TeamBaseVo item, int position) {
            final TextView tvName = holder.getView(R.id.tv_name);
            final ImageView ivChecked = holder.getView(R.id.ib_check);
            // The check image follows the row's isSelected flag at every bind, so update(position)
            // alone redraws a toggled row.
            ivChecked.setImageResource(item.isSelected ? R.drawable.btn_checked_n : R.drawable.btn_checked_p);
            tvName.setText(StringUtil.notNull(item.teamName));
        }

        /**
         * Collects flagged rows in list order; returns null rather than an empty list when the
         * adapter holds no rows.
         */
        public ArrayList<TeamBaseVo> getSelectedData() {
            List<TeamBaseVo> datas = getDatas();
            if (datas != null && !datas.isEmpty()) {
                ArrayList<TeamBaseVo> selectedList = new ArrayList<>();
                for (TeamBaseVo ryDevicesBean : datas) {
                    if (ryDevicesBean.isSelected) {
                        selectedList.add(ryDevicesBean);
                    }
                }
                return selectedList;
            }
            return null;
        }
    }
}
