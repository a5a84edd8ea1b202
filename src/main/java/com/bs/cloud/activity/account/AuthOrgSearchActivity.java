/*
 * Filters an organization list passed in under the "data_list" extra and returns the tapped entry
 * to the caller. findView binds a vertical list with an AuthOrgAdapter. Each search narrows the
 * list to names containing the key and hands the matches and the key to the adapter. A tap puts
 * the chosen OrgBaseVo under "data" and finishes with RESULT_OK.
 */
package com.bs.cloud.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.AuthOrgAdapter;
import com.bs.cloud.activity.base.BaseSearchActivity;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

import java.util.ArrayList;
import java.util.List;

public class AuthOrgSearchActivity extends BaseSearchActivity {

    ArrayList<OrgBaseVo> dataList;
    AuthOrgAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // May be null when the extra is absent; doSearch then returns without touching the list.
        dataList = (ArrayList<OrgBaseVo>) getIntent().getSerializableExtra("data_list");

        findView();
    }

    @Override
    public void findView() {
        super.findView();

        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        adapter = new AuthOrgAdapter();
        adapter.setOnItemClickListener(adapterListener);
        recyclerview.setAdapter(adapter);
    }

    /**
     * Matching is a plain, case-sensitive substring test on orgFullName, and entries whose name is
     * null never match. An empty key matches every entry with a name. When nothing matches, the
     * adapter is cleared and a toast is shown.
     */
    @Override
    protected void doSearch(String key) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        ArrayList<OrgBaseVo> resultList = new ArrayList<>();
        for (OrgBaseVo item : dataList) {
            if (item.orgFullName != null && item.orgFullName.contains(key)) {
                resultList.add(item);
            }
        }
        adapter.setKey(key);
        adapter.setDatas(resultList);
        if (resultList.isEmpty()) {
            showToast("未搜索到结果");
        }
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<OrgBaseVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<OrgBaseVo> datas, int position) {
            // The launching intent is reused as the result, so its extras, including "data_list",
            // travel back along with "data".
            Intent intent = getIntent();
            intent.putExtra("data", datas.get(position));
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, OrgBaseVo item, int position, int viewId) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<OrgBaseVo> datas, int position) {
            return false;
        }
    };

    @Override
    public void onRefresh() {

    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    protected boolean createHis(LinearLineWrapLayout linerAllwarp) {
        return false;
    }

    @Override
    protected void clearHis() {

    }
}
