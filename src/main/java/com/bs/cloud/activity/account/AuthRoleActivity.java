/*
 * Shows a pull-to-refresh list of roles fetched from the server and lets the user multi-select
 * them, then returns the choice to the caller. onCreate reads the title and any preset list from
 * the intent. It then runs findView to build the action bar and adapter before taskGetData posts
 * the request. A successful response replaces the adapter's rows, and a failure shows the error
 * view. Tapping a row flips its isSelected flag and redraws that row, and the confirm action
 * gathers the flagged rows into the RESULT extra with RESULT_OK.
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
import com.bs.cloud.model.user.AuthRole;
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

public class AuthRoleActivity extends BaseFrameActivity {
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
     * Row taps toggle selection in place on the adapter's own list, so the adapter holds the
     * selection state; long clicks return false so they are not consumed.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<AuthRole>() {
        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<AuthRole> list, int position) {
            return false;
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<AuthRole> list, int position) {
            // Flipping the bean's flag and then updating only that position leaves the other rows
            // untouched; for example, tapping row 2 twice leaves it unselected again.
            list.get(position).isSelected = !list.get(position).isSelected;
            adapter.update(position);
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, AuthRole bean, int position, int viewType) {

        }
    };
    String title;
    ArrayList<AuthRole> dataList;
    ArrayList<AuthRole> choiceResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        Intent intent = getIntent();
        // getExtras() must not be null here, so the launching intent has to carry at least one
        // extra.
        title = intent.getExtras().getString(TITLE);
        dataList = (ArrayList<AuthRole>) intent.getSerializableExtra(DATA_LIST);
        // An absent list becomes an empty one so the adapter built in findView never wraps null.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        choiceResult = (ArrayList<AuthRole>) intent.getSerializableExtra(RESULT);
        // Clears any flags carried in with the passed list so every row starts unselected.
        for (AuthRole data : dataList) {
            data.isSelected = false;
        }
        // findView must run before taskGetData because the request callbacks write into the
        // adapter it creates and the action bar it finds.
        findView();
        setListener();
        taskGetData();
    }

    private void taskGetData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        // The service id and method headers select the remote call; the only parameter is a fixed
        // client string.
        header.put("X-Service-Id", "cas.doctorCerfService");
        header.put("X-Service-Method", "roleList");
        ArrayList<Object> param = new ArrayList<>();
        param.add("hcn.chaoyang.doctor_android");
        NetClient.post(baseActivity, "*.jsonRequest", header, param, AuthRole.class, new NetClient.Listener<ArrayList<AuthRole>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<AuthRole>> resultModel) {
                refreshComplete();
                // A successful but empty result shows the empty view; otherwise the server rows
                // replace whatever list the adapter held, including any list passed in through
                // DATA_LIST.
                if (resultModel.isSuccess()) {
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
                // getSelectedData returns null for an empty adapter and an empty list when nothing
                // is flagged; both cases end in the same prompt asking the user to choose first.
                ArrayList<AuthRole> selectedData = adapter.getSelectedData();
                if (selectedData == null || selectedData.isEmpty()) {
                    showToast("请先选择");
                } else {
                    // The result is written back onto the launching intent, so its original extras
                    // travel back alongside RESULT.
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
        // The pull-to-refresh frame is set up here so that onRefresh can re-run taskGetData.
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

    static class MyAdapter extends CommonAdapter<AuthRole> {
        public MyAdapter(List<AuthRole> datas) {
            super(R.layout.item_singechoice, datas);
        }

        @Override
        protected void convert(ViewHolder holder, AuthRole item, int position) {
            final TextView tvName = holder.getView(R.id.tv_name);
            final ImageView ivChecked = holder.getView(R.id.ib_check);
            // The check image is chosen from the row's isSelected flag every time the row is
            // bound, so a single update(position) is enough to redraw it after a toggle.
            ivChecked.setImageResource(item.isSelected ? R.drawable.btn_checked_n : R.drawable.btn_checked_p);
            tvName.setText(StringUtil.notNull(item.roleName));
        }

        /**
         * Collects flagged rows in list order; returns null rather than an empty list when the
         * adapter has no rows at all.
         */
        public ArrayList<AuthRole> getSelectedData() {
            List<AuthRole> datas = getDatas();
            if (datas != null && !datas.isEmpty()) {
                ArrayList<AuthRole> selectedList = new ArrayList<>();
                for (AuthRole ryDevicesBean : datas) {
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
