/*
 * Shows a person's constitution test results as a list, either fetched from the server for a saved
 * record or taken straight from the intent after a test has just been taken. The intent extra
 * "type" picks the source: FROM_HISTORY reads "recordId" and posts a request through taskGetData,
 * while FROM_TEST reads a serialized list under "list". Each row shows the constitution name, its
 * score and a guide marker, and tapping a row that has a guide opens WebActivity on a bundled HTML
 * page. onRefresh and the network callbacks switch the frame between loading, empty, error and
 * content views.
 */
package com.bs.cloud.activity.app.home.bodytest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.activity.common.WebActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.bodytest.BodyTestResultVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 中医体质辨识--测试结果页面
 * 历史记录 or 刚测试完
 */
public class BodyTestResultActivity extends BaseFrameActivity {


    /**
     * Set only in the FROM_HISTORY case and sent as the single element of the request body list.
     */
    private String recordId;
    /**
     * Any value other than FROM_HISTORY or FROM_TEST, including the default 0 when the extra is
     * absent, loads nothing and leaves the list empty.
     */
    public int type;

    public static final int FROM_HISTORY = 1;
    public static final int FROM_TEST = 2;
    private RecyclerView recyclerview;
    private MyAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_test_result);
        findView();
        initData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setBackGround(0);
        // The back button has an icon but no text, since getText returns null.
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public String getText() {
                return null;
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });

        initPtrFrameLayout();
        setEnable(false);

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext,recyclerview, R.color.transparent,R.dimen.dp20);

        // The adapter must exist before initData runs, because the FROM_TEST branch fills it
        // directly; onCreate therefore calls findView first.
        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        recyclerview.setAdapter(adapter);
    }


    private void initData(){
        type = getIntent().getIntExtra("type",0);
        if(type == FROM_HISTORY){
            recordId = getIntent().getStringExtra("recordId");
            taskGetData();
        }else if(type == FROM_TEST){
            ArrayList<BodyTestResultVo> bodyTestResultVoArrayList = (ArrayList<BodyTestResultVo>) getIntent().getSerializableExtra("list");
            adapter.setDatas(bodyTestResultVoArrayList);
        }

    }

    @Override
    public void onRefresh() {
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        return adapter == null||adapter.isEmpty();
    }


    private void taskGetData(){
        // The headers name the remote service and method and carry the user's access token.
        ArrayMap<String,String> arrayMap=new ArrayMap();
        arrayMap.put("X-Service-Id", "cas.chineseMedicineService");
        arrayMap.put("X-Service-Method", "getPhysiqueHistoryResult");
        arrayMap.put("X-Access-Token",application.getAccessToken());

        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(recordId);

        NetClient.post(baseActivity,"*.jsonRequest",arrayMap,arrayList, BodyTestResultVo.class, new NetClient.Listener<ArrayList<BodyTestResultVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<BodyTestResultVo>> result) {
                refreshComplete();
                // A success result with no data clears earlier rows before showing the empty view,
                // so stale results do not remain after a refresh.
                if(result.isSuccess()){
                    if(result.isEmpty()){
                        adapter.clear();
                        showEmptyView();
                    }else{
                        restoreView();
                        adapter.setDatas(result.data);
                    }
                }else{
                    // A failed result reuses the failure path to show the error view, then shows
                    // the server's message as a toast.
                    onFaile(null);
                    showToast(result.getToast());
                }
            }

            @Override
            public void onFaile(Throwable error) {
                refreshComplete();
                showErrorView();
            }
        });
    }

     static class MyAdapter extends CommonAdapter<BodyTestResultVo> {

        public MyAdapter() {
            // Starts with no data; rows arrive through setDatas.
            super(R.layout.item_body_test_result2, null);
        }

        @Override
        protected void convert(ViewHolder holder, BodyTestResultVo s, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvScore = holder.getView(R.id.tvScore);
            View layGuide = holder.getView(R.id.layGuide);

            tvName.setText(ModelCache.getInstance().getBodyTypeStr(s.physiqueType));
            // The score is shown with the unit "分" appended, e.g. 42 becomes "42分".
            tvScore.setText(s.exchangeCore+"分");
            // INVISIBLE rather than GONE keeps the guide area's space, so rows stay the same
            // height whether or not a guide exists.
            layGuide.setVisibility(s.ifNo() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<BodyTestResultVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<BodyTestResultVo> datas, int position) {
            BodyTestResultVo bodyTestVo = datas.get(position);
            String physiqueType = bodyTestVo.physiqueType;
            // Rows flagged by ifNo() have no guide page, matching the hidden guide marker, so
            // clicks on them are ignored.
            if(bodyTestVo.ifNo())
                return;


            Intent intent = new Intent(baseContext, WebActivity.class);
            String url = "file:///android_asset/physical/physical_"+physiqueType+".html";
            intent.putExtra("title","中医指导");
            intent.putExtra("url",url);
            startActivity(intent);

        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, BodyTestResultVo bodyTestResultVo, int position, int viewId) {

        }

        // Returning false leaves the long press unconsumed.
        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<BodyTestResultVo> datas, int position) {
            return false;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
