/*
 * Filters a department list, passed in as the "data_list" extra, by whether each deptName contains
 * the typed key, and highlights the key in matching rows. It makes no network calls and keeps no
 * search history. A tapped row returns RESULT_OK with the chosen DeptBaseVo in the "data" extra of
 * the launching intent, which AuthDeptActivity forwards to its own caller.
 */
package com.bs.cloud.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseSearchActivity;
import com.bs.cloud.model.DeptBaseVo;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.SpanUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

import java.util.ArrayList;
import java.util.List;

public class AuthDeptSearchActivity extends BaseSearchActivity {
    static class MyAdapter extends CommonAdapter<DeptBaseVo> {

        /**
         * When key is null or empty, rows show the plain name. Otherwise the name is built by
         * SpanUtil.getSS with the key and the orange colour.
         */
        private String key;

        public void setKey(String key) {
            this.key = key;
        }

        public MyAdapter() {
            super(R.layout.item_dept_sub, null);
        }

        @Override
        protected void convert(ViewHolder holder, DeptBaseVo mo, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            if (TextUtils.isEmpty(key)) {
                tvName.setText(StringUtil.notNull(mo.deptName));
            } else {
                int color = ContextCompat.getColor(holder.getContext(), R.color.orange);
                tvName.setText(SpanUtil.getSS(mo.deptName, key, color));
            }
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    MyAdapter adapter;
    ArrayList<DeptBaseVo> dataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast of the extra. If it is absent the list stays null and doSearch returns at
        // once.
        dataList = (ArrayList<DeptBaseVo>) getIntent().getSerializableExtra("data_list");
        findView();
    }

    @Override
    public void findView() {
        super.findView();

        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected boolean createHis(LinearLineWrapLayout layout) {
        return false;
    }

    @Override
    protected void clearHis() {

    }

    @Override
    protected void doSearch(String key) {
        // With no list, the method returns without touching the adapter, so earlier results stay
        // on screen.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        ArrayList<DeptBaseVo> tempDatalist = new ArrayList<>();
        // Matching is a case-sensitive substring test, and rows with a null name are skipped. For
        // example, the key "card" matches "cardiology" but not "Cardiology".
        for (DeptBaseVo vo : dataList) {
            if (vo.deptName != null && vo.deptName.contains(key)) {
                tempDatalist.add(vo);
            }
        }

        // The key is set before the data so that rows bound by setDatas use the new highlight.
        adapter.setKey(key);
        adapter.setDatas(tempDatalist);
        // A search with no matches still clears the adapter, then shows a toast.
        if (tempDatalist.isEmpty()) {
            showToast("未搜索到结果");
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public boolean isEmpty() {
        // Treated as empty until findView has created the adapter.
        return adapter == null || adapter.isEmpty();
    }

    MultiItemTypeAdapter.OnItemClickListener<DeptBaseVo> adapterListener = new MultiItemTypeAdapter.OnItemClickListener<DeptBaseVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<DeptBaseVo> dataList, int position) {
            // Same result as a row tap in AuthDeptActivity: the launching intent plus the "data"
            // extra, with RESULT_OK.
            Intent intent = getIntent();
            intent.putExtra("data", dataList.get(position));
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<DeptBaseVo> dataList, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, DeptBaseVo mo, int dataPosition, int layoutPosition) {

        }
    };
}
