/*
 * Shows resident groups for the teams in the app's index info as a list of cards, each holding a
 * two-column grid of labels with member counts. taskTypeNumber posts a findGroupNameCount request.
 * On success it rebuilds the shared residentLabelAllVos list, with the default group first and the
 * custom groups after, and hands it to ManagementTypeAdapter. Each card's grid is a
 * TypeItemAdapter whose taps pass through ManagementTypeAdapter to itemClickListener, which opens
 * the search, team-label or label-detail screen. Bus events for added or deleted groups, labels
 * and people re-run the same request.
 */
package com.bs.cloud.activity.app.residents.managementtype;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.event.ClassifyAddEvent;
import com.bs.cloud.model.event.ClassifyAddPersonEvent;
import com.bs.cloud.model.event.ClassifyDelEvent;
import com.bs.cloud.model.event.CustomCrowdTypeEvent;
import com.bs.cloud.model.event.CustomDeletePerEvent;
import com.bs.cloud.model.resident.label.LabelNumberVo;
import com.bs.cloud.model.resident.label.ResidentLabelAllVo;
import com.bs.cloud.model.resident.label.ResidentLabelVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
    人群分类
 */
public class ManagementTypeActivity extends BaseFrameActivity {
    private RecyclerView recyclerview;
    private ManagementTypeAdapter adapter;
    /**
     * Holds the groups in display order: the default group when present, then each custom group as
     * received.
     */
    private List<ResidentLabelAllVo> residentLabelAllVos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        findView();
        initPtrFrameLayout();
        // Must exist before taskTypeNumber runs, because the success callback clears and refills
        // this list.
        residentLabelAllVos = new ArrayList<>();
        taskTypeNumber();
    }

    @Override
    public void onRefresh() {
        taskTypeNumber();
    }

    @Override
    public boolean isEmpty() {
        // Reports empty until findView has created the adapter, and afterwards whenever the
        // adapter holds no groups.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("人群分类");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });

        setEnable(false);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.bg, R.dimen.dp5);
        // Each card forwards taps on its new-label button and on its labels to itemClickListener,
        // so all navigation is decided in one place.
        adapter = new ManagementTypeAdapter(baseActivity);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerview.setAdapter(adapter);
    }

    /**
     * 获取任务类型个数
     */
    private void taskTypeNumber() {
        // Without a team list no request is made, and the loading, empty and error views are left
        // as they are.
        if (application.getIndexInfo().teamList == null)
            return;
        // The headers carry the service and method to call, together with the access token. The
        // body carries the arguments in order: a fixed string, then the team ids.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.residentService");
        header.put("X-Service-Method", "findGroupNameCount");
        header.put("X-Access-Token", application.getAccessToken());

        List<Object> body = new ArrayList<>();
        body.add("hcn.chaoyang");
        body.add(application.getIndexInfo().getTeamIds());
        NetClient.post(baseActivity, "*.jsonRequest", header, body, LabelNumberVo.class, new NetClient.Listener<LabelNumberVo>() {

            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<LabelNumberVo> rm) {
                // The refresh indicator is stopped before any branch, so it ends whether the data,
                // empty or error view follows.
                refreshComplete();
                if (rm.isSuccess()) {
                    if (!rm.isEmpty()) {
                        restoreView();
                        // Clearing before adding keeps a refresh from appending a second copy of
                        // every group.
                        residentLabelAllVos.clear();
                        // The default counts arrive without a group wrapper, so a group titled 默认
                        // is built around them. No teamId is set on it.
                        if (rm.data.default1 != null) {
                            ResidentLabelAllVo residentLabelAllVo = new ResidentLabelAllVo();
                            residentLabelAllVo.teamName = "默认";
                            residentLabelAllVo.mapData = rm.data.default1;
                            residentLabelAllVos.add(residentLabelAllVo);
                        }
                        if (rm.data.custom != null) {
                            for (ResidentLabelAllVo residentLabelAllVo : rm.data.custom) {
                                residentLabelAllVos.add(residentLabelAllVo);
                            }
                        }
                        // The same list instance is handed to the adapter on every load.
                        adapter.setDatas(residentLabelAllVos);
                    } else {
                        showEmptyView();
                    }
                } else {
                    // A result the server rejects shows its message, then goes through the same
                    // handling as a network failure: refresh stopped and error view shown.
                    showToast(rm.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable ex) {
                refreshComplete();
                showErrorView();
            }
        });

    }


    /**
     * 刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reflash(ClassifyDelEvent event) {
        // Any change to groups reloads the whole list rather than patching one card. Delivery is
        // on the main thread, where the views are touched.
        taskTypeNumber();
    }

    /**
     * 刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reflash(ClassifyAddEvent event) {
        taskTypeNumber();
    }

    /**
     * 刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reflash(CustomDeletePerEvent event) {
        taskTypeNumber();
    }

    /**
     * 刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reflash(CustomCrowdTypeEvent event) {
        taskTypeNumber();
    }

    /**
     * 添加标签刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reflash(ClassifyAddPersonEvent event) {
        // Goes through onRefresh, which issues the same request as the other handlers.
        onRefresh();
    }

    /**
     * Receives every tap forwarded by the cards. Only the per-view callback acts: whole-item
     * clicks do nothing and long clicks are not consumed.
     */
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener<ResidentLabelAllVo>() {

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ResidentLabelAllVo> datas, int pos) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List datas, int pos) {
            return false;
        }

        @Override
        public void onItemViewClick(View v, ViewHolder holder, ResidentLabelAllVo data, int pos, int tPos) {
            Intent intent = null;

            // The tapped view's id selects the target: the new-label button, or a label. For a
            // label, tPos is its index in mapData, or -1 for the team's overall entry. For
            // example, a tap on a team's third label arrives as tPos 2 and opens
            // LabelDetailsActivity with mapData.get(2).
            if (v.getId() == R.id.tv_newLabel) {
                intent = new Intent(baseContext, AddResidentSearchActivity.class);
                intent.putExtra("teamId", data.teamId);
                intent.putExtra("source", 1);

            } else if (v.getId() == R.id.ll_label) {
                if (tPos == -1) {
                    intent = new Intent(baseContext, TeamAllLabelActivity.class);
                    intent.putExtra("teamId", data.teamId);

                } else {
                    intent = new Intent(baseContext, LabelDetailsActivity.class);
                    intent.putExtra("label", data.mapData.get(tPos));
                }

            }
            startActivity(intent);
        }
    };


    /**
     * Binds one group's labels as cards in the nested grid. type picks the styling: "default"
     * gives gray, any other value gives blue. mNumber is the count shown on an overall entry.
     */
    static class TypeItemAdapter extends CommonAdapter<ResidentLabelVo> {
        private final String type;
        private final String mNumber;
        private final int tPos;

        public TypeItemAdapter(List<ResidentLabelVo> list, String type, String number) {
            super(R.layout.item_resident_label_num, list);
            this.type = type;
            this.mNumber = number;
            // tPos is -1 for a null list and the list size otherwise, so 3 labels give 3. Only the
            // -1 value changes what convert shows, turning the entry into a 全部 card with mNumber.
            if (list == null) {
                tPos = -1;
            } else {
                tPos = list.size();
            }
        }

        @Override
        protected void convert(final ViewHolder holder, final ResidentLabelVo residentLabelAllVo, final int position) {
            final RelativeLayout rlBg = holder.getView(R.id.rl_bg);
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvNumber = holder.getView(R.id.tvNumber);
            if (type.equals("default")) {
                rlBg.setBackgroundResource(R.drawable.gray_big_round_rect_ee);
                tvNumber.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.actionbar_bg1));
            } else {
                rlBg.setBackgroundResource(R.drawable.bule_big_round_rect_n);
                tvNumber.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.white));
            }
            tvName.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.white));
            if (type.equals("default")) {
                tvName.setText(residentLabelAllVo.groupName);
                // Concatenation turns the count into text, so a numeric count never reaches the
                // setText overload that reads a resource id.
                tvNumber.setText("" + residentLabelAllVo.num);
            } else {
                if (tPos == -1) {
                    tvName.setText("全部");
                    tvNumber.setText(mNumber);
                } else {
                    tvName.setText(residentLabelAllVo.groupName);
                    tvNumber.setText("" + residentLabelAllVo.num);
                }
            }
            // The click passes this adapter's tPos field, not the row position.
            // ManagementTypeAdapter.labels replaces it with the position before it reaches the
            // activity.
            rlBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v, holder, residentLabelAllVo, position, tPos);
                    }
                }
            });
        }

    }

    /**
     * Binds one card per group: a title, a new-label button for team groups, and a nested grid of
     * the group's labels.
     */
    static class ManagementTypeAdapter extends CommonAdapter<ResidentLabelAllVo> {
        private Activity activity;

        public ManagementTypeAdapter(Activity activity) {
            super(R.layout.item_resident_label_all);
            this.activity = activity;
        }

        @Override
        protected void convert(final ViewHolder holder, final ResidentLabelAllVo residentLabelAllVo, final int position) {
            TextView tvLabel = holder.getView(R.id.tv_label);
            final TextView tv_newLabel = holder.getView(R.id.tv_newLabel);
            RecyclerView recyclerview_management_type = holder.getView(R.id.recyclerview_management_type);
            LinearLineWrapLayout mlayFrom = (LinearLineWrapLayout) holder.getView(R.id.layLabel);

            tvLabel.setText(residentLabelAllVo.teamName + "人群");
            // Team groups get the blue "customize" grid and the new-label button. Other groups get
            // the gray "default" grid with the button hidden.
            if (residentLabelAllVo.isHaveTeam()) {
                tv_newLabel.setVisibility(View.VISIBLE);
                // When a team has no labels, the nested grid is cleared, so a recycled row does not
                // keep the adapter it had before.
                if (residentLabelAllVo.mapData != null) {
                    recyclerview_management_type.setLayoutManager(new GridLayoutManager(holder.getContext(), 2));
                    recyclerview_management_type.setAdapter(labels(holder, residentLabelAllVo, position, new TypeItemAdapter(residentLabelAllVo.mapData, "customize", "0")));
                } else {
                    recyclerview_management_type.setAdapter(null);
                }
            } else {
                // The wrap layout is emptied so a recycled row shows none of the label views it
                // held before.
                mlayFrom.removeAllViews();
                tv_newLabel.setVisibility(View.GONE);
                // A new layout manager and adapter are set on every bind, because the row may have
                // been recycled from another group.
                recyclerview_management_type.setLayoutManager(new GridLayoutManager(holder.getContext(), 2));
                recyclerview_management_type.setAdapter(labels(holder, residentLabelAllVo, position, new TypeItemAdapter(residentLabelAllVo.mapData, "default", "")));
            }

            EffectUtil.addClickEffect(tv_newLabel);
            // The button reports -1 as the label index. Its id, not the index, makes the activity
            // open the search screen with the group's teamId.
            tv_newLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v, holder, residentLabelAllVo, position, -1);
                    }
                }
            });

        }

        /**
         * A tap on a label of the grid goes on to this adapter's listener as a tap on the group's
         * label (ll_label) at the label's index.
         */
        private TypeItemAdapter labels(final ViewHolder holder, final ResidentLabelAllVo group, final int position, TypeItemAdapter labels) {
            // The listener is set before the adapter is returned, so every grid built in convert
            // forwards taps. The outer card's holder and position are used, so the activity
            // receives the whole group and the label's row index.
            labels.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<ResidentLabelVo>() {
                @Override
                public void onItemViewClick(View v, ViewHolder label, ResidentLabelVo item, int index, int tPos) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(label.getConvertView(), holder, group, position, index);
                    }
                }
            });
            return labels;
        }

        /**
         * 快捷方法
         */
        private View createLabel(ViewHolder holder, ResidentLabelAllVo testVo, int position, int posAll) {
            // Uses the default styling: white name, actionbar_bg1 count, gray background and an
            // empty count text, the same look TypeItemAdapter gives the "default" type.
            return createLabel(holder, testVo, position, posAll, R.color.white, R.color.actionbar_bg1, R.drawable.gray_big_round_rect_ee, "");
        }

        /**
         * 创建标签
         *
         * @param textColor 字体颜色
         * @param ColorRes  人数字体颜色
         * @param bgRes     背景图
         * @param number    人数
         */
        private View createLabel(final ViewHolder holder, final ResidentLabelAllVo testVo, final int position, final int posAll, int textColor, int ColorRes, int bgRes, String number) {
            // Each label is half the screen width, so at most two fit on a line of the wrap
            // layout. On a screen 1080 pixels wide that is 540 pixels.
            int wid = AppApplication.getWidthPixels() / 2;

            LinearLayout vItem = (LinearLayout) View.inflate(holder.getContext(), R.layout.item_resident_label_num, null);
            LinearLineWrapLayout.LayoutParams layoutParms = new LinearLineWrapLayout.LayoutParams(wid, LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
            final RelativeLayout rlBg = (RelativeLayout) vItem.findViewById(R.id.rl_bg);
            TextView tvName = (TextView) vItem.findViewById(R.id.tvName);
            TextView tvNumber = (TextView) vItem.findViewById(R.id.tvNumber);

            rlBg.setBackgroundResource(bgRes);
            tvName.setTextColor(ContextCompat.getColor(holder.getContext(), textColor));
            tvNumber.setTextColor(ContextCompat.getColor(holder.getContext(), ColorRes));
            // posAll of -1 builds the overall entry with the given number. Any other value must be
            // a valid index into testVo.mapData.
            if (posAll == -1) {
                tvName.setText("全部");
                tvNumber.setText(number);
            } else {
                tvName.setText(testVo.mapData.get(posAll).groupName);
                tvNumber.setText("" + testVo.mapData.get(posAll).num);
            }
            // Unlike the grid path, the click passes posAll straight through as the label index.
            vItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v, holder, testVo, position, posAll);
                    }
                }
            });

            vItem.setLayoutParams(layoutParms);
            return vItem;
        }
    }

}
