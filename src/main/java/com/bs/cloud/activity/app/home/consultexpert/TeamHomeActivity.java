/*
 * Shows a care team's home screen: it first fills the header from the TeamVo passed in the Intent,
 * then loads the full team details from the server. The reply replaces that TeamVo and fills two
 * lists, team members and service packages. Clicks on the phone field, the member header, list
 * items and the sign button call the team, open member or package screens, or close the screen.
 * Pull-to-refresh repeats the same request, and three protected flags let subclasses change which
 * member-list screen opens and whether the sign button shows.
 */
package com.bs.cloud.activity.app.home.consultexpert;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.confirmsign.PackageDetailActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.servicepackage.ServicePackageVo;
import com.bs.cloud.model.team.TeamDocVo;
import com.bs.cloud.model.team.TeamHomeVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.ExpandableTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述 团队首页
 */
public class TeamHomeActivity extends BaseFrameActivity {

    TextView tvName, tvLeader, tvSigned, tvPhone;
    ImageView ivPhone;
    LinearLayout layMember;
    RecyclerView rvMember, rvPackage;
    TextView tvOk;
    ExpandableTextView tvIntro;
    /**
     * Set first from the Intent extra, then replaced by the server's teamInfoBean after a
     * successful load; phone clicks, member-list launches and refreshes all read the current
     * value.
     */
    TeamVo teamVo;

    DocAdapter docAdapter;
    PackageAdapter packageAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_home);
        // The "teamVo" extra must be present: setBaseData tolerates null, but taskGetData below
        // reads teamVo.teamId directly and would throw.
        teamVo = (TeamVo) getIntent().getSerializableExtra("teamVo");
        // findView must run before setListener, because the listeners are attached to the views it
        // looks up, and after teamVo is assigned, because it ends by calling setBaseData(teamVo).
        findView();
        setListener();
        taskGetData(teamVo.teamId);
    }

    private void setListener() {
        EffectUtil.addClickEffect(ivPhone);
        ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or missing number makes the tap do nothing, so no confirm dialog or
                // permission prompt appears.
                if (TextUtils.isEmpty(teamVo.telNo)) {
                    return;
                }
                // The call only starts from the dialog's confirm action, which goes through
                // permission() and then callPhone().
                showDialog("", "确定拨打" + teamVo.telNo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permission(teamVo.telNo);
                    }
                });
            }
        });
        EffectUtil.addClickEffect(tvPhone);
        // Same confirm-then-call flow as the phone icon, so tapping either the icon or the number
        // text has the same effect.
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(teamVo.telNo)) {
                    return;
                }
                showDialog("", "确定拨打" + teamVo.telNo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permission(teamVo.telNo);
                    }
                });
            }
        });
        EffectUtil.addClickEffect(layMember);
        layMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member list is only available after a load that returned members; before the
                // reply arrives, or when the team has none, a toast is shown instead.
                if (docAdapter.getDatas().isEmpty()) {
                    showToast("团队成员为空");
                    return;
                }
                // Both branches pass the same extras and differ only in the target screen;
                // subclasses choose it by overriding isDocListActivity.
                if (isDocListActivity()) {
                    Intent intent = new Intent(baseContext, DocListActivity.class);
                    intent.putExtra("teamVo", teamVo);
                    // The cast requires the adapter's current list to be Serializable, otherwise
                    // it throws ClassCastException when the Intent is built.
                    intent.putExtra("teamDocList", (Serializable) docAdapter.getDatas());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(baseContext, DoctorDocListActivity.class);
                    intent.putExtra("teamVo", teamVo);
                    intent.putExtra("teamDocList", (Serializable) docAdapter.getDatas());
                    startActivity(intent);
                }
            }
        });
        EffectUtil.addClickEffect(tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void permission(final String telNo) {
        // ACTION_CALL needs CALL_PHONE at runtime, so the dial happens only inside the permission
        // callback and only when it is granted; a refusal ends with a toast.
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            callPhone(telNo);
                        } else {
                            showToast("获取权限失败");
                        }
                    }
                });
    }

    /**
     * ACTION_CALL dials immediately rather than opening the dialer, which is why the confirm
     * dialog and permission check come first.
     */
    private void callPhone(String phoneNum) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    @Override
    public void findView() {
        findActionBar();
        // The action bar is made transparent and its back action calls back(), so the only header
        // control is the back drawable with no text.
        actionBar.setBackGround(ContextCompat.getColor(baseContext, R.color.transparent));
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

        tvName = (TextView) findViewById(R.id.tvName);
        tvLeader = (TextView) findViewById(R.id.tvLeader);
        tvSigned = (TextView) findViewById(R.id.tvSigned);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        ivPhone = (ImageView) findViewById(R.id.ivPhone);
        layMember = (LinearLayout) findViewById(R.id.layMember);
        rvMember = (RecyclerView) findViewById(R.id.rvMember);
        rvPackage = (RecyclerView) findViewById(R.id.rvPackage);
        tvOk = (TextView) findViewById(R.id.tvOk);
        tvIntro = (ExpandableTextView) findViewById(R.id.tvIntro);

        // Subclasses that return false from isShowSign hide the bottom button, whose click only
        // finishes this screen.
        tvOk.setVisibility(isShowSign() ? View.VISIBLE : View.GONE);

        // Sets up pull-to-refresh, whose pull triggers onRefresh below.
        initPtrFrameLayout();

        docAdapter = new DocAdapter();
        docAdapter.setOnItemClickListener(docAdapterListener);
        RecyclerViewUtil.initLinearH(baseContext, rvMember);
        rvMember.setAdapter(docAdapter);

        packageAdapter = new PackageAdapter();
        packageAdapter.setOnItemClickListener(packageAdapterListener);
        RecyclerViewUtil.initLinearV(baseContext, rvPackage, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        rvPackage.setAdapter(packageAdapter);

        // Fills the header from the Intent's TeamVo at once, so text is visible before the network
        // reply arrives.
        setBaseData(teamVo);
    }

    MultiItemTypeAdapter.OnItemClickListener docAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<TeamDocVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<TeamDocVo> datas, int position) {
            TeamDocVo teamDocVo = datas.get(position);
            Intent intent = new Intent(baseContext, DocHomeActivity.class);
            intent.putExtra("teamVo", teamVo);
            intent.putExtra("teamDocVo", teamDocVo);
            // Passes the fixed value 2 as "from", together with the current team and the tapped
            // member.
            intent.putExtra("from", 2);
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<TeamDocVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder viewHolder, TeamDocVo teamDocVo, int position, int viewType) {

        }
    };

    MultiItemTypeAdapter.OnItemClickListener packageAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<ServicePackageVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ServicePackageVo> datas, int position) {
            // Opens the package detail for the tapped row; only the package object is passed, not
            // the team.
            ServicePackageVo servicePackageVo = datas.get(position);
            Intent intent = new Intent(baseContext, PackageDetailActivity.class);
            intent.putExtra("packageVo", servicePackageVo);
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<ServicePackageVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder viewHolder, ServicePackageVo item, int position, int viewType) {

        }
    };

    /**
     * Null fields are shown through StringUtil.notNull, and signCount is appended as it is. A team
     * with signCount 12 therefore shows "已签约  12".
     */
    private void setBaseData(TeamVo teamVo) {
        if (teamVo == null) {
            return;
        }
        tvName.setText(StringUtil.notNull(teamVo.teamName));
        tvLeader.setText("团队长  " + StringUtil.notNull(teamVo.teamLeaderName));
        tvSigned.setText("已签约  " + teamVo.signCount);
        tvPhone.setText("联系电话  " + StringUtil.notNull(teamVo.telNo));
        tvIntro.setText(StringUtil.notNull(teamVo.info));
    }

    /**
     * Headers name the remote service and method and carry the user's access token; the team id is
     * the only positional parameter in the body.
     */
    private void taskGetData(int teamId) {
        ArrayMap<String, String> headerMap = new ArrayMap<>();
        headerMap.put("X-Service-Id", "cas.teamService");
        headerMap.put("X-Service-Method", "getTeamInfoDeatils");
        headerMap.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> params = new ArrayList<>();
        params.add(teamId);

        NetClient.post(
                baseActivity,
                "*.jsonRequest",
                headerMap,
                params,
                TeamHomeVo.class,
                new NetClient.Listener<TeamHomeVo>() {
                    @Override
                    public void onPrepare() {
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResultModel<TeamHomeVo> resultModel) {
                        // Ends any pull-to-refresh indicator on every reply path, including the
                        // non-success path that also goes through onFaile.
                        refreshComplete();
                        // A reply can arrive successfully but carry a failure result; that case
                        // shows the server's toast text and then the same error view as a network
                        // failure.
                        if (resultModel.isSuccess()) {
                            if (!resultModel.isEmpty()) {
                                restoreView();

                                // The header is replaced only when the server returns team info,
                                // so a reply without it keeps the current teamVo and header text.
                                if (resultModel.data.teamInfoBean != null) {
                                    teamVo = resultModel.data.teamInfoBean;
                                    setBaseData(resultModel.data.teamInfoBean);
                                }

                                // Both lists are replaced even when null fields come back, so a
                                // refresh never keeps rows from an earlier load.
                                docAdapter.setDatas(resultModel.data.teamDoctList);
                                packageAdapter.setDatas(resultModel.data.spPackList);
                            } else {
                                showEmptyView();
                            }
                        } else {
                            showToast(resultModel.getToast());
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable t) {
                        refreshComplete();
                        showErrorView();
                    }
                });
    }

    /**
     * Static so it holds no reference to the Activity; it starts with no data until the load fills
     * it.
     */
    static class DocAdapter extends CommonAdapter<TeamDocVo> {

        public DocAdapter() {
            super(R.layout.item_signdoc_team_doc, null);
        }

        @Override
        protected void convert(ViewHolder holder, TeamDocVo item, int position) {
            SimpleDraweeView dv = holder.getView(R.id.dvHeader);
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvType = holder.getView(R.id.tvType);
            TextView tvInfo = holder.getView(R.id.tvInfo);

            // The avatar URL is built from the image host and the member's file id, then sized to
            // the view's layout width, with a default avatar as placeholder.
            ImageUtil.showNetWorkImage(dv,
                    ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.avatarFileId), dv.getLayoutParams().width),
                    R.drawable.avatar_none);
            tvName.setText(StringUtil.notNull(item.memberName));
            // The role label appears only for the team leader and only when role text exists; in
            // all other cases it is removed from layout with GONE.
            if (!TextUtils.isEmpty(item.memberRoleText) && item.isTeamLeader()) {
                tvType.setVisibility(View.VISIBLE);
                tvType.setText(StringUtil.notNull(item.memberRoleText));
            } else {
                tvType.setVisibility(View.GONE);
            }
            tvInfo.setText(StringUtil.notNull(item.memberTypeText));

            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    /**
     * Each package row shows only its name; tapping a row is handled by packageAdapterListener.
     */
    static class PackageAdapter extends CommonAdapter<ServicePackageVo> {
        public PackageAdapter() {
            super(R.layout.item_simple, null);
        }

        @Override
        protected void convert(ViewHolder holder, ServicePackageVo item, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            tvName.setText(StringUtil.notNull(item.spPackName));
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public void onRefresh() {
        taskGetData(teamVo.teamId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTeam(TeamVo beanVo) {
        finish();
    }

    /**
     * Subclasses override this to open DoctorDocListActivity from the member header instead of
     * DocListActivity.
     */
    protected boolean isDocListActivity() {
        return true;
    }

    protected boolean isDocHomeActivity() {
        return true;
    }

    /**
     * Subclasses override this to hide the bottom sign button.
     */
    protected boolean isShowSign() {
        return true;
    }
}
