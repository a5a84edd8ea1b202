/*
 * Filters a list of doctors and departments passed in through the Intent, showing only those whose
 * doctor name, specialty text or department name contains the typed text. Matches appear in a list
 * that highlights the search key, and tapping a row opens the doctor or department detail screen
 * with the same user info passed along. Search history is turned off: createHis reports false and
 * clearHis, onRefresh and onItemLongClick do nothing. The screen closes itself when an
 * AppointSubmitSuccessEvent arrives, so it does not stay behind once an appointment has been made.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseSearchActivity;
import com.bs.cloud.model.appoint.AppointDocVo;
import com.bs.cloud.model.event.AppointSubmitSuccessEvent;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.SpanUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppointDocSearchActivity extends BaseSearchActivity{
    ArrayList<AppointDocVo> dataList;
    UserInfoVo userInfoVo;
    MyAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast is unchecked, and the field is null when the caller left out "data_list";
        // doSearch checks for that case and returns early.
        dataList = (ArrayList<AppointDocVo>) getIntent().getSerializableExtra("data_list");
        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        // findView runs only after both extras are read, and it is what creates the adapter. Any
        // doSearch call made before this line would dereference a null adapter.
        findView();
    }

    @Override
    public void findView() {
        super.findView();
        setEnable(false);
        RecyclerViewUtil.initLinearV(baseContext,recyclerview,R.color.divider2bg,R.dimen.dp0_6,R.dimen.dp15,R.dimen.dp0);
        // The adapter starts with a null data list and key, so nothing is shown until the first
        // search.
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
        // With no source data the method returns before touching the adapter, so earlier results
        // stay on screen and no "no results" toast is shown.
        if (dataList == null||dataList.isEmpty()){
            return;
        }
        // Matching uses String.contains, so it is case-sensitive. Null fields are skipped, and an
        // item is added at most once even if several fields match. For example, "内" matches a
        // department whose regDeptName is "内科" even when its doctorName is null.
        ArrayList<AppointDocVo> searchList = new ArrayList<>();
        for (AppointDocVo item:dataList){
            if ((item.doctorName != null && item.doctorName.contains(content)) || (item.diseaseName != null && item.diseaseName.contains(content)) || (item.regDeptName != null && item.regDeptName.contains(content))) {
                searchList.add(item);
            }
        }
        // The key is set before the data so that rows bound from the new list are highlighted with
        // this search's text and not the previous one's.
        adapter.setKey(content);
        adapter.setDatas(searchList);
        // An empty result still replaces the list, which clears any earlier matches, and then a
        // toast tells the user nothing was found.
        if (searchList.isEmpty()){
            showToast("未搜索到结果");
        }
    }

    /**
     * Runs on the main thread because finish() must be called on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appointSubmitSuccess(AppointSubmitSuccessEvent event) {
        finish();
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<AppointDocVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<AppointDocVo> datas, int position) {
            AppointDocVo item = datas.get(position);
            // A doctor item opens the doctor detail screen only when hasNum() is true. A doctor
            // with no numbers falls through to the isDept() check, and if that is false the tap
            // does nothing.
            if (item.isDoc() && item.hasNum()){
                Intent intent = new Intent(baseContext, AppointDocDetailActivity.class);
                intent.putExtra("item", item);
                intent.putExtra("userInfo", userInfoVo);
                startActivity(intent);
            }else if (item.isDept()){
                Intent intent = new Intent(baseContext, AppointDeptDetailActivity.class);
                intent.putExtra("item", item);
                intent.putExtra("userInfo", userInfoVo);
                startActivity(intent);
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<AppointDocVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, AppointDocVo item, int position, int childPosition) {

        }
    };

    @Override
    public void onRefresh() {

    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    static class MyAdapter extends CommonAdapter<AppointDocVo> {
        /**
         * A null or empty key means rows are drawn plainly, with no highlighting.
         */
        private String key;

        public void setKey(String key) {
            this.key = key;
        }

        public MyAdapter() {
            super(R.layout.item_appoint_doc, null);
        }

        @Override
        protected void convert(ViewHolder holder, AppointDocVo item, int position) {
            SimpleDraweeView dvHeader = holder.getView(R.id.dvHeader);
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvLevel = holder.getView(R.id.tvLevel);
            TextView tvState = holder.getView(R.id.tvState);
            TextView tvIntro = holder.getView(R.id.tvIntro);
            // tvIntro's visibility is set in every branch because recycled rows may still carry
            // GONE from an earlier department row shown in search mode.
            if (TextUtils.isEmpty(key)) {
                tvIntro.setVisibility(View.VISIBLE);
                if (item.isDoc()){
                    ImageUtil.showNetWorkImage(dvHeader, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.avatarFileId), dvHeader.getLayoutParams().width), item.getDefaultHeader());
                    tvName.setText(StringUtil.notNull(item.doctorName));
                    tvLevel.setText(StringUtil.notNull(item.doctorLevelText));
                    tvIntro.setText("擅长: " + StringUtil.notNull(item.diseaseName, "暂无"));
                }else {
                    // Department rows load an empty URL, so the avatar shows the dept_nomal
                    // placeholder drawable.
                    ImageUtil.showNetWorkImage(dvHeader, "", R.drawable.dept_nomal);
                    tvName.setText(StringUtil.notNull(item.regDeptName));
                    tvLevel.setText("");
                    tvIntro.setText("擅长: " + "暂无");
                }
            } else {
                // In search mode the matched text is coloured orange. Department rows hide the
                // intro line completely instead of showing the placeholder specialty.
                int color = ContextCompat.getColor(holder.getContext(), R.color.orange);
                if (item.isDoc()){
                    ImageUtil.showNetWorkImage(dvHeader, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.avatarFileId), dvHeader.getLayoutParams().width), item.getDefaultHeader());
                    tvName.setText(SpanUtil.getSS(item.doctorName, key, color));
                    tvLevel.setText(StringUtil.notNull(item.doctorLevelText));
                    tvIntro.setVisibility(View.VISIBLE);
                    tvIntro.setText("擅长: " + SpanUtil.getSS(StringUtil.notNull(item.diseaseName, "暂无"), key, color));
                }else {
                    ImageUtil.showNetWorkImage(dvHeader, "", R.drawable.dept_nomal);
                    tvName.setText(SpanUtil.getSS(item.regDeptName, key, color));
                    tvLevel.setText("");
                    tvIntro.setVisibility(View.GONE);
                }
            }
            // getState yields a pair of badge text and background resource id; a null pair hides
            // the badge, and both parts are cast here without any further checks.
            Pair pair = item.getState();
            if (pair == null) {
                tvState.setVisibility(View.GONE);
            } else {
                tvState.setVisibility(View.VISIBLE);
                tvState.setText((CharSequence) pair.first);
                tvState.setBackgroundResource((int) pair.second);
            }
            // The click effect is applied on every bind to the row's root view.
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }
}
