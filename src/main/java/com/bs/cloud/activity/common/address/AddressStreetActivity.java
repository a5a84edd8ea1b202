/*
 * Loads the streets under a region code passed in the "id" extra, lists them, and on a tap
 * broadcasts the chosen street with type 2 before calling back(). onCreate reads codeId before
 * findView and the request, so the URL is built with it. NetClient.get sends a JSON content type
 * and the access token as headers, and reads the "items" part of the response as a list of
 * StreetVo.
 */
package com.bs.cloud.activity.common.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.my.myinfo.MyInfoAddressStreetAdapter;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.region.BaseRegionVo;
import com.bs.cloud.model.region.StreetVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择街道
 */
public class AddressStreetActivity extends BaseActivity {
    String codeId;
    RecyclerView recyclerview;
    MyInfoAddressStreetAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_ultra_recyclerview);
        // codeId must be set before tastGetData runs, because the URL is built from it.
        codeId = getIntent().getStringExtra("id");
        findView();
        tastGetData();
    }

    public void tastGetData() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("Content-type", "application/json");
        headers.put("X-Access-Token", application.getAccessToken());
        // The region code goes into parentKey; for example, codeId "110105" gives
        // "cfs.dic.base_region.dic?parentKey=110105&sliceType=4".
        String url = "cfs.dic.base_region.dic" + "?parentKey=" + codeId + "&sliceType=4";
        NetClient.get(baseActivity, url, headers, StreetVo.class, "items", false, new NetClient.Listener<ArrayList<StreetVo>>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<StreetVo>> resultModel) {
                actionBar.endTitleRefresh();
                // For an empty result the list keeps its earlier (initially empty) data and only
                // the data_null toast is shown.
                if (!resultModel.isEmpty()) {
                    adapter.setDatas(resultModel.data);
                } else {
                    showToast(R.string.data_null);
                }
            }

            // On failure only the title refresh stops; no message is shown and the list stays as
            // it was.
            @Override
            public void onFaile(Throwable throwable) {
                actionBar.endTitleRefresh();
            }
        });
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("选择街道");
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
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6);
        adapter = new MyInfoAddressStreetAdapter();
        adapter.setOnItemClickListener(adapterListener);
        recyclerview.setAdapter(adapter);
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<StreetVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<StreetVo> datas, int position) {
            StreetVo streetVo = datas.get(position);
            // The street is wrapped in a BaseRegionVo, the same type as the province, city and
            // district extras. Only street and regionCode are filled, from the StreetVo's text and
            // key.
            BaseRegionVo vo = new BaseRegionVo();
            vo.street = streetVo.text;
            vo.regionCode = streetVo.key;

            Intent intent = new Intent("com.bs.cloud.doc.chaoyang.my.address");
            // Type 2 separates this result from the type 1 region broadcast, and it carries only
            // city4.
            intent.putExtra("type", 2);
            intent.putExtra("city4", vo);
            sendBroadcast(intent);

            back();
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, StreetVo streetVo, int i, int position) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<StreetVo> datas, int position) {
            return false;
        }
    };

    /**
     * Only delegates to BaseActivity; this activity has nothing of its own to release.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
