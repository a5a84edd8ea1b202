/*
 * Shows the members of one team, passed in through the "teamVo" and "teamDocList" intent extras,
 * as a RecyclerView list. Tapping a member opens a detail screen with both the team and that
 * member as extras. isDocHomeActivity picks between DocHomeActivity and DoctorDetailActivity, and
 * here it returns true. Any TeamDocVo event delivered through EventBus closes the screen. onCreate
 * must bind views and read the extras before findView, because findView builds the adapter from
 * teamDocList and attaches it to the bound RecyclerView.
 */
package com.bs.cloud.activity.app.home.consultexpert;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.team.TeamDocVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description：团队成员列表
 */

public class DocListActivity extends BaseFrameActivity {

    /**
     * Team the listed members belong to, read from the "teamVo" extra and forwarded unchanged with
     * every member tap.
     */
    TeamVo teamVo;
    /**
     * Member list read from the "teamDocList" extra; findView hands this same list object to the
     * adapter.
     */
    ArrayList<TeamDocVo> teamDocList;

    MyAdapter adapter;

    @BindView(R.id.recyclerview) RecyclerView recyclerview;

    /**
     * Order matters: ButterKnife.bind fills recyclerview and getIntentData fills teamDocList, and
     * findView needs both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        ButterKnife.bind(this);
        getIntentData();
        findView();
    }

    private void getIntentData() {
        teamVo = (TeamVo) getIntent().getSerializableExtra("teamVo");
        teamDocList = (ArrayList<TeamDocVo>) getIntent().getSerializableExtra("teamDocList");
    }

    /**
     * Re-reads the extras into the fields only; the adapter built in findView is not recreated, so
     * the RecyclerView is not rebuilt from them.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        getIntentData();
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Sets the title and a back action that calls back(), then attaches the adapter after
     * RecyclerViewUtil.initLinearV has configured the RecyclerView.
     */
    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("团队成员");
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
        initPtrFrameLayout();
        setEnable(false);

        adapter = new MyAdapter(teamDocList);
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        recyclerview.setAdapter(adapter);
    }

    /** 列表是否为空 */
    @Override
    public boolean isEmpty() {
        // Also true before findView has created the adapter.
        return adapter == null || adapter.isEmpty();
    }

    /** 事件监听 */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<TeamDocVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<TeamDocVo> list, int position) {
            TeamDocVo vo = list.get(position);
            if (isDocHomeActivity()) {
                Intent intent = new Intent(baseContext, DocHomeActivity.class);
                intent.putExtra("teamVo", teamVo);
                intent.putExtra("teamDocVo", vo);
                // DocHomeActivity gets "from" = 2 as the marker of this entry point, next to the
                // team and member.
                intent.putExtra("from", 2);
                startActivity(intent);
            } else {
                Intent intent = new Intent(baseContext, DoctorDetailActivity.class);
                intent.putExtra("teamVo", teamVo);
                intent.putExtra("teamDocVo", vo);
                // DoctorDetailActivity gets "isShow" = true instead of a "from" marker.
                intent.putExtra("isShow", true);
                startActivity(intent);
            }
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, TeamDocVo item, int position, int eventType) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<TeamDocVo> list, int position) {
            return false;
        }
    };

    /**
     * Binds each TeamDocVo to one item_signdoc_team_doc2 row.
     */
    static class MyAdapter extends CommonAdapter<TeamDocVo> {

        public MyAdapter(List<TeamDocVo> data) {
            super(R.layout.item_signdoc_team_doc2, data);
        }

        @Override
        protected void convert(ViewHolder holder, TeamDocVo item, int position) {
            SimpleDraweeView dvHeader = holder.getView(R.id.dvHeader);
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvLevel = holder.getView(R.id.tvLevel);
            TextView tvState = holder.getView(R.id.tvState);
            TextView tvIntro = holder.getView(R.id.tvIntro);

            // The avatar URL is built from Constants.HttpImgUrl and avatarFileId, then sized to
            // the view's layout width; avatar_none is the placeholder.
            ImageUtil.showNetWorkImage(dvHeader, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.avatarFileId), dvHeader.getLayoutParams().width), R.drawable.avatar_none);
            tvName.setText(StringUtil.notNull(item.memberName));
            tvLevel.setText(StringUtil.notNull(item.memberTypeText));
            // A fallback text is passed to StringUtil.notNull for a missing introduce, and the
            // label prefix is added in front.
            tvIntro.setText("简介: " + StringUtil.notNull(item.introduce, "暂无"));
            // The role label shows only for team leaders; the GONE branch resets recycled rows
            // that last showed a leader.
            if (item.isTeamLeader()) {
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(StringUtil.notNull(item.memberRoleText));
            } else {
                tvState.setVisibility(View.GONE);
            }
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    /**
     * Any TeamDocVo posted on the bus closes this list, on the main thread as ThreadMode.MAIN
     * asks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTeam(TeamDocVo bean) {
        finish();
    }

    /**
     * Protected so a subclass can return false and route taps to DoctorDetailActivity instead.
     */
    protected boolean isDocHomeActivity() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
