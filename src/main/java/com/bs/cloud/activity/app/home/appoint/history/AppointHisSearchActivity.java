/*
 * Lists appointment records on a search screen built on BaseSearchActivity. findView sets up the
 * recycler view and an adapter that binds each AppointHisVo into a row. The row shows submit date,
 * coloured status, doctor, department, time, person, address and an evaluated marker. When a key
 * is set, matching fields are highlighted in orange. Tapping a row opens AppointDetailActivity
 * with that record.
 */
package com.bs.cloud.activity.app.home.appoint.history;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseSearchActivity;
import com.bs.cloud.model.appoint.his.AppointHisVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.SpanUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

import java.util.List;

public class AppointHisSearchActivity extends BaseSearchActivity {
    UserInfoVo userInfoVo;
    MyAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");

        findView();
    }

    @Override
    public void findView() {
        super.findView();
        // initListView
        RecyclerViewUtil.initLinearV(baseContext, recyclerview,
                R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        // The adapter starts with no data list.
        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        recyclerview.setAdapter(adapter);
    }

    // 刷新
    @Override
    public void onRefresh() {

    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    protected void doSearch(String key) {
    }

    @Override
    protected void clearHis() {
    }

    @Override
    protected boolean createHis(LinearLineWrapLayout layout) {
        return false;
    }

    static class MyAdapter extends CommonAdapter<AppointHisVo> {
        /**
         * Keyword to highlight; null or empty means rows show plain text.
         */
        private String key;

        public MyAdapter() {
            super(R.layout.item_appoint_history, null);
        }

        /**
         * Only used by later binds, so rows already on screen keep their old text until they are
         * bound again.
         */
        public void setKey(String key) {
            this.key = key;
        }

        @Override
        protected void convert(ViewHolder holder, AppointHisVo item, int position) {
            TextView tvSubmitDate = holder.getView(R.id.tvSubmitDate);
            TextView tvState = holder.getView(R.id.tvState);
            TextView tvDocName = holder.getView(R.id.tvDocName);
            TextView tvLevel = holder.getView(R.id.tvLevel);
            TextView tvDept = holder.getView(R.id.tvDept);
            TextView tvAppointTime = holder.getView(R.id.tvAppointTime);
            TextView tvPersonName = holder.getView(R.id.tvPersonName);
            TextView tvAddress = holder.getView(R.id.tvAddress);
            ImageView ivEvaluate = holder.getView(R.id.ivEvaluate);

            tvSubmitDate.setText(item.getSubmitDateStr());
            // 状态和颜色
            Pair<Integer, String> statePair = item.getStatePair();
            tvState.setText(statePair.second);
            tvState.setTextColor(ContextCompat.getColor(holder.getContext(), statePair.first));


            // 关键词查询高亮
            if (TextUtils.isEmpty(key)) {
                tvDocName.setText(StringUtil.notNull(item.doctorName));
                tvLevel.setText(StringUtil.notNull(item.doctorLevelText));
                tvDept.setText(StringUtil.notNull(item.regDeptName));
                tvAppointTime.setText(item.getAppointTimeStr());
                tvPersonName.setText(item.getPersonInfo());
                tvAddress.setText(StringUtil.notNull(item.orgFullName));
            } else {
                int orangeColor = ContextCompat.getColor(holder.getContext(), R.color.orange);
                // Doctor name, department, person info and address are passed to SpanUtil.getSS
                // with the key and the orange colour, so a key can be marked in any of these four
                // fields.
                tvDocName.setText(SpanUtil.getSS(item.doctorName, key, orangeColor));
                tvLevel.setText(StringUtil.notNull(item.doctorLevelText));
                tvDept.setText(SpanUtil.getSS(item.regDeptName, key, orangeColor));
                tvAppointTime.setText(item.getAppointTimeStr());
                tvPersonName.setText(SpanUtil.getSS(item.getPersonInfo(), key, orangeColor));
                tvAddress.setText(SpanUtil.getSS(item.orgFullName, key, orangeColor));
            }
            // Evaluated records show a marker image, and the whole row gets a click effect.
            ivEvaluate.setVisibility(item.isEvaluated() ? View.VISIBLE : View.GONE);
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    /**
     * The record goes under "item", the key AppointDetailActivity reads in onCreate.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<AppointHisVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<AppointHisVo> adapterDatas, int position) {
            // 详情页面
            Intent intent = new Intent(baseContext, AppointDetailActivity.class);
            intent.putExtra("item", adapterDatas.get(position));
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<AppointHisVo> adapterDatas, int position) {
            // Returning false leaves long presses unhandled.
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, AppointHisVo adapterData, int position, int viewIndex) {

        }
    };

}
