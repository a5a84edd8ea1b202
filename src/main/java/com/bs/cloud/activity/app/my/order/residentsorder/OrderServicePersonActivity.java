/*
 * Lists the members of the team named by teamId and returns the one tapped. onCreate reads teamId
 * and the caller's current selection, builds the list, sets up the pull frame and requests the
 * members. Before the reply reaches the adapter, any member whose memberObjId matches the current
 * selection is flagged isChoice so it draws as checked. A tap flags that member, puts it into the
 * launching intent under RESULT and finishes with RESULT_OK. onRefresh repeats the request.
 */
package com.bs.cloud.activity.app.my.order.residentsorder;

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
import com.bs.cloud.model.my.order.OrderServicePersonVo;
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

/**
 * 工作人員 页面
 */
public class OrderServicePersonActivity extends BaseFrameActivity {

    /**
     * OrderPassActivity starts this screen with this request code and matches it in
     * onActivityResult.
     */
    public static final int PERSON_CODE = 1;
    public static final String RESULT = "result";

    //数据中传来的teamId
    private String teamId;
    //选中的对象
    private OrderServicePersonVo personVo;

    private RecyclerView recyclerview;
    private OrderServicePersonAdapter adapter;

    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List dataList, int position) {
            OrderServicePersonVo chat = (OrderServicePersonVo) dataList.get(position);
            // The flag is set on the returned object as well, so the caller receives it with
            // isChoice true. notifyItemChanged redraws the row as checked just before the page
            // closes.
            chat.isChoice = true;
            adapter.notifyItemChanged(position);
            getIntent().putExtra(RESULT, chat);
            setResult(RESULT_OK, getIntent());
            finish();
        }

        @Override
        public void onItemViewClick(View view, ViewHolder viewHolder, Object item, int position, int viewId) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List dataList, int position) {
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        getIntentData();
        findView();
        initPtrFrameLayout();
        taskDoctorList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getIntentData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("服务人");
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

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.bg, R.dimen.dip_1);
        adapter = new OrderServicePersonAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        taskDoctorList();
    }

    @Override
    public boolean isEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    private void getIntentData() {
        teamId = getIntent().getStringExtra("teamId");
        // The caller's current selection. When none was passed, this is null and no row is
        // preselected.
        personVo = (OrderServicePersonVo) getIntent().getSerializableExtra("OrderServicePersonVo");
    }

    private void taskDoctorList() {
        ArrayMap<String, String> headMap = new ArrayMap<>();
        headMap.put("X-Service-Id", "cas.teamService");
        headMap.put("X-Service-Method", "queryTemDocInfo");
        headMap.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> bodyList = new ArrayList<>();
        // The only body element is teamId, which is sent whether or not the intent supplied it.
        bodyList.add(teamId);

        NetClient.post(baseActivity, "*.jsonRequest", headMap, bodyList, OrderServicePersonVo.class, new NetClient.Listener<List<OrderServicePersonVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<List<OrderServicePersonVo>> resultModel) {
                refreshComplete();
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        restoreView();
                        // Matching is by memberObjId alone. For example, if the caller passed a
                        // member with id X, each returned row with id X gets isChoice set, and
                        // every other row keeps its own flag.
                        if (personVo != null) {
                            for (OrderServicePersonVo servicePersonVo : resultModel.data) {
                                if (servicePersonVo.memberObjId.equals(personVo.memberObjId)) {
                                    servicePersonVo.isChoice = true;
                                }
                            }
                        }
                        // The rows are marked before they reach the adapter, so the preselected
                        // row is checked on first draw.
                        adapter.setDatas(resultModel.data);
                    } else {
                        showEmptyView();
                    }
                } else {
                    // A reply marked as failed shows the server's toast and then the same error
                    // view as a network failure.
                    showToast(resultModel.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable t) {
                showErrorView();
            }
        });
    }

    /**
     * 工作人員列表
     */
    static class OrderServicePersonAdapter extends CommonAdapter<OrderServicePersonVo> {
        public OrderServicePersonAdapter() {
            super(R.layout.item_singechoice);
        }

        @Override
        protected void convert(ViewHolder holder, OrderServicePersonVo item, int position) {
            TextView tv_name = holder.getView(R.id.tv_name);
            ImageView ib_check = holder.getView(R.id.ib_check);
            tv_name.setText(StringUtil.notNull(item.memberName));

            // A chosen row gets btn_checked_n and every other row gets btn_checked_p.
            ib_check.setImageResource(item.isChoice ? R.drawable.btn_checked_n : R.drawable.btn_checked_p);
        }
    }
}
