/*
 * Lets the user pick resident groups (labels) and hands the picked ones back to the caller. Each
 * load first seeds a local "默认" section with eleven fixed labels, then calls
 * residentService.findGroupNameCount for the current teams; counts for the default labels are
 * merged in by groupCode, and custom sections from the response are appended after it. Labels
 * matching the list passed in the "data" extra start out selected. Tapping a label chip toggles
 * its state, rebinds its section and rewrites the "确定(n)" action text; pressing that action
 * returns the selected labels in the "data" extra with RESULT_OK. Selection state lives on the
 * ResidentLabelVo objects themselves, which ManagementTypeAdapter reads both to draw check icons
 * and to collect the selection.
 */
package com.bs.cloud.activity.app.residents.inform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.resident.label.LabelNumberVo;
import com.bs.cloud.model.resident.label.ResidentLabelAllVo;
import com.bs.cloud.model.resident.label.ResidentLabelVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

import java.util.ArrayList;
import java.util.List;

/***
 * 人群选择(分组)
 */
public class InfoResidentGroupActivity extends BaseFrameActivity {


    /**
     * Sections given to the adapter; after onPrepare, index 0 is the local default section and
     * custom sections follow.
     */
    private List<ResidentLabelAllVo> residentLabelAllVos = new ArrayList<>();
    private ManagementTypeAdapter adapter;
    /**
     * Receives label-chip taps forwarded from createLabel, with parentPosition as the section
     * index and childPosition as the label index within it.
     */
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener<ResidentLabelAllVo>() {
        @Override
        public void onItemViewClick(View view, ViewHolder holder, ResidentLabelAllVo item, int parentPosition, int childPosition) {
            switch (view.getId()) {
                case R.id.ll_label:

                    // Only SELECTED and UNSELECTED are swapped; a label with any other state value
                    // is left as it is.
                    ResidentLabelVo labelVo = item.mapData.get(childPosition);
                    if (labelVo.state == ResidentLabelVo.SELECTED) {
                        labelVo.state = ResidentLabelVo.UNSELECTED;
                    } else if (labelVo.state == ResidentLabelVo.UNSELECTED) {
                        labelVo.state = ResidentLabelVo.SELECTED;
                    }
                    // Rebinding just the tapped section redraws its check icons from the new
                    // states.
                    adapter.update(parentPosition);
                    setSelectedCount();

                    break;
            }
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ResidentLabelAllVo> datas, int position) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            return false;
        }
    };
    private RecyclerView recyclerview;
    /**
     * Labels chosen on an earlier visit, used only to preselect matching labels after each load;
     * null when the caller sent none.
     */
    private ArrayList<ResidentLabelVo> firstSelected;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        firstSelected = (ArrayList) getIntent().getSerializableExtra("data");

        findView();
        initPtrFrameLayout();
        taskTypeNumber();
    }

    @Override
    public void onRefresh() {
        taskTypeNumber();
    }

    @Override
    public boolean isEmpty() {
        // Also answers true when findView has not yet created the adapter.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void findView() {
        findActionBar();

        actionBar.setTitle("选择人群");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        // Confirm action; postTextView hands over its TextView, kept in tvSelectCount so
        // setSelectedCount can rewrite the count later.
        actionBar.addAction(new DallavanActionBar.Action2() {
            @Override
            public void postTextView(TextView tvRight) {
                tvSelectCount = tvRight;
            }

            @Override
            public void performAction(View view) {

                // getSelected gives null when the adapter holds no sections and an empty list when
                // nothing is checked; both cases only show the toast.
                ArrayList<ResidentLabelVo> selected = adapter.getSelected();
                if (selected != null && !selected.isEmpty()) {

                    // Reuses the launching intent, so its other extras travel back with the result
                    // while "data" is overwritten by the new selection.
                    Intent intent = getIntent();
                    intent.putExtra("data", selected);
                    setResult(Activity.RESULT_OK, intent);
                    back();
                } else {
                    showToast("请先选择人群");
                }
            }

            @Override
            public void postImageView(ImageView ivRight) {

            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "确定(0)";
            }
        });
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.bg, R.dimen.dip_10);
        adapter = new ManagementTypeAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        recyclerview.setAdapter(adapter);

    }

    TextView tvSelectCount;

    /**
     * Fixed default labels keyed by groupCode "01" to "11"; their counts are replaced from the
     * response in onSuccess.
     */
    private List<ResidentLabelVo> giveList() {
        List<ResidentLabelVo> residentLabelVos = new ArrayList<>();
        residentLabelVos.add(new ResidentLabelVo("01", "孕产妇", 1));
        residentLabelVos.add(new ResidentLabelVo("02", "0-6岁儿童", 1));
        residentLabelVos.add(new ResidentLabelVo("03", "65岁以上老年人", 1));
        residentLabelVos.add(new ResidentLabelVo("04", "高血压人群", 1));
        residentLabelVos.add(new ResidentLabelVo("05", "糖尿病人", 1));
        residentLabelVos.add(new ResidentLabelVo("06", "重性精神疾病患者", 1));
        residentLabelVos.add(new ResidentLabelVo("07", "肺结核患者", 1));
        residentLabelVos.add(new ResidentLabelVo("08", "残疾人", 1));
        residentLabelVos.add(new ResidentLabelVo("09", "计生特殊家庭", 1));
        residentLabelVos.add(new ResidentLabelVo("10", "一般健康人群", 1));
        residentLabelVos.add(new ResidentLabelVo("11", "贫困人口", 1));
        return residentLabelVos;
    }

    private void taskTypeNumber() {
        // Without a team list no request is made and the views are left untouched.
        if (application.getIndexInfo().teamList == null) {

            return;
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("X-Service-Id", "cas.residentService");
        params.put("X-Service-Method", "findGroupNameCount");
        params.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> parameter = new ArrayList<>();
        // Positional arguments: a fixed string, then the team ids produced by giveTeamId.
        parameter.add("hcn.chaoyang");
        String teamIds = application.getIndexInfo().giveTeamId();
        parameter.add(teamIds);

        NetClient.post(baseActivity, "*.jsonRequest", params, parameter, LabelNumberVo.class, new NetClient.Listener<LabelNumberVo>() {
            @Override
            public void onPrepare() {
                // Clearing and re-seeding before the response means each refresh starts from fresh
                // label objects, so toggles made on this screen are lost; selection is restored
                // only from firstSelected through isAlreadySelectedFirst.
                residentLabelAllVos.clear();
                adapter.clear();
                //默认标签分组
                ResidentLabelAllVo labelVo = new ResidentLabelAllVo();
                labelVo.teamName = "默认";
                labelVo.mapData = giveList();
                residentLabelAllVos.add(labelVo);
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<LabelNumberVo> resultModel) {
                refreshComplete();
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        restoreView();

                        if (resultModel.data.default1 != null) {// 默认标签
                            // Server default1 entries are matched to local labels by groupCode and
                            // only num is copied; entries with codes not in giveList are ignored.
                            // Example: server entry "04" with num 37 makes the local "高血压人群" label
                            // show "(37)".
                            List<ResidentLabelVo> mapData = residentLabelAllVos.get(0).mapData;
                            for (ResidentLabelVo localVo : mapData) {
                                for (ResidentLabelVo labelVo : resultModel.data.default1) {
                                    if (localVo.groupCode.equals(labelVo.groupCode)) {
                                        localVo.num = labelVo.num;
                                    }
                                }
                                // Preselection runs for every local default label, whether or not
                                // a count was matched.
                                if (isAlreadySelectedFirst(localVo)) {
                                    localVo.state = ResidentLabelVo.SELECTED;
                                }
                            }
                        }
                        if (resultModel.data.custom != null) {
                            // Custom sections keep the response order and go after the default
                            // section.
                            for (ResidentLabelAllVo labelVo : resultModel.data.custom) {
                                if (labelVo.mapData != null) {// 自定义
                                    for (ResidentLabelVo residentLabelVo : labelVo.mapData) {
                                        if (isAlreadySelectedFirst(residentLabelVo)) {
                                            residentLabelVo.state = ResidentLabelVo.SELECTED;
                                        }
                                    }
                                }
                                // Each custom section is added even when its mapData is null.
                                residentLabelAllVos.add(labelVo);
                            }
                        }
                        // The count is refreshed after setDatas because getSelected reads the
                        // adapter's data.
                        adapter.setDatas(residentLabelAllVos);
                        setSelectedCount();
                    } else {
                        // The default section seeded in onPrepare is not handed to the cleared
                        // adapter here, so the list stays empty.
                        showEmptyView();
                    }
                } else {
                    showToast(resultModel.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                refreshComplete();
                showErrorView();

            }
        });

    }

    /**
     * Matching depends on the label's type: default labels compare groupCode, custom labels
     * compare groupId, each against every earlier chosen label; a label of any other type, or with
     * a null key, never matches. Example: a default label "05" is preselected when firstSelected
     * holds any entry whose groupCode is "05".
     */
    private boolean isAlreadySelectedFirst(ResidentLabelVo localVo) {
        if (firstSelected == null) {
            return false;
        }
        for (ResidentLabelVo firstSelectedVo : firstSelected) {
            if (localVo.type == ResidentLabelVo.TYPE_CODE_DEFAULT && localVo.groupCode != null && localVo.groupCode.equals(firstSelectedVo.groupCode)) {
                return true;
            } else if (localVo.type == ResidentLabelVo.TYPE_CODE_CUSTOM && localVo.groupId != null && localVo.groupId.equals(firstSelectedVo.groupId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The text counts selected labels across all sections; three checked labels give "确定(3)".
     */
    private void setSelectedCount() {
        ArrayList<ResidentLabelVo> selected = adapter.getSelected();
        if (selected != null && !selected.isEmpty()) {

            tvSelectCount.setText("确定(" + selected.size() + ")");
        } else {
            tvSelectCount.setText("确定(0)");
        }
    }


    /**
     * Binds one section per row: its title plus a wrapping layout of label chips that is rebuilt
     * on every bind.
     */
    static class ManagementTypeAdapter extends CommonAdapter<ResidentLabelAllVo> {

        public ManagementTypeAdapter() {
            super(R.layout.item_info_choice_group);
        }

        @Override
        protected void convert(final ViewHolder holder, final ResidentLabelAllVo item, final int position) {

            final TextView tvLabel = (TextView) holder.getView(R.id.tv_label);
            final LinearLineWrapLayout layLabel = (LinearLineWrapLayout) holder.getView(R.id.layLabel);

            tvLabel.setText(item.teamName);

            // Chips are cleared first because the holder's layout may still hold chips from
            // another section.
            layLabel.removeAllViews();
            List<ResidentLabelVo> mapData = item.mapData;
            // Sections with a team stop at a null or empty mapData and skip labels whose
            // isDefault() is true; the other branch adds every label and expects mapData to be
            // non-null.
            if (item.isHaveTeam()) {// 自定义标签
                if (mapData == null || mapData.isEmpty()) {
                    return;
                }
                for (int i = 0; i < mapData.size(); i++) {
                    if (mapData.get(i).isDefault()) {
                        continue;
                    }
                    View label = createLabel(holder, item, position, i);
                    layLabel.addView(label);
                }
            } else {
                for (int i = 0; i < mapData.size(); i++) {// 默认标签
                    View label = createLabel(holder, item, position, i);
                    layLabel.addView(label);
                }
            }
        }

        /**
         * Walks every section in order and collects the labels whose state is SELECTED; these are
         * the same objects the adapter draws, not copies.
         */
        public ArrayList<ResidentLabelVo> getSelected() {

            List<ResidentLabelAllVo> datas = getDatas();
            if (datas == null || datas.isEmpty()) {
                return null;
            }

            ArrayList<ResidentLabelVo> list = new ArrayList<>();
            for (ResidentLabelAllVo labelAllVo : datas) {// 整个页面标签
                if (labelAllVo.mapData == null || labelAllVo.mapData.isEmpty()) {
                    continue;
                }
                for (ResidentLabelVo residentLabelVo : labelAllVo.mapData) {// 单组标签
                    if (residentLabelVo.state == ResidentLabelVo.SELECTED) {
                        list.add(residentLabelVo);
                    }
                }
            }
            return list;
        }

        /***
         * 创建标签
         */
        private View createLabel(final ViewHolder holder, final ResidentLabelAllVo item, final int position, final int tPos) {
            // Delegates to the full overload with fixed styling arguments.
            return createLabel(holder, item, position, tPos, R.color.white, R.color.actionbar_bg1, R.drawable.gray_big_round_rect_ee, "");
        }

        private View createLabel(final ViewHolder holder, final ResidentLabelAllVo item, final int position, final int tPos, @ColorRes int textColorRes, @ColorRes int bgColorRes, @DrawableRes int drawableRes, String attrFormat) {
            int screenWidth = AppApplication.getWidthPixels();

            LinearLayout labelView = (LinearLayout) View.inflate(holder.getContext(), R.layout.item_info_choice_group_item, null);
            LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(screenWidth, LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
            TextView tvLabelName = (TextView) labelView.findViewById(R.id.tvName);
            TextView tvLabelNumber = (TextView) labelView.findViewById(R.id.tvNumber);


            ImageView ivSelected = (ImageView) labelView.findViewById(R.id.ivSelected);

            ResidentLabelVo labelVo = item.mapData.get(tPos);
            ivSelected.setImageResource(labelVo.state == ResidentLabelVo.SELECTED ? R.drawable.btn_checked_n : R.drawable.btn_checked_p);
            tvLabelName.setText(labelVo.groupName);
            tvLabelNumber.setText("(" + labelVo.num + ")");
            // The click carries the section position and label index so the activity's listener
            // can locate item.mapData.get(tPos) and toggle it.
            labelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, tPos);
                    }
                }
            });

            labelView.setLayoutParams(params);
            return labelView;
        }
    }
}
