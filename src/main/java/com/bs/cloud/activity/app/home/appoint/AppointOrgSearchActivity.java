/*
 * Filters a list of organisations passed in through the Intent by whether the typed text appears
 * in the organisation's full name or address. It shows the matches with the key highlighted and
 * opens the department list for a tapped organisation, passing along the user info. History is not
 * used, and refresh does nothing. The screen finishes when an AppointSubmitSuccessEvent is
 * delivered, so it closes once a booking has been completed further along the flow.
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
import com.bs.cloud.model.OrgBaseVo;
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

public class AppointOrgSearchActivity extends BaseSearchActivity{
    ArrayList<OrgBaseVo> dataList;
    UserInfoVo userInfoVo;
    MyAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the "data_list" extra is missing; doSearch then returns without doing
        // anything.
        dataList = (ArrayList<OrgBaseVo>) getIntent().getSerializableExtra("data_list");
        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        // Must come after the extras are read; it creates the adapter that doSearch writes to.
        findView();
    }

    @Override
    public void findView() {
        super.findView();
        RecyclerViewUtil.initLinearV(baseContext,recyclerview, R.color.divider2bg,R.dimen.dp0_6,R.dimen.dp15,R.dimen.dp0);
        setEnable(false);
        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected boolean createHis(LinearLineWrapLayout container) {
        return false;
    }

    @Override
    protected void clearHis() {

    }

    @Override
    protected void doSearch(String content) {
        // Empty or missing source data leaves the current list unchanged and shows no toast.
        if (dataList == null||dataList.isEmpty()){
            return;
        }
        ArrayList<OrgBaseVo> searchList = new ArrayList<>();
        for (OrgBaseVo item:dataList){
            // The match is case-sensitive, and null name or address fields never match. Each
            // organisation is added at most once even when both fields contain the text.
            if ((item.orgFullName != null && item.orgFullName.contains(content)) || (item.orgAddress != null && item.orgAddress.contains(content))) {
                searchList.add(item);
            }
        }
        // The key is set before the new data so that rebinding highlights this search's text.
        adapter.setKey(content);
        adapter.setDatas(searchList);
        // An empty result still clears the list before the toast is shown.
        if (searchList.isEmpty()){
            showToast("未搜索到结果");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appointSubmitSuccess(AppointSubmitSuccessEvent event) {
        finish();
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<OrgBaseVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<OrgBaseVo> datas, int position) {
            // Every row opens the department screen; unlike the doctor search there is no type
            // check.
            Intent intent = new Intent(baseContext, AppointDeptActivity.class);
            intent.putExtra("item", datas.get(position));
            intent.putExtra("userInfo", userInfoVo);
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<OrgBaseVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, OrgBaseVo item, int position, int childPosition) {

        }
    };

    @Override
    public void onRefresh() {

    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    static class MyAdapter extends CommonAdapter<OrgBaseVo> {
        public MyAdapter() {
            super(R.layout.item_appoint_org, null);
        }

        /**
         * Null or empty means plain text; otherwise the name and address are highlighted.
         */
        private String key;

        public void setKey(String key) {
            this.key = key;
        }

        @Override
        protected void convert(ViewHolder holder, OrgBaseVo item, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvLevel = holder.getView(R.id.tvLevel);
            TextView tvAddress = holder.getView(R.id.tvAddress);
            tvLevel.setText(StringUtil.notNull(item.orgLevelText));
            // The level label is hidden when there is no level text, and its visibility is reset
            // on every bind because rows are recycled.
            tvLevel.setVisibility(TextUtils.isEmpty(item.orgLevelText) ? View.GONE : View.VISIBLE);
            if (TextUtils.isEmpty(key)) {
                tvName.setText(StringUtil.notNull(item.orgFullName));
                // Without a key, a missing address shows "无" instead of an empty line.
                tvAddress.setText(StringUtil.notNull(item.orgAddress, "无"));
            } else {
                int color = ContextCompat.getColor(holder.getContext(), R.color.orange);
                tvName.setText(SpanUtil.getSS(item.orgFullName, key, color));
                // In search mode the raw orgAddress is passed as is, with no "无" fallback applied.
                tvAddress.setText(SpanUtil.getSS(item.orgAddress, key, color));
            }
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }
}
