/*
 * Shows a dictionary list and returns the entry the user taps, loading the entries from the server
 * when the caller supplies none. onCreate reads the title, dictionary name, optional list and
 * previous choice from the Intent, and builds the view first so the adapter exists before any data
 * arrives. With a supplied list it marks the previous choice and shows the list at once. Otherwise
 * taskGetData requests "cfs.dic." plus the dictionary name, and onRefresh repeats that request. A
 * tap returns the chosen DicVo and the current list through the launch Intent with RESULT_OK.
 */
package com.bs.cloud.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.netdic.DicVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description:通用网络字典选择界面
 */
public class DicNetActivity extends BaseFrameActivity {
    /**
     * DIC_NAME names the dictionary to fetch, DATA_LIST lets a caller skip the fetch, and RESULT
     * carries the previous choice in and the chosen entry out.
     */
    public final static String TITLE = "title";
    public final static String DIC_NAME = "dic_name";
    public final static String DATA_LIST = "dataList";
    public final static String RESULT = "result";

    RecyclerView recyclerview;
    MyAdapter adapter;
    ArrayList<DicVo> dataList;
    DicVo choiceResult;
    String title, dicName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);

        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so at least one extra must be present.
        title = intent.getExtras().getString(TITLE);
        dicName = intent.getExtras().getString(DIC_NAME);
        dataList = (ArrayList) intent.getSerializableExtra(DATA_LIST);
        choiceResult = (DicVo) intent.getSerializableExtra(RESULT);

        // findView runs before the data step because both branches below, and the request
        // callbacks, call into adapter.
        findView();
        setListener();

        // No supplied list means a network load; for a dicName of "area" the request name becomes
        // "cfs.dic.area". The previous choice from RESULT is marked only in the else branch.
        if (dataList == null)
            taskGetData(dicName);
        else {
            for (DicVo it : dataList) {
                it.isChoice = false;
            }
            if (choiceResult != null) {
                // Matching uses DicVo's equals through indexOf; an index of -1 leaves every entry
                // unmarked.
                int index = dataList.indexOf(choiceResult);
                if (index != -1)
                    dataList.get(index).isChoice = true;
            }
            // setDatas hands the prepared list to the adapter so the marked entry is redrawn.
            adapter.setDatas(dataList);//刷新显示
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setListener() {

    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle(title);//设置标题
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
                onBackPressed();
            }
        });//设置返回事件

        initPtrFrameLayout();
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        adapter = new MyAdapter(R.layout.item_singechoice, dataList);
        adapter.setOnItemClickListener(adapterListener);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(baseContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(baseContext, R.color.divider2bg)).sizeResId(R.dimen.dp0_6)
                .marginResId(R.dimen.dp0, R.dimen.dp0)
                .build());
        recyclerview.setAdapter(adapter);
    }

    @Override
    public boolean isEmpty() {
        // Counts as empty until the adapter exists and holds data; the null check covers calls
        // made before findView has run.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void onRefresh() {
        // Reloads the same dictionary from the server, and a successful response replaces the
        // adapter's data.
        taskGetData(dicName);
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<DicVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<DicVo> datas, int position) {
            DicVo choiceItem = datas.get(position);
            choiceItem.isChoice = true;
            adapter.notifyItemChanged(position);
            getIntent().putExtra(RESULT, choiceItem);
            // The whole current list is returned as well, so a later launch that passes it back as
            // DATA_LIST shows it without a request.
            getIntent().putExtra(DATA_LIST, (Serializable) datas);
            setResult(RESULT_OK, getIntent());
            finish();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<DicVo> datas, int position) {

            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, DicVo item, int position, int viewId) {

        }
    };

    static class MyAdapter extends CommonAdapter<DicVo> {

        public MyAdapter(int layoutId, List<DicVo> datas) {
            super(layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, DicVo it, int position) {
            TextView tvName = holder.getView(R.id.tv_name);
            ImageView checkIv = holder.getView(R.id.ib_check);
            // StringUtil.notNull guards against a null text field on an entry.
            tvName.setText(StringUtil.notNull(it.text));
            checkIv.setImageResource(it.isChoice ? R.drawable.btn_checked_n : R.drawable.btn_checked_p);
        }
    }

    private void taskGetData(String dicName) {
        ArrayMap<String, String> paramMap = new ArrayMap<>();
        // The access token is put in the parameter map under X-Access-Token for each request.
        paramMap.put("X-Access-Token", application.getAccessToken());

        // The response is typed as NullModel, and the entries are parsed by hand from result.json
        // below.
        NetClient.get(baseActivity, "cfs.dic." + dicName, paramMap, NullModel.class, "", false, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> result) {
                // refreshComplete runs before the outcome is checked, which ends the refresh state
                // on both success and a server-side failure.
                refreshComplete();

                if (result.isSuccess()) {
                    List<DicVo> list = null;
                    JSONObject json = JSON.parseObject(result.json);
                    // Only the "items" array is read; a missing key or an empty array leads to the
                    // empty view instead of the list.
                    if (json.containsKey("items")) {
                        String itemsString = json.getString("items");
                        list = JSON.parseArray(itemsString, DicVo.class);
                    }
                    if (list == null || list.isEmpty()) {
                        showEmptyView();
                    } else {
                        // restoreView clears the loading, empty or error placeholder before the
                        // fetched entries are shown.
                        restoreView();//取消头，底部等占位显示
                        adapter.setDatas(list);//刷新数据
                    }
                } else {
                    showToast(result.getToast());
                    // A server-side failure shows its toast and then takes the same path as a
                    // transport failure, which shows the error view.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                refreshComplete();
                showErrorView();
            }
        });
    }

}
