/*
 * Searches residents by name for constitution testing and opens a resident's detail screen when a
 * result is tapped. doSearch sends the service method taken from the "void" intent extra, plus a
 * body list holding a parameter map and the value added by buildTaskParam. The team filter comes
 * from the locally stored resident teams, joined with commas, or else from the app's index info.
 * Results fill MyAdapter, which highlights the search key in names and addresses; tapping a row
 * goes through onListItemClick.
 */
package com.bs.cloud.activity.app.home.bodytest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.base.BaseSearchActivity;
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
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.SpanUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 体质辨识--查找居民
 */
public class BodyTestSearchActivity extends BaseSearchActivity {

    MyAdapter adapter;
    ArrayList<ResidentRecordVo> dataList;
    /**
     * Used as the X-Service-Method header for every search, so the caller decides which server
     * method answers.
     */
    public String voidString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataList = (ArrayList<ResidentRecordVo>) getIntent().getSerializableExtra("data_list");
        voidString = getIntent().getStringExtra("void");
        findView();
    }

    @Override
    public void findView() {
        super.findView();
        setEnable(false);
        RecyclerViewUtil.initLinearV(baseContext,recyclerview, R.color.divider2bg,R.dimen.dp0_6,R.dimen.dp0,R.dimen.dp0);

        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        recyclerview.setAdapter(adapter);
    }

    /**
     * 在请求参数后追加任务类型
     */
    protected void buildTaskParam(ArrayList list) {
        // Appended after the parameter map, so the request body becomes [param, 2]; a subclass can
        // override this to send another value.
        list.add(2);
    }


    /**
     * Refresh, history and clearing are left as no-ops, and isEmpty always reports false.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    protected boolean createHis(LinearLineWrapLayout linearLineWrapLayout) {
        return false;
    }

    @Override
    protected void clearHis() {

    }


    /**
     * 查询居民
     */
    @Override
    protected void doSearch(final String key) {

        ArrayMap<String,String> arrayMap=new ArrayMap();
        arrayMap.put("X-Service-Id", "cas.chineseMedicineService");
        arrayMap.put("X-Service-Method", voidString);
        arrayMap.put("X-Access-Token",application.getAccessToken());


        IndexVo indexInfo = baseActivity.application.getIndexInfo();
        ArrayList arrayList = new ArrayList<>();
        // The parameter map is the first element of the request body; its tenantId is fixed.
        Map<String, String> param = new ArrayMap<>();
        param.put("tenantId", "hcn.chaoyang");

        List<TeamVo> residentTeam =  LocalDataUtil.getInstance().getResidentTeam();
        // Locally stored resident teams take priority over the index info; when neither is
        // available the teamId key is left out.
        if(residentTeam!=null&&!residentTeam.isEmpty()){
            param.put("teamId", giveTeamId(residentTeam));
        }else if(indexInfo!=null){
            param.put("teamId", indexInfo.giveTeamId());
        }
        // The typed search text is sent as pName.
        param.put("pName", key);

        arrayList.add(param);

        buildTaskParam(arrayList);

        NetClient.post(baseActivity,"*.jsonRequest",arrayMap,arrayList, ResidentAndTeamVo.class, new NetClient.Listener<ResidentAndTeamVo>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ResidentAndTeamVo> result) {
                dismissLoadingDialog();
                // A result that is not a success only dismisses the dialog; a success with no data
                // keeps the rows already shown.
                if(result.isSuccess()){
                    restoreView();
                    if (!result.isEmpty()) {
                        restoreView();

                        ResidentAndTeamVo residentRecordVoArrayList = result.data;
                        if(residentRecordVoArrayList.list.size()>0) {
                            // The key is set before the data so the rows drawn by setDatas
                            // highlight the new search term.
                            adapter.setKey(key);
                            adapter.setDatas(result.data.list);
                        }else{
                            showToast("未搜索到结果");
                            // An empty result list clears the previous rows and tells the user
                            // nothing was found.
                            adapter.setDatas(null);
                        }
                    }
                }
            }

            @Override
            public void onFaile(Throwable error) {
                refreshComplete();
                showErrorView();
                dismissLoadingDialog();
            }
        });

    }
    /**
     * Joins team ids with commas, e.g. teams "t1" and "t2" give "t1,t2"; a null or empty list
     * gives "", and the trailing comma is removed only when something was appended.
     */
    public String giveTeamId(List<TeamVo> teamVoList){
        StringBuilder sb=new StringBuilder();
        if(teamVoList!=null){
            for(TeamVo teamVo:teamVoList){
                sb.append(teamVo.teamId);
                sb.append(",");
            }
            if(sb.length()>0)
                sb.deleteCharAt(sb.length()-1);
        }
        return sb.toString();
    }

    static class MyAdapter extends CommonAdapter<ResidentRecordVo> {

        /**
         * While empty or null, rows show plain text instead of highlighted matches.
         */
        private String key;

        public void setKey(String keys){
            key=keys;
        }

        public MyAdapter() {
            super(R.layout.item_residents, null);
        }

        @Override
        protected void convert(ViewHolder holder, ResidentRecordVo s, int position) {
            TextView tvWord = holder.getView(R.id.tv_word);
            SimpleDraweeView rivHead = holder.getView(R.id.riv_head);
            ImageView ivSex = holder.getView(R.id.iv_sex);
            TextView tvName = holder.getView(R.id.tv_name);
            TextView tvAge = holder.getView(R.id.tv_age);
            TextView tvAddress = holder.getView(R.id.tv_address);
            ImageView ivCallPhone = holder.getView(R.id.iv_call_phone);
            RelativeLayout content = holder.getView(R.id.content);

            tvWord.setText(s.headerWord);
            ivCallPhone.setVisibility(View.GONE);

            String imgUrl = ImageUrlUtil.getUrl(Constants.HttpImgUrl, s.personHeader);
            // The head image URL is sized to the view's layout width, with a default avatar as
            // placeholder.
            ImageUtil.showNetWorkImage(rivHead, ImageSizeUtil.getHeaderUrl(imgUrl, rivHead.getLayoutParams().width), R.drawable.avatar_none);
            ivSex.setImageResource(s.isMan() ? R.drawable.service_plan_man : R.drawable.service_plan_woman);
            tvAge.setText(s.giveAge());


            // The header letter is filled in above but then always hidden on this screen, as is
            // the call button.
            tvWord.setVisibility(View.GONE);

            // With a key, every match in name and address is coloured orange; without one,
            // StringUtil.notNull guards the plain text.
            if (TextUtils.isEmpty(key)) {
                tvName.setText(StringUtil.notNull(s.personName));
                tvAddress.setText(StringUtil.notNull(s.address));
            } else {
                int color = ContextCompat.getColor(holder.getContext(), R.color.orange);
                tvName.setText(SpanUtil.getSS(s.personName, key, color));
                tvAddress.setText(SpanUtil.getSS(s.address, key, color));
            }

            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<ResidentRecordVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ResidentRecordVo> datas, int position) {
            onListItemClick(datas, position);
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, ResidentRecordVo residentRecordVo, int position, int viewId) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<ResidentRecordVo> datas, int position) {
            return false;
        }
    };


    /**
     * Passes the tapped resident as an intent extra, so ResidentRecordVo must be Serializable or
     * Parcelable for putExtra to accept it.
     */
    protected void onListItemClick(List<ResidentRecordVo> datas, int position) {
        ResidentRecordVo residentRecordVo = datas.get(position);

        Intent intent = new Intent(baseContext, BodyTestPersonDetailActivity.class);
        intent.putExtra("resident",residentRecordVo);
        startActivity(intent);
    }

}
