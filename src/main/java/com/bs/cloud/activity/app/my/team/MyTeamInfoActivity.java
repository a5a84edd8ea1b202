/*
 * Lists the doctors of the logged-in user's team with its sign-up counts, and either opens a
 * doctor's detail page or, in choose mode, lets the user pick doctors for an IM group. The team
 * list comes from the application's index info. The first team is loaded by default, and tapping
 * the action-bar title opens a popup to switch team, which reloads the list. Every load goes
 * through taskTeamInfo. Its reply marks already-selected doctors as checked and feeds the adapter,
 * whose setDatas drops filtered members. In choose mode the shared mResult list accumulates
 * selections and is handed back to the waiting IMGroupChooseAct when the user taps done.
 */
package com.bs.cloud.activity.app.my.team;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.im.IMGroupChooseAct;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.my.team.MyTeamVo;
import com.bs.cloud.model.my.team.TeamDocInfoVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.PopupWindowCompats;
import com.dallavan.baselib.util.WindowUtils;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：我的团队
 */
public class MyTeamInfoActivity extends BaseFrameActivity {
    private int teamId;
    private String teamName;
    /**
     * Member ids to hide from the list, read from the "Key3" extra. May be null, in which case
     * nothing is filtered.
     */
    ArrayList<String> mFilter;
    public boolean isChoose;
    /**
     * Doctors picked in choose mode. It starts from the "Key2" extra so earlier picks are kept,
     * and is never null after onCreate.
     */
    ArrayList<TeamDocInfoVo> mResult;
    private ArrayList<TeamVo> teamList;

    private TextView tv_numberAll;
    private TextView tv_numberNew;
    private RecyclerView recyclerview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team_info);
        // Intent extras arrive as "Key1" (choose mode flag), "Key2" (previous selection) and
        // "Key3" (member ids to exclude).
        isChoose = getIntent().getBooleanExtra("Key1", false);
        mResult = (ArrayList<TeamDocInfoVo>) getIntent().getSerializableExtra("Key2");
        if (mResult == null) {
            mResult = new ArrayList<>();
        }
        mFilter = (ArrayList<String>) getIntent().getSerializableExtra("Key3");
        // Without a team list the activity only shows a toast. Views are not bound and no request
        // runs, so the screen stays as inflated. An empty list still loads, with teamId 0 and a
        // null title.
        teamList = application.getIndexInfo().teamList;
        if (teamList != null) {
            if (teamList.size() > 0) {
                teamId = teamList.get(0).teamId;
                teamName = teamList.get(0).teamName;
            }
            findView();
            initPtrFrameLayout();
            taskTeamInfo();
        } else {
            showToast("请先加入团队");
        }
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitleClick(teamName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTeamPop(v);
            }
        });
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

        // Choose mode hides the team header and adds a done action. With no selection it only
        // shows a toast. Otherwise it passes mResult to the first open IMGroupChooseAct and closes
        // this screen, so that activity must already be running.
        if (isChoose) {
            $(R.id.head).setVisibility(View.GONE);
            actionBar.addAction(new DallavanActionBar.Action() {
                @Override
                public void performAction(View view) {
                    if (mResult.isEmpty()) {
                        showToast("请选择");
                    } else {
                        ((IMGroupChooseAct) ActivityManager.getInstance().findActivities(IMGroupChooseAct.class).get(0)).setTeamList(mResult);
                        finish();
                    }
                }

                @Override
                public int getDrawable() {
                    return 0;
                }

                @Override
                public String getText() {
                    return "完成";
                }
            });
        }

        tv_numberAll = (TextView) findViewById(R.id.tv_numberAll);
        tv_numberNew = (TextView) findViewById(R.id.tv_numberNew);

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.line, R.dimen.dip_05);
        // mTeamInfoAdapter is a field initializer, so it already exists when onCreate calls
        // findView.
        mTeamInfoAdapter.setOnItemClickListener(itemClickListener);
        recyclerview.setAdapter(mTeamInfoAdapter);

    }

    @Override
    public void onRefresh() {
        taskTeamInfo();
    }

    @Override
    public boolean isEmpty() {
        return mTeamInfoAdapter == null || mTeamInfoAdapter.isEmpty();
    }

    /**
     * The popup and its adapter are built on first use and reused afterwards. The team adapter
     * gets teamList only at that moment. Tapping the popup's backdrop (mainView) dismisses it.
     * Opening it turns the title arrow and dims the window to 0.7 alpha; the dismiss listener
     * undoes both however the popup closes.
     */
    private void showTeamPop(View v) {
        if (popTeam == null) {
            View view = getLayoutInflater().inflate(R.layout.view_pop_recyclerview, null);
            view.findViewById(R.id.mainView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popTeam.dismiss();
                }
            });
            RecyclerView rv = (RecyclerView) view.findViewById(R.id.recyclerview);
            RecyclerViewUtil.initLinearV(baseContext, rv, R.color.bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp15);
            teamAdapter = new ServiceTeamAdapter();
            teamAdapter.setOnItemClickListener(teamItemClickListener);
            rv.setAdapter(teamAdapter);

            teamAdapter.addDatas(teamList);

            popTeam = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popTeam.setAnimationStyle(android.R.style.Animation_Dialog);
            popTeam.setOutsideTouchable(true);
            popTeam.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            popTeam.setBackgroundDrawable(dw);
            popTeam.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    actionBar.arrowAnim(false);
                    WindowUtils.setBgAlpha(baseActivity, 1f);
                }
            });
        }
        actionBar.arrowAnim(true);
        WindowUtils.setBgAlpha(baseActivity, 0.7f);
        PopupWindowCompats.showAsDropDown(popTeam, v);
    }

    /**
     * Switching team updates the title and teamId before reloading, so later detail pages get the
     * new team id.
     */
    MultiItemTypeAdapter.OnItemClickListener teamItemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List data, int position) {
            TeamVo item = (TeamVo) data.get(position);
            actionBar.setTitle(item.teamName);
            teamId = item.teamId;
            taskTeamInfo();
            popTeam.dismiss();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List data, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object data, int position, int viewId) {

        }
    };

    /**
     * In choose mode a tap flips the item's check state, redraws that row and keeps mResult in
     * step: checked items are added, unchecked ones removed. Otherwise it opens MyDoctorActivity
     * with the "teamId", "memberObjId" and "avatarFileId" keys that activity reads.
     */
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener<TeamDocInfoVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<TeamDocInfoVo> data, int position) {
            TeamDocInfoVo item = data.get(position);
            if (isChoose) {
                item.state = !item.state;
                mTeamInfoAdapter.notifyItemChanged(position);
                if (item.state)
                    mResult.add(item);
                else
                    mResult.remove(item);
            } else {
                Intent intent = new Intent(baseContext, MyDoctorActivity.class);
                intent.putExtra("teamId", teamId);
                intent.putExtra("memberObjId", data.get(position).memberObjId);
                intent.putExtra("avatarFileId", data.get(position).avatarFileId);
                startActivity(intent);
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<TeamDocInfoVo> data, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, TeamDocInfoVo item, int position, int viewId) {
        }
    };


    CommonAdapter<TeamDocInfoVo> mTeamInfoAdapter = new CommonAdapter<TeamDocInfoVo>(R.layout.item_my_team) {
        @Override
        protected void convert(ViewHolder holder, TeamDocInfoVo data, int position) {
            TextView tv_team = (TextView) holder.getView(R.id.tv_team);
            TextView tv_name = (TextView) holder.getView(R.id.tv_name);
            TextView tv_occupation = (TextView) holder.getView(R.id.tv_occupation);
            TextView tv_address = (TextView) holder.getView(R.id.tv_address);
            SimpleDraweeView iv_avatar = (SimpleDraweeView) holder.getView(R.id.iv_avatar);
            if (data.isCaptain()) {
                tv_team.setVisibility(View.VISIBLE);
            } else {
                tv_team.setVisibility(View.GONE);
            }
            ImageUtil.showNetWorkImage(iv_avatar, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, data.avatarFileId), iv_avatar.getLayoutParams().width), R.drawable.avatar_none);
            tv_name.setText(data.memberName);
            tv_occupation.setText(data.memberTypeText);
            tv_address.setText(data.orgFullName);
            // The check icon is only touched in choose mode: btn_checked_n when the item's state
            // is true, btn_checked_p when false.
            if (isChoose) {
                ImageView state = (ImageView) holder.getView(R.id.iv_state);
                state.setVisibility(View.VISIBLE);
                state.setImageResource(data.state ? R.drawable.btn_checked_n : R.drawable.btn_checked_p);
            }
        }

        // Example with mFilter ["a","b"] and the logged-in id "me": [a, me, b, me] becomes [b, me]
        // after key "a" and [] after key "b", because the own-id pass runs once per key. Breaking
        // right after each remove stops the for-each loop before its iterator moves on over the
        // changed list.
        @Override
        public void setDatas(List<TeamDocInfoVo> datas) {
            // For each key, at most the first item whose memberObjId matches the key and the first
            // item with the logged-in doctor's id are removed. The list passed in is changed in place.
            if (mFilter != null) {
                for (String key : mFilter) {
                    for (TeamDocInfoVo item : datas) {
                        if (TextUtils.equals(item.memberObjId, key)) {
                            datas.remove(item);
                            break;
                        }
                    }
                    for (TeamDocInfoVo item : datas) {
                        if (TextUtils.equals(item.memberObjId, application.getDocInfo().doctorId)) {
                            datas.remove(item);
                            break;
                        }
                    }
                }
            }
            super.setDatas(datas);
        }
    };


    //获取服务团队
    private void taskTeamInfo() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.teamService");
        header.put("X-Service-Method", "getTeamInfomation");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        params.add(teamId);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, MyTeamVo.class, new NetClient.Listener<MyTeamVo>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<MyTeamVo> result) {
                // Ends pull-to-refresh first. A successful non-empty reply updates the counts and
                // list. A successful empty reply shows the empty view. Otherwise the server's
                // message is toasted and the error view shown.
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        tv_numberAll.setText("" + result.data.signCount);
                        tv_numberNew.setText("" + result.data.monthNewSignCount);
                        // Doctors already in mResult are matched by memberObjId and marked checked
                        // before display, so picks carried in from the intent or made under
                        // another team show as checked after a reload or team switch.
                        if (isChoose) {
                            for (TeamDocInfoVo selected : mResult) {
                                for (TeamDocInfoVo item : result.data.teamDocts) {
                                    if (TextUtils.equals(selected.memberObjId, item.memberObjId)) {
                                        item.state = true;
                                    }
                                }
                            }
                        }
                        // Goes through the overridden setDatas, so mFilter and the logged-in
                        // doctor are removed from the reply's list itself.
                        mTeamInfoAdapter.setDatas(result.data.teamDocts);
                    } else {
                        showEmptyView();
                    }
                } else {
                    showToast(result.getToast());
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

    //服务团队
    private PopupWindow popTeam;
    private ServiceTeamAdapter teamAdapter;

    /**
     * Static, so it holds no reference to the activity; each row only shows the team name. Taps
     * are handled by teamItemClickListener.
     */
    static class ServiceTeamAdapter extends CommonAdapter<TeamVo> {
        public ServiceTeamAdapter() {
            super(R.layout.item_mine_team);
        }

        @Override
        protected void convert(ViewHolder holder, TeamVo data, int position) {
            TextView tv_teamName = (TextView) holder.getView(R.id.tv_team_name);
            tv_teamName.setText(data.teamName);
        }
    }
}
