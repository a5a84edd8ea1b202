/*
 * Lets the user pick resident labels grouped by population and returns the picked labels to the
 * caller. Intent extras (mpiId, teamId, member, earlier picks) are read first; then one of two
 * "cas.residentService" requests loads the groups. A non-null mpiId calls getAllPersonGroup, which
 * yields a default and a team-specific group; otherwise getPersonGroup is sent the member's age
 * and sex and yields one default group. Earlier picks are marked selected before the list is bound
 * to the adapter. Tapping a label goes through the adapter into the activity's listener, which
 * toggles it and redraws, and the save action collects every SELECTED label into the result
 * intent.
 */
package com.bs.cloud.activity.app.residents.managementtype;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.confirmsign.SignPersonVo;
import com.bs.cloud.model.resident.label.ResidentAllPersonGroup;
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
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResidentLabelActivity extends BaseFrameActivity {

    /**
     * Extra keys of the launch intent: TEAMID and MPIID choose and parameterise the request,
     * HIS_DATA holds labels picked earlier, and RESULT carries the selected ResidentLabelVo list
     * back to the caller.
     */
    public static final String TEAMID = "teamId";
    public static final String MPIID = "mpiId";
    public static final String HIS_DATA = "hisData";
    public final static String RESULT = "result";
    private RecyclerView recyclerview;
    private ResiderntLabelAdapter adapter;
    private List<ResidentLabelAllVo> labelAllLists;
    private List<ResidentLabelVo> hisLabelList;
    private int teamId;
    private String mpiId;
    private SignPersonVo signPersonVo;

    /**
     * Only onItemViewClick does work; the adapter calls it from createLabel with the group object
     * and the label's index inside that group.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<ResidentLabelAllVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ResidentLabelAllVo> list, int position) {
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, ResidentLabelAllVo signPersonGroupBean, int groupPosition, int childPosition) {
            // childPosition indexes signPersonGroupBean of the tapped group, matching the labelPos
            // that createLabel captured for this view.
            ResidentLabelVo entity = signPersonGroupBean.signPersonGroupBean.get(childPosition);
            // Only SELECTED and UNSELECTED swap with each other; a label in any other state keeps
            // it, so the tap changes nothing for it.
            if (entity.state == ResidentLabelVo.SELECTED) {
                entity.state = ResidentLabelVo.UNSELECTED;
            } else if (entity.state == ResidentLabelVo.UNSELECTED) {
                entity.state = ResidentLabelVo.SELECTED;
            }
            // For a label whose isDefault() is true, the group's filtExclusion is run after the
            // toggle, on both selecting and deselecting, so other labels in the same group may
            // change state too.
            if (entity.isDefault()) signPersonGroupBean.filtExclusion(entity);
            // A full redraw is needed because convert rebuilds every label view from the current
            // states; changing the model alone leaves the old colours and icons on screen.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        labelAllLists = new ArrayList<>();
        getIntentData();
        findView();
        taskLabelData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("管理类型");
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

        // Save action: walks every group and keeps labels whose state is SELECTED. For example,
        // two groups with 3 and 2 labels, one selected in each, return a list of 2.
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                List<ResidentLabelVo> list = new ArrayList<>();
                List<ResidentLabelAllVo> familyList = adapter.getDatas();
                for (ResidentLabelAllVo residentLabelAllVo : familyList) {
                    for (ResidentLabelVo itemVo : residentLabelAllVo.signPersonGroupBean) {
                        if (itemVo.state == ResidentLabelVo.SELECTED) list.add(itemVo);
                    }
                }

                // With nothing selected the activity stays open and only a toast ("select at least
                // one label") is shown, so the caller never receives an empty result.
                if (list.size() == 0) {
                    showToast("至少选择一个标签");
                    return;
                } else {
                    // The launch intent itself is reused as the result, so the caller also gets
                    // back its own extras (teamId, mpiId, hisData) next to RESULT and "member".
                    getIntent().putExtra(RESULT, (Serializable) list);
                    getIntent().putExtra("member", signPersonVo);
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "保存";
            }
        });

        initPtrFrameLayout();
        setEnable(false);

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.bg, R.dimen.dip_1);
        adapter = new ResiderntLabelAdapter();
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(adapterListener);
    }

    private void getIntentData() {
        // Earlier picks may be absent; initHistory treats a null or empty list as nothing to
        // restore.
        hisLabelList = (List<ResidentLabelVo>) getIntent().getSerializableExtra(HIS_DATA);

        // When the caller sends no team id, -1 is used and is still passed on to the
        // getAllPersonGroup request.
        teamId = getIntent().getIntExtra(TEAMID, -1);
        mpiId = getIntent().getStringExtra(MPIID);
        signPersonVo = (SignPersonVo) getIntent().getSerializableExtra("member");
    }

    /**
     * Choose the request from the presence of mpiId alone; teamId is not checked here.
     */
    private void taskLabelData() {
        if (mpiId != null) {
            taskLabelDataByMpiId();
        } else {
            taskLabelDataNoMpiId();
        }
    }

    private void taskLabelDataNoMpiId() {
        // Without a member there is no age or sex to send, so no request is made and no loading,
        // empty or error view is shown.
        if (signPersonVo == null) return;
        ArrayMap<String, String> headMap = new ArrayMap<>();
        headMap.put("X-Service-Id", "cas.residentService");
        headMap.put("X-Service-Method", "getPersonGroup");
        headMap.put("X-Access-Token", application.getAccessToken());

        // The request body is a one-element list holding a map with the member's age and sex.
        List parameter = new ArrayList();
        ArrayMap parameterMap = new ArrayMap();
        parameterMap.put("age", signPersonVo.age);
        parameterMap.put("sex", signPersonVo.sex);
        parameter.add(parameterMap);
        NetClient.post(baseActivity, "*.jsonRequest", headMap, parameter, ResidentLabelVo.class, new NetClient.Listener<ArrayList<ResidentLabelVo>>() {

            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<ResidentLabelVo>> resultModel) {
                refreshComplete();
                if (resultModel.isSuccess()) {
                    if (resultModel.isEmpty()) {
                        showEmptyView();
                        return;
                    }
                    restoreView();
                    // The returned labels form a single group titled "默认"; a null or empty list
                    // adds no group.
                    if (resultModel.data != null && resultModel.data.size() != 0) {
                        ResidentLabelAllVo labelAll = new ResidentLabelAllVo();
                        labelAll.signPersonGroupBean = resultModel.data;
                        labelAll.teamName = "默认";
                        labelAllLists.add(labelAll);
                    }
                    // History is applied before setDatas so restored selections show on the first
                    // draw.
                    initHistory();
                    adapter.setDatas(labelAllLists);
                } else {
                    showToast(resultModel.getToast());
                    // A server-side failure shows the server's toast and then reuses onFaile to
                    // switch to the error view.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                showErrorView();
            }
        });
    }


    /**
     * Positional parameters: mpiId first, then teamId.
     */
    private void taskLabelDataByMpiId() {
        ArrayMap<String, String> headMap = new ArrayMap<>();
        headMap.put("X-Service-Id", "cas.residentService");
        headMap.put("X-Service-Method", "getAllPersonGroup");
        headMap.put("X-Access-Token", application.getAccessToken());

        List parameter = new ArrayList();
        parameter.add(mpiId);
        parameter.add(teamId);
        NetClient.post(baseActivity, "*.jsonRequest", headMap, parameter, ResidentAllPersonGroup.class, new NetClient.Listener<ResidentAllPersonGroup>() {

            @Override
            public void onPrepare() {
                showLoadingView();

            }

            @Override
            public void onSuccess(ResultModel<ResidentAllPersonGroup> resultModel) {
                refreshComplete();
                if (resultModel.isSuccess()) {
                    if (resultModel.isEmpty()) {
                        showEmptyView();
                        return;
                    }
                    restoreView();
                    // The default group is added before the custom group, so it always comes first
                    // when both are present; an empty group is skipped.
                    if (resultModel.data.defaultPersonGroup != null && resultModel.data.defaultPersonGroup.size() != 0) {
                        ResidentLabelAllVo labelAll = new ResidentLabelAllVo();
                        labelAll.signPersonGroupBean = resultModel.data.defaultPersonGroup;
                        labelAll.teamName = "默认";
                        labelAllLists.add(labelAll);
                    }
                    if (resultModel.data.customPersonGroup != null && resultModel.data.customPersonGroup.size() != 0) {
                        ResidentLabelAllVo labelAll = new ResidentLabelAllVo();
                        labelAll.signPersonGroupBean = resultModel.data.customPersonGroup;
                        // Only the custom group carries the team id and team name; the default
                        // group is titled "默认".
                        labelAll.teamId = resultModel.data.teamId;
                        labelAll.teamName = resultModel.data.teamName;
                        labelAllLists.add(labelAll);
                    }
                    initHistory();
                    adapter.setDatas(labelAllLists);
                } else {
                    showToast(resultModel.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                showErrorView();
            }
        });
    }

    // Marks previously chosen labels (matched by groupCode) as selected
    private void initHistory() {
        // Compares every earlier pick with every label of every group, with no early exit. With 2
        // earlier picks and groups of 3 and 4 labels that is 2 × 7 = 14 comparisons, and a
        // groupCode present in both groups selects the label in each.
        if (hisLabelList == null || hisLabelList.size() == 0) return;
        for (int i = 0; i < hisLabelList.size(); i++) {
            ResidentLabelVo hisVo = hisLabelList.get(i);
            for (int j = 0; j < labelAllLists.size(); j++) {
                ResidentLabelAllVo allVo = labelAllLists.get(j);
                if (allVo.signPersonGroupBean == null || allVo.signPersonGroupBean.size() == 0) continue;
                for (int k = 0; k < allVo.signPersonGroupBean.size(); k++) {
                    ResidentLabelVo itemVo = allVo.signPersonGroupBean.get(k);
                    if (!TextUtils.equals(itemVo.groupCode, hisVo.groupCode)) continue;
                    itemVo.state = ResidentLabelVo.SELECTED;
                    // Restoring a default label runs filtExclusion, just like a user tap, so the
                    // restored states follow the same rule.
                    if (itemVo.isDefault()) allVo.filtExclusion(itemVo);
                }
            }
        }
    }


    @Override
    public void onRefresh() {
        taskLabelData();
    }

    @Override
    public boolean isEmpty() {
        // Emptiness depends only on whether any group was added, not on how many labels the groups
        // hold.
        return labelAllLists.isEmpty();
    }


    /**
     * Each row is one group: a header with the group name and an arrow, and a wrapping layout
     * holding one view per label.
     */
    static class ResiderntLabelAdapter extends CommonAdapter<ResidentLabelAllVo> {

        public ResiderntLabelAdapter() {
            super(R.layout.item_resident_label_save);
        }

        @Override
        protected void convert(ViewHolder holder, ResidentLabelAllVo item, final int position) {
            LinearLineWrapLayout layLabel;
            TextView tvLabel;
            RelativeLayout rlLabel;
            ImageView iv_arrow;
            rlLabel = (RelativeLayout) holder.getView(R.id.rl_label);
            tvLabel = (TextView) holder.getView(R.id.tv_label);
            iv_arrow = (ImageView) holder.getView(R.id.iv_arrow);
            layLabel = (LinearLineWrapLayout) holder.getView(R.id.layLabel);
            tvLabel.setText(item.teamName + "人群");
            // Rows are reused, so old label views are removed before the current group's labels
            // are added; without this, labels from an earlier bind would pile up.
            layLabel.removeAllViews();
            // The arrow animation runs on every bind, so a redraw after a label tap rotates the
            // arrow of each expanded group again, from 0 to 180.
            arrowAnim(item.state, iv_arrow);
            if (item.state) {
                layLabel.setVisibility(View.VISIBLE);
            } else {
                layLabel.setVisibility(View.GONE);
            }
            for (int i = 0; i < item.signPersonGroupBean.size(); i++) {
                layLabel.addView(createLabel(holder, item, position, i));
            }

            // Expanding or collapsing changes visibility directly and stores the flag on the group
            // item, so the next bind after scrolling or a redraw shows the same state.
            rlLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.state = !item.state;
                    if (item.state) {
                        layLabel.setVisibility(View.VISIBLE);
                        arrowAnim(true, iv_arrow);

                    } else {
                        layLabel.setVisibility(View.GONE);
                        arrowAnim(false, iv_arrow);
                    }
                }
            });

        }

        /**
         * Rotates the arrow 0 to 180 degrees for an expanded group and back to 0 for a collapsed
         * one, using the nineoldandroids ObjectAnimator.
         */
        public void arrowAnim(boolean isChecked, View v) {
            // 箭头动画
            if (isChecked) {
                ObjectAnimator.ofFloat(v, "rotation", 0, 180).start();
            } else {
                ObjectAnimator.ofFloat(v, "rotation", 180, 0).start();
            }
        }

        /**
         * Builds the view for one label; groupPos and labelPos are captured by the click listener
         * and passed to onItemViewClick.
         */
        private View createLabel(final ViewHolder holder, final ResidentLabelAllVo allVo, final int groupPos, final int labelPos) {

            LinearLayout baseView = (LinearLayout) View.inflate(holder.getContext(), R.layout.item_resident_label, null);
            LinearLineWrapLayout.LayoutParams lp = new LinearLineWrapLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView tvLabel = (TextView) baseView.findViewById(R.id.tv_label);
            ImageView ivState = (ImageView) baseView.findViewById(R.id.iv_state);

            final ResidentLabelVo labelVo = allVo.signPersonGroupBean.get(labelPos);
            tvLabel.setText(labelVo.groupName);
            // Labels with state CANT_SELECTED or above are shown in grey and get no click
            // listener, so they can never reach the activity's toggle.
            if (labelVo.state >= ResidentLabelVo.CANT_SELECTED) {
                // Context.getColor exists only from API 23; older devices use the Resources
                // variant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tvLabel.setTextColor(holder.getContext().getColor(R.color.gray_text));
                } else {
                    tvLabel.setTextColor(holder.getContext().getResources().getColor(R.color.gray_text));
                }
                baseView.setClickable(false);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tvLabel.setTextColor(holder.getContext().getColor(R.color.black_text));
                } else {
                    tvLabel.setTextColor(holder.getContext().getResources().getColor(R.color.black_text));
                }
                baseView.setClickable(true);
                baseView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener field comes from the base adapter and is set by the
                                // activity in findView; if it is not set, a tap does nothing.
                                if (mOnItemClickListener != null) {
                                    mOnItemClickListener.onItemViewClick(v, holder,allVo, groupPos, labelPos);
                                }
                            }
                        }
                );
            }
            // btn_checked_n is shown only for SELECTED; every other state, including
            // CANT_SELECTED, shows btn_checked_p.
            ivState.setBackgroundResource(labelVo.state == ResidentLabelVo.SELECTED ? R.drawable.btn_checked_n : R.drawable.btn_checked_p);
            baseView.setLayoutParams(lp);
            return baseView;
        }

    }
}
