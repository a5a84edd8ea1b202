/*
 * Lets the user pick a resident for an expert consultation and hands the choice back to the
 * calling screen as a JSON string extra. onCreate reads the ConsultIndexVo extra and binds views,
 * then initData posts a paged request for signed residents of the selected or default teams. The
 * response fills ResidentAdapter: page 1 replaces residentModels and later pages append to it.
 * Scrolling to the bottom raises pageNo and reloads, and pull-to-refresh resets it to 1. Tapping a
 * row opens a confirm dialog that sets RESULT_OK and finishes, and a result from the search screen
 * is passed through the same way.
 */
package com.bs.cloud.activity.app.home.consultexpert;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.confirmsign.SignTabActivity;
import com.bs.cloud.activity.app.residents.SearchResidentsActivity;
import com.bs.cloud.activity.app.residents.inform.InfoTempTypeActivity;
import com.bs.cloud.activity.app.residents.managementtype.ManagementTypeActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.activity.common.CaptureActivity;
import com.bs.cloud.model.consultexpert.ConsultIndexVo;
import com.bs.cloud.model.consultexpert.ResidentCardVo;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.resident.ResidentAndTeamVo;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.LocalDataUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.HeaderAndFooterWrapper;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the paging state (pageNo, residentModels) that the scroll and refresh listeners change and
 * that the network callbacks read back when a response arrives.
 */
public class SelectResidentActivity extends BaseFrameActivity {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.news_load)
    View news_load;
    @BindView(R.id.news_tip)
    TextView tv_tip;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.linearLayout_no)
    LinearLayout ly_no;

    /**
     * The adapter whose item count drives the load-more check and which receives each page of
     * residents; findView reassigns it after initRecyclerView.
     */
    private ResidentAdapter adapter;
    /**
     * Resident-card confirm dialog; kept as a field so the button listeners created in
     * showResidentCardDialog can dismiss it.
     */
    private Dialog builder;

    /**
     * All residents loaded so far across pages; null until the first successful non-empty response
     * for page 1.
     */
    private List<ResidentRecordVo> residentModels;
    /**
     * 1-based page number sent as pageNo; it is raised before a load-more request and lowered
     * again in onFaile so a failed page can be retried.
     */
    private int pageNo = 1;
    /**
     * Rows per page; also used in the load-more test (itemCount >= pageNo * pageSize) and in the
     * no-more-data test after a response.
     */
    private int pageSize = 20;
    private LinearLayout ll_search;
    private RelativeLayout rl_sign;
    private RelativeLayout rl_inform;
    private RelativeLayout rl_classify;
    private RelativeLayout rl_familyDoc_team;
    private TextView tv_search_hint;
    private LinearLayout ll_group;

    /**
     * Request code for the search screen; onActivityResult only handles this code.
     */
    private static final int REQUEST_SEARCH = 11;

    /**
     * Consult target passed in by the caller; forwarded to the search screen and used for the
     * doctor name in the confirm dialog.
     */
    private ConsultIndexVo consultIndexVo;

    /**
     * Wraps the adapter so the inflated head layout shows as the first row.
     */
    private HeaderAndFooterWrapper headerWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_resident);
        ButterKnife.bind(this);
        // May be null if the caller did not put this extra; showResidentCardDialog reads objName
        // from it.
        consultIndexVo = (ConsultIndexVo) getIntent().getSerializableExtra("consultIndexVo");
        findView();
        initPtrFrameLayout();
        initListener();
        initData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("选择居民");
        actionBar.setBackGround(getResources().getColor(R.color.white));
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

        swipeRefreshLayout.setColorSchemeResources(R.color.actionbar_bg);
        recyclerview.setNestedScrollingEnabled(false);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.line, R.dimen.dip_05);

        ll_search = (LinearLayout) findViewById(R.id.ll_search);

        tv_search_hint = (TextView) findViewById(R.id.tv_search_hint);
        tv_search_hint.setText("输入居民姓名搜索");
        // Looks up the header views (rl_sign, rl_inform, rl_classify) that initListener needs, and
        // sets headerWrapper as the list adapter.
        initRecyclerView();

        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.bg, R.dimen.dip_05);
        // Creates a second ResidentAdapter with the same click listener and sets it directly on
        // the list, replacing headerWrapper as the adapter; the adapter field now points to this
        // instance, which initData fills.
        adapter = new ResidentAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        recyclerview.setAdapter(adapter);



    }

    /**
     * Inflates the header layout, wraps a ResidentAdapter in HeaderAndFooterWrapper with that
     * header, and keeps references to the header's entry views.
     */
    private void initRecyclerView() {
        View view = View.inflate(baseContext, R.layout.inflate_residents_head2, null);

        adapter = new ResidentAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        headerWrapper = new HeaderAndFooterWrapper(adapter);
        headerWrapper.addHeaderView(view);
        recyclerview.setAdapter(headerWrapper);
        rl_sign = (RelativeLayout) view.findViewById(R.id.rl_sign);
        rl_inform = (RelativeLayout) view.findViewById(R.id.rl_inform);
        rl_classify = (RelativeLayout) view.findViewById(R.id.rl_classify);
        rl_classify = (RelativeLayout) view.findViewById(R.id.rl_classify);
        rl_familyDoc_team = (RelativeLayout) view.findViewById(R.id.rl_familyDoc_team);

        ll_group = (LinearLayout) view.findViewById(R.id.ll_group);
        // Hides the divider inside the header layout.
        view.findViewById(R.id.view_line).setVisibility(View.GONE);
    }

    /**
     * Wires the search box, the three header entries, pull-to-refresh and bottom-of-scroll paging.
     */
    private void initListener() {
        EffectUtil.addClickEffect(ll_search);
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, SearchResidentsActivity.class);
                // The search screen gets the index team id plus the consult target, and is started
                // for a result so its pick can be returned from here.
                intent.putExtra("teamId", application.getIndexInfo().giveTeamId());
                intent.putExtra("consultIndexVo", consultIndexVo);
                startActivityForResult(intent, REQUEST_SEARCH);
            }
        });

        EffectUtil.addClickEffect(rl_sign);
        rl_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, SignTabActivity.class);
                startActivity(intent);
            }
        });
        EffectUtil.addClickEffect(rl_inform);
        rl_inform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, InfoTempTypeActivity.class);
                startActivity(intent);
            }
        });
        EffectUtil.addClickEffect(rl_classify);
        rl_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(baseContext, ManagementTypeActivity.class);
                startActivity(intent);
            }
        });


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads only while the refresh indicator is active. onSuccess and onFaile clear
                // it when the request ends.
                if (swipeRefreshLayout.isRefreshing()) {
                    pageNo = 1;
                    initData();
                }

            }
        });
        // The list sits inside a NestedScrollView with nested scrolling off, so paging is detected
        // on the scroll view rather than on the RecyclerView.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //这里1是向下的 ，表示检测是否滑到底
                if (!ViewCompat.canScrollVertically(v, 1)) {
                    // Loads more only when the last page came back full. For example, after page 1
                    // returns 20 rows, 20 >= 1 * 20 starts page 2; if it had returned 15 rows, 15
                    // < 20 and no request is made.
                    if (adapter.getItemCount() >= pageNo * pageSize) {
                        // A visible loading footer means a request is already pending, so repeated
                        // scroll events at the bottom do not raise pageNo again.
                        if (news_load.isShown()) return;
                        news_load.setVisibility(View.VISIBLE);
                        pageNo++;
                        // The request is delayed 500 ms so the loading footer is shown first;
                        // onPrepare then hides it again.
                        news_load.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                initData();
                            }
                        }, 500);
                    }

                }
            }
        });

    }

    /**
     * Builds the header and body for the service call named in X-Service-Id and X-Service-Method,
     * using the current pageNo, and posts them. The callbacks update residentModels and the empty,
     * tip and loading views.
     */
    private void initData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.residentService");
        header.put("X-Service-Method", "getSignResidentAndTeamIdsList");
        header.put("X-Access-Token", baseActivity.application.getAccessToken());
        header.put("X-Service-Encrypt", "true");
        IndexVo indexVo = baseActivity.application.getIndexInfo();
        List model = new ArrayList<>();
        Map<String, Object> body = new ArrayMap<>();
        // A saved resident time of 0 means none is stored, and then operTime is left out of the
        // body.
        Long time = LocalDataUtil.getInstance().getResidentTime();
        if (time != 0) {
            body.put("operTime", DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss", time));
        }
        body.put("tenantId", "hcn.chaoyang");
        // Locally chosen teams take priority and are sent as a comma-joined id list; otherwise the
        // index info's team id is used; if both are absent, teamId is left out.
        List<TeamVo> selectTeams = LocalDataUtil.getInstance().getResidentTeam();
        if (selectTeams != null && !selectTeams.isEmpty()) {
            body.put("teamId", giveTeamId(selectTeams));
        } else if (indexVo != null) {
            body.put("teamId", indexVo.giveTeamId());
        }
        body.put("pageNo", pageNo);
        body.put("pageSize", pageSize);
        // The service takes its arguments as a list, so the single body map is sent as its only
        // element.
        model.add(body);
        NetClient.post(baseActivity, "*.jsonRequest", header, model, ResidentAndTeamVo.class, new NetClient.Listener<ResidentAndTeamVo>() {
            @Override
            public void onPrepare() {
                tv_tip.setVisibility(View.GONE);
                news_load.setVisibility(View.GONE);
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ResidentAndTeamVo> resp) {
                dismissLoadingDialog();
                if (resp.isSuccess()) {
                    restoreView();
                    if (!resp.isEmpty()) {
                        restoreView();
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ly_no.setVisibility(View.GONE);
                        // Page 1, from the first load or a refresh, replaces the list; later pages
                        // append to it.
                        if (pageNo == 1) {
                            residentModels = resp.data.list;
                        } else {
                            residentModels.addAll(resp.data.list);
                        }
                        adapter.setDatas(residentModels);
                        // Shows the end-of-list tip once the total falls short of a full set of
                        // pages. For example, page 2 bringing 8 rows gives 28 < 2 * 20 = 40, so
                        // the tip appears.
                        if (residentModels.size() < pageSize * pageNo) {
                            tv_tip.setVisibility(View.VISIBLE);
                        }
                        news_load.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        news_load.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        // An empty later page only means there is no more data; an empty first
                        // page swaps the list for the no-data layout.
                        if (pageNo > 1) {
                            tv_tip.setVisibility(View.VISIBLE);
                        } else {
                            showEmptyView();
                            swipeRefreshLayout.setVisibility(View.GONE);
                            ly_no.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    news_load.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    ly_no.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                dismissLoadingDialog();
                news_load.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                // Undoes the increment made by the scroll listener, so the next scroll to the
                // bottom asks for the same page again.
                if (pageNo > 1) {
                    pageNo--;
                }
            }
        });
    }

    /**
     * Joins team ids with commas and drops the trailing comma. Teams with ids 3 and 7 give "3,7";
     * a null or empty list gives "".
     */
    public String giveTeamId(List<TeamVo> vos) {
        StringBuilder sb = new StringBuilder();
        if (vos != null) {
            for (TeamVo teamVo : vos) {
                sb.append(teamVo.teamId);
                sb.append(",");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        return sb.toString();
    }

    /**
     * Binds each ResidentRecordVo to item_residents; row and phone-icon clicks are both sent to
     * mOnItemClickListener with viewType -1, and the listener tells them apart by view id.
     */
    static class ResidentAdapter extends CommonAdapter<ResidentRecordVo> {
        public ResidentAdapter() {
            super(R.layout.item_residents);
        }

        @Override
        protected void convert(final com.dallavan.baselib.recyleviewadapter.base.ViewHolder holder, final ResidentRecordVo item, final int position) {
            TextView tv_word = (TextView) holder.getView(R.id.tv_word);
            SimpleDraweeView riv_head = (SimpleDraweeView) holder.getView(R.id.riv_head);
            ImageView iv_sex = (ImageView) holder.getView(R.id.iv_sex);
            TextView tv_name = (TextView) holder.getView(R.id.tv_name);
            TextView tv_age = (TextView) holder.getView(R.id.tv_age);
            TextView tv_address = (TextView) holder.getView(R.id.tv_address);
            ImageView iv_call_phone = (ImageView) holder.getView(R.id.iv_call_phone);
            RelativeLayout content = (RelativeLayout) holder.getView(R.id.content);

            tv_word.setText(item.headerWord);
            // The phone icon is always hidden on this screen, so in practice only row clicks reach
            // the listener.
            iv_call_phone.setVisibility(View.GONE);
            // The avatar URL is built from the image host and personHeader and sized to the view's
            // layout width; avatar_none is the fallback image.
            ImageUtil.showNetWorkImage(riv_head, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.personHeader), riv_head.getLayoutParams().width), R.drawable.avatar_none);
            iv_sex.setImageResource(item.isMan() ? R.drawable.service_plan_man : R.drawable.service_plan_woman);
            tv_name.setText(StringUtil.isEmpty(item.personName) ? "" : item.personName);
            tv_age.setText(item.giveAge());
            tv_address.setText(StringUtil.isEmpty(item.address) ? "" : item.address);
            EffectUtil.addClickEffect(content);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                    }
                }
            });
            EffectUtil.addClickEffect(iv_call_phone);
            iv_call_phone.setOnClickListener(new View.OnClickListener() {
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
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onRefresh() {

    }



    /**
     * Shows a full-screen confirm dialog with the consult target's name and the resident's name.
     * On confirm it copies the resident into a ResidentCardVo and returns it to the caller.
     */
    private void showResidentCardDialog(final ResidentRecordVo item, int position) {
        builder = new Dialog(baseContext, R.style.dialog_fullscreen);

        builder.show();
        View view = LayoutInflater.from(baseContext).inflate(R.layout.dialog_message_resident_card, null);
        // Makes the dialog content as wide as the screen.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppApplication.getWidthPixels(), ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResidentCardVo residentCard = new ResidentCardVo();
                residentCard.address = item.address;
                residentCard.age = String.valueOf(item.age);
                // Integer.parseInt throws NumberFormatException if teamId is null or not a number.
                residentCard.teamId = Integer.parseInt(item.teamId);
                residentCard.userPicture = item.personHeader;
                residentCard.signId = item.signId;
                residentCard.personName = item.personName;
                residentCard.sex = item.sex;
                residentCard.mpiId = item.mpiId;


                // Wrapping the single object in brackets makes the extra a one-element JSON array
                // string.
                String residentCardInfo = "[" + JSON.toJSONString(residentCard) + "]";
                Intent intent = new Intent();
                intent.putExtra("residentCardInfo", residentCardInfo);
                // The result is set before finish so the caller receives residentCardInfo with
                // RESULT_OK.
                setResult(RESULT_OK, intent);
                finish();
                builder.dismiss();

            }
        });

        TextView tv_doctorName = (TextView) view.findViewById(R.id.tv_doctorName);
        SimpleDraweeView riv_head = (SimpleDraweeView) view.findViewById(R.id.riv_head);
        TextView tv_residentName = (TextView) view.findViewById(R.id.tv_residentName);
        // Throws NullPointerException if the activity was started without the consultIndexVo
        // extra.
        tv_doctorName.setText(consultIndexVo.objName);
        ImageUtil.showNetWorkImage(riv_head, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, null), riv_head.getLayoutParams().width), R.drawable.avatar_none);
        tv_residentName.setText(item.personName);

        builder.setContentView(view, lp);
    }
    /**
     * Sends row clicks (R.id.content) to the confirm dialog and phone-icon clicks to a call
     * prompt; plain item and long clicks do nothing.
     */
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, com.dallavan.baselib.recyleviewadapter.base.ViewHolder holder, Object o, int position, int viewType) {
            final ResidentRecordVo vo = (ResidentRecordVo) o;
            if (view.getId() == R.id.content) {
                showResidentCardDialog(vo, position);
            }
            if (view.getId() == R.id.iv_call_phone) {
                // An empty number shows a toast instead of the confirm prompt.
                if (StringUtil.isEmpty(vo.phoneNo)) {
                    Toast.makeText(baseContext, "手机号码为空", Toast.LENGTH_SHORT).show();
                } else {
                    showDialog(null, "确定拨打该居民电话", "确定", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            permissionCall(vo);
                        }
                    }, null);
                }
            }

        }
    };

    /**
     * Asks for storage and camera permissions, then opens the scan screen with request code 1;
     * onActivityResult only handles REQUEST_SEARCH.
     */
    private void showZxing() {
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    Intent intent = new Intent(baseContext, CaptureActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    showToast("获取相机权限失败");
                }
            }
        });
    }

    /**
     * Asks for CALL_PHONE; if granted, it closes the confirm prompt and opens the dialer with the
     * resident's number filled in. ACTION_DIAL does not place the call itself.
     */
    private void permissionCall(final ResidentRecordVo vo) {
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    dismissAlertDialog();
                    Intent it = new Intent(Intent.ACTION_DIAL);
                    it.setData(Uri.parse("tel:" + vo.phoneNo));
                    //检查是否能正常打开拨号程序
                    try {
                        startActivity(it);
                    } catch (ActivityNotFoundException e) {
                        showToast("未安装拨号程序");
                        e.printStackTrace();
                    } catch (Exception e) {
                        showToast("拨号失败");
                        e.printStackTrace();
                    }
                } else {
                    showToast("获取权限失败");
                }
            }
        });
    }


    /**
     * Only an OK result from the search screen with data is handled: it is returned unchanged as
     * this screen's result, so the caller gets the same extras as from the confirm dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_SEARCH:
                if (data == null) {
                    return;
                }
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}
