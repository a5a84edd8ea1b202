/*
 * Shows the details of one family doctor in a team, fetched from the server by team id and member
 * id passed in the launching intent. onCreate reads the intent extras, binds views and
 * pull-to-refresh, then starts the request; onRefresh repeats the same request. A successful reply
 * is handed to initView, which fills the text fields and badges. The avatar comes from the
 * intent's avatarFileId, not from the reply.
 */
package com.bs.cloud.activity.app.my.team;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvomex.xlibs.utils.StringUtils;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.my.team.MyTeamDoctorVo;
import com.bs.cloud.model.my.team.TeamInformationsBean;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.ExpandableTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 描述：我的团队-我的家医
 */
public class MyDoctorActivity extends BaseFrameActivity {
    String memberObjId;
    int teamId;
    String avatarFileId;

    SimpleDraweeView iv_avatar;
    TextView tv_profession;
    TextView tv_organization;
    TextView tv_team_name;
    TextView tv_team;
    TextView tv_name;
    TextView tv_instructions;
    ImageView iv_approve;
    private ExpandableTextView tvDynamic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_doctor);
        getIntentData();
        findView();
        initPtrFrameLayout();
        taskTeamInfo();
    }

    private void getIntentData() {
        // A missing extra leaves teamId at -1, which is still sent as the first request parameter
        // and used to look up the matching team entry.
        teamId = getIntent().getIntExtra("teamId", -1);
        memberObjId = getIntent().getStringExtra("memberObjId");
        avatarFileId = getIntent().getStringExtra("avatarFileId");
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setBackGround(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
        actionBar.setTitle("家医详情");
        actionBar.setTitleColor(ContextCompat.getColor(baseContext, R.color.white));
        actionBar.setBackGround(ContextCompat.getColor(baseContext, R.color.transparent));
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.back_n;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        iv_avatar = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        tv_team = (TextView) findViewById(R.id.tv_team);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_profession = (TextView) findViewById(R.id.tv_profession);
        tv_organization = (TextView) findViewById(R.id.tv_organization);
        tv_team_name = (TextView) findViewById(R.id.tv_team_name);
        tv_instructions = (TextView) findViewById(R.id.tv_instructions);
        iv_approve = (ImageView) findViewById(R.id.iv_approve);
        tvDynamic = (ExpandableTextView) findViewById(R.id.tvDynamic);
    }

    /**
     * Fields are filled in two passes. The first team entry in teamInformations gives defaults for
     * profession, organization and team name. Then the entry matching teamId from gainTeamInfo
     * overwrites them, using its own memberTypeText instead of the model's. When no entry matches,
     * the first entry's values stay and the captain badge is left as laid out.
     */
    private void initView(MyTeamDoctorVo model) {
        // A null model leaves every view unchanged, including the avatar and approval badge.
        if (model==null){
            return;
        }
        tv_name.setText(StringUtil.notNull(model.memberName));
        tv_instructions.setText(StringUtil.notNull(model.introduce, getString(R.string.common_empty)));
        tvDynamic.setText(StringUtil.notNull(model.dynamicContent, getString(R.string.common_empty)));
        if (!StringUtils.isEmpty(model.teamInformations)){
            TeamInformationsBean teamInfoBean = model.teamInformations.get(0);
            tv_profession.setText(StringUtil.notNull(model.memberTypeText));
            tv_organization.setText(StringUtil.notNull(teamInfoBean.orgFullName));
            tv_team_name.setText(StringUtil.notNull(teamInfoBean.teamName,getString(R.string.common_empty)));
        }
        // The header URL is built from the avatar view's layout width, so the image is requested
        // at the size it is shown; R.drawable.ic_doctor_photo is the placeholder.
        ImageUtil.showNetWorkImage(iv_avatar, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, avatarFileId), iv_avatar.getLayoutParams().width), R.drawable.ic_doctor_photo);

        if (model.isAuth()) {
            iv_approve.setVisibility(View.VISIBLE);
        } else {
            iv_approve.setVisibility(View.GONE);
        }

        TeamInformationsBean teamInfo = model.gainTeamInfo(teamId);
        if(teamInfo != null){
            tv_organization.setText(StringUtil.notNull(teamInfo.orgFullName));
            tv_team_name.setText(StringUtil.notNull(teamInfo.teamName, getString(R.string.common_empty)));
            tv_profession.setText(StringUtil.notNull(teamInfo.memberTypeText));
            if (teamInfo.isCaptain()) {
                tv_team.setVisibility(View.VISIBLE);
            } else {
                tv_team.setVisibility(View.GONE);
            }
        }
    }

    //获取家医详情
    private void taskTeamInfo() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.teamService");
        header.put("X-Service-Method", "getTeamInformation");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        params.add(teamId);
        params.add(memberObjId);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, MyTeamDoctorVo.class, new NetClient.Listener<MyTeamDoctorVo>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<MyTeamDoctorVo> result) {
                // Ends any pull-to-refresh before one of three outcomes. A successful non-empty
                // reply restores the content view and fills it. A successful empty reply shows the
                // empty view. Any other reply is routed to onFaile so it shows the same error view
                // as a network failure.
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        initView(result.data);
                    } else {
                        showEmptyView();
                    }
                } else {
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

    @Override
    public void onRefresh() {
        taskTeamInfo();
    }

    @Override
    public boolean isEmpty() {
        return true;
    }
}
