/*
 * Filters a department list, handed over by the caller, by the text typed into the base search
 * screen, and opens the doctor list for a tapped department. onCreate reads the "data_list" and
 * "userInfo" extras before findView sets up the list, so both are in place before any search.
 * doSearch matches in memory, with no network call, and gives the matches and the typed key to the
 * adapter, which highlights the key in each name. This screen keeps no search history and has no
 * refresh. An AppointSubmitSuccessEvent closes it.
 */
package com.bs.cloud.activity.app.home.appoint;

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
import com.bs.cloud.model.event.AppointSubmitSuccessEvent;
import com.bs.cloud.model.user.UserInfoVo;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description :科室筛选搜索
 */

public class AppointDeptSearchActivity extends BaseSearchActivity {
    UserInfoVo userInfoVo;

    ArrayList<DeptBaseVo> dataList;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is cast without checks; when it is absent dataList stays null and doSearch
        // returns at once.
        dataList = (ArrayList<DeptBaseVo>) getIntent().getSerializableExtra("data_list");
        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        findView();
    }

    @Override
    public void findView() {
        super.findView();
        setEnable(false);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        // The adapter starts with no data, so the list stays blank until the first search.
        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Search history is not kept: createHis reports that nothing was built and clearHis does
     * nothing.
     */
    @Override
    protected boolean createHis(LinearLineWrapLayout parent) {
        return false;
    }

    @Override
    protected void clearHis() {

    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Draws each department row, highlighting the current key in the department name.
     */
    static class MyAdapter extends CommonAdapter<DeptBaseVo> {

        /**
         * Search text from the last doSearch; while it is null or empty the name is drawn plain.
         */
        private String key;

        public void setKey(String key) {
            this.key = key;
        }

        public MyAdapter() {
            super(R.layout.item_appoint_dept_sub, null);
        }

        @Override
        protected void convert(ViewHolder holder, DeptBaseVo item, int position) {
            TextView tvDept = holder.getView(R.id.tvName);
            if (TextUtils.isEmpty(key)) {
                tvDept.setText(StringUtil.notNull(item.regDeptName));
            } else {
                int color = ContextCompat.getColor(holder.getContext(), R.color.orange);
                // With key "内", a row for "内科" shows the first character in orange. Rows drawn
                // here come from doSearch, which keeps only items with a non-null name.
                tvDept.setText(SpanUtil.getSS(item.regDeptName, key, color));
            }
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    MyAdapter adapter;

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<DeptBaseVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<DeptBaseVo> data, int position) {
            // Opens the doctor list with the "item" and "userInfo" extras that
            // AppointDocListActivity reads in its onCreate.
            DeptBaseVo item = data.get(position);
            Intent intent = new Intent(baseContext, AppointDocListActivity.class);
            intent.putExtra("item", item);
            intent.putExtra("userInfo", userInfoVo);
            startActivity(intent);
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, DeptBaseVo data, int parentPosition, int position) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<DeptBaseVo> data, int position) {
            return false;
        }
    };

    // 在这里执行实际的搜索操作
    @Override
    protected void doSearch(String mSearchText) {
        // With no source list there is nothing to filter: the adapter and its key are left
        // unchanged and no toast is shown.
        if (dataList == null || dataList.isEmpty())
            return;
        ArrayList<DeptBaseVo> searchList = new ArrayList<>();
        for (DeptBaseVo item : dataList) {
            // The match is a plain case-sensitive substring test. An empty search text matches
            // every item that has a name; items with a null name never match.
            if (item.regDeptName != null && item.regDeptName.contains(mSearchText)) {
                searchList.add(item);
            }
        }
        // The key is set before the data so the rows drawn for the new results use the new
        // highlight.
        adapter.setKey(mSearchText);
        adapter.setDatas(searchList);
        // The empty result is still given to the adapter, so earlier matches are cleared before
        // the toast appears.
        if (searchList.isEmpty()) {
            showToast("未搜索到结果");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appointSubmitSuccess(AppointSubmitSuccessEvent event) {
        finish();
    }
}
