/*
 * Searches the signed residents by name and lists them with the search key highlighted. doSearch
 * sends the key, scoped to team ids that come from the cached resident teams or else from the
 * app's index info. The results go to ResidentAdapter. Tapping a row's content view does one of
 * three things, depending on intent extras. In choose mode it hands the resident to the previous
 * IMGroupChooseAct and closes. When a consultIndexVo was supplied, it shows a confirm dialog that
 * returns a JSON resident card as the result. Otherwise it opens ResidentDetailsActivity for the
 * resident's signId.
 */
package com.bs.cloud.activity.app.residents;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.alibaba.fastjson.JSON;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.im.IMGroupChooseAct;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.base.BaseSearchActivity;
import com.bs.cloud.model.consultexpert.ConsultIndexVo;
import com.bs.cloud.model.consultexpert.ResidentCardVo;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.resident.ResidentAndTeamVo;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.LocalDataUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.SpanUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 居民搜索界面
 */
public class SearchResidentsActivity extends BaseSearchActivity {
    public static final String TEAMID = "teamId";
    private RecyclerView recyclerview;
    private ResidentAdapter adapter;
    /**
     * When this is non-null and choose mode is off, tapping a row opens the card dialog instead of
     * the details screen.
     */
    private ConsultIndexVo consultIndexVo;
    private Dialog builder;
    /**
     * Set from the boolean "Key1" extra, default false; when true it takes priority over every
     * other tap action.
     */
    boolean isChoose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        findView();
        showResultLay();
        initData();
    }

    private void getIntentData() {
        consultIndexVo = (ConsultIndexVo) getIntent().getSerializableExtra("consultIndexVo");
        isChoose = getIntent().getBooleanExtra("Key1", false);
    }

    @Override
    public void findView() {
        etSearch.setHint("输入居民姓名搜索");
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.bg, R.dimen.dip_1);
        adapter = new ResidentAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void doSearch(final String key) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.residentService");
        headers.put("X-Service-Method", "getSignResidentAndTeamIdsList");
        headers.put("X-Access-Token", baseActivity.application.getAccessToken());
        IndexVo indexInfo = baseActivity.application.getIndexInfo();
        List<Object> params = new ArrayList<>();
        Map<String, Object> param = new ArrayMap<>();
        param.put("tenantId", "hcn.chaoyang");
        // Team scoping has three cases. Cached teams are joined into a comma-separated list. With
        // no cached teams, indexInfo.giveTeamId() is used. When neither is available, teamId is
        // left out of the request.
        List<TeamVo> teams = LocalDataUtil.getInstance().getResidentTeam();
        if (teams != null && !teams.isEmpty()) {
            param.put("teamId", giveTeamId(teams));
        } else if (indexInfo != null) {
            param.put("teamId", indexInfo.giveTeamId());
        }
        // The typed key is sent as pName, and the request body is a single map inside the
        // parameter list.
        param.put("pName", key);
        params.add(param);
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, ResidentAndTeamVo.class, new NetClient.Listener<ResidentAndTeamVo>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ResidentAndTeamVo> result) {
                dismissLoadingDialog();
                // For a reply that is not a success, only the loading dialog is dismissed, and the
                // current list stays as it was.
                if (result.isSuccess()) {
                    restoreView();
                    if (!result.isEmpty()) {
                        restoreView();
                        ResidentAndTeamVo teamVo = result.data;
                        // setKey is called before setDatas, so rows bound from the new data
                        // highlight the new key. An empty list shows a toast and clears the
                        // adapter.
                        if (teamVo.list.size() > 0) {
                            adapter.setKey(key);
                            adapter.setDatas(teamVo.list);
                        } else {
                            showToast("未搜索到结果");
                            adapter.setDatas(null);
                        }
                    }
                }
            }

            @Override
            public void onFaile(Throwable error) {
                // On failure the refresh state is completed and the error view is shown before the
                // dialog is dismissed.
                refreshComplete();
                showErrorView();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Joins the team ids with commas and drops the trailing comma; for example, ids 12 and 34 give
     * "12,34," and then "12,34". A null or empty list gives "".
     */
    public String giveTeamId(List<TeamVo> teams) {
        StringBuilder builder = new StringBuilder();
        if (teams != null) {
            for (TeamVo vo : teams) {
                builder.append(vo.teamId).append(",");
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
        }
        return builder.toString();
    }

    /**
     * Taps reach this listener only through onItemViewClick, which the adapter calls from the
     * row's content view; onItemClick has an empty body.
     */
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {

        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object item, int position, int action) {
            ResidentRecordVo vo = (ResidentRecordVo) item;
            if (view.getId() == R.id.content) {
                if (isChoose) {
                    // The activity below this one receives the chosen resident only if it is an
                    // IMGroupChooseAct; the screen finishes either way.
                    Activity activity = ActivityManager.getInstance().findPreActivity(baseActivity);
                    if (activity instanceof IMGroupChooseAct) {
                        IMGroupChooseAct groupChooseAct = (IMGroupChooseAct) activity;
                        groupChooseAct.setSearchResult(vo);
                    }
                    finish();
                } else if (consultIndexVo != null) {
                    showResidentCardDialog(vo, position);
                } else {
                    Intent intent = new Intent(baseContext, ResidentDetailsActivity.class);
                    intent.putExtra("signId", vo.signId);
                    startActivity(intent);
                }
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            return false;
        }
    };

    private void showResidentCardDialog(final ResidentRecordVo item, final int position) {
        // The dialog is shown first, and its content is set only at the end with full-screen-width
        // layout params.
        builder = new Dialog(baseContext, R.style.dialog_fullscreen);
        builder.show();
        View layout = LayoutInflater.from(baseContext).inflate(R.layout.dialog_message_resident_card, null);
        LinearLayout.LayoutParams aLayoutParams = new LinearLayout.LayoutParams(AppApplication.getWidthPixels(), ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });

        layout.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On confirm, a ResidentCardVo is copied from the row. teamId goes through
                // Integer.parseInt, so a non-numeric teamId throws NumberFormatException here.
                ResidentCardVo cardVo = new ResidentCardVo();
                cardVo.address = item.address;
                cardVo.age = String.valueOf(item.age);
                cardVo.teamId = Integer.parseInt(item.teamId);
                cardVo.userPicture = item.personHeader;
                cardVo.signId = item.signId;
                cardVo.personName = item.personName;
                cardVo.sex = item.sex;
                cardVo.mpiId = item.mpiId;
                // The card is wrapped in brackets to form a one-element JSON array. It is returned
                // under "residentCardInfo" with RESULT_OK, and the activity finishes.
                String cardInfo = "[" + JSON.toJSONString(cardVo) + "]";
                Intent intent = new Intent();
                intent.putExtra("residentCardInfo", cardInfo);
                setResult(Activity.RESULT_OK, intent);
                finish();
                builder.dismiss();
            }
        });
        TextView tv_doctorName = (TextView) layout.findViewById(R.id.tv_doctorName);
        SimpleDraweeView iv_doctorIcon = (SimpleDraweeView) layout.findViewById(R.id.riv_head);
        TextView tv_residentName = (TextView) layout.findViewById(R.id.tv_residentName);
        // consultIndexVo is non-null here because this dialog is only opened from the branch that
        // checks it.
        tv_doctorName.setText(consultIndexVo.objName);
        ImageUtil.showNetWorkImage(iv_doctorIcon, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, null), iv_doctorIcon.getLayoutParams().width), R.drawable.avatar_none);
        tv_residentName.setText(item.personName);
        builder.setContentView(layout, aLayoutParams);
    }

    private void initData() {

    }

    /**
     * 居民签约列表的adapter
     */
    static class ResidentAdapter extends CommonAdapter<ResidentRecordVo> {

        /**
         * The current search key: when it is empty, name and address are shown plainly; otherwise
         * both are passed through SpanUtil.getSS with the key and the orange color.
         */
        private String key;

        public void setKey(String key) {
            this.key = key;
        }

        public ResidentAdapter() {
            super(R.layout.item_residents);
        }

        @Override
        protected void convert(final ViewHolder holder, final ResidentRecordVo item, final int position) {
            TextView tv_word = holder.getView(R.id.tv_word);
            SimpleDraweeView riv_head = holder.getView(R.id.riv_head);
            ImageView iv_sex = holder.getView(R.id.iv_sex);
            TextView tv_name = holder.getView(R.id.tv_name);
            TextView tv_age = holder.getView(R.id.tv_age);
            TextView tv_address = holder.getView(R.id.tv_address);
            ImageView iv_call_phone = holder.getView(R.id.iv_call_phone);
            final RelativeLayout content = holder.getView(R.id.content);
            TextView tv_number = holder.getView(R.id.tv_number);

            // The index letter and the call icon are always hidden in search results.
            tv_word.setVisibility(View.GONE);
            iv_call_phone.setVisibility(View.GONE);
            ImageUtil.showNetWorkImage(riv_head, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.personHeader), riv_head.getLayoutParams().width), R.drawable.avatar_none);
            iv_sex.setImageResource(item.isMan() ? R.drawable.service_plan_man : R.drawable.service_plan_woman);
            tv_age.setText(item.giveAge());
            if (TextUtils.isEmpty(key)) {
                tv_name.setText(StringUtil.notNull(item.personName));
                tv_address.setText(StringUtil.notNull(item.address));
            } else {
                int color = ContextCompat.getColor(holder.getContext(), R.color.orange);
                tv_name.setText(SpanUtil.getSS(item.personName, key, color));
                tv_address.setText(SpanUtil.getSS(item.address, key, color));
            }
            tv_number.setVisibility(View.VISIBLE);
            // execsum is shown as a badge, gray when it is zero and orange otherwise. Both cases
            // set the background because row views are reused.
            tv_number.setText(item.execsum + "");
            if (item.execsum == 0) {
                tv_number.setBackground(content.getResources().getDrawable(R.drawable.tv_bg_gray_90));
            } else {
                tv_number.setBackground(content.getResources().getDrawable(R.drawable.tv_bg_orange_90));
            }

            // A click on the content view forwards to onItemViewClick with action -1, using the
            // item and position captured when the row was bound.
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                    }
                }
            });
        }
    }

    @Override
    protected void clearHis() {

    }

    /**
     * No search history is built: createHis adds nothing and returns false, and clearHis has an
     * empty body.
     */
    @Override
    protected boolean createHis(LinearLineWrapLayout layout) {
        return false;
    }
}
