/*
 * Shows the signed residents of the current team in a paged, pull-to-refresh list, with buttons
 * that open the scan, add, search, sign, inform and management-type screens. onActivityCreated
 * binds the views, attaches the listeners, then calls startHint, which loads page 1 through
 * initDate. initDate sends pageNo, pageSize and a team id to the resident service; its listener
 * replaces or extends dataList, hands it to the adapter, and switches between the list, the
 * no-data layout, the loading footer and the end-of-list tip. Scrolling the NestedScrollView to
 * its bottom fetches the next page, and pull-to-refresh goes back to page 1. Row clicks reach
 * itemClickListener, which opens the resident's details or, after a confirmation and a permission
 * check, the dialer.
 */
package com.bs.cloud.activity.home.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.confirmsign.SignTabActivity;
import com.bs.cloud.activity.app.residents.ResidentDetailsActivity;
import com.bs.cloud.activity.app.residents.SearchResidentsActivity;
import com.bs.cloud.activity.app.residents.inform.InfoTempTypeActivity;
import com.bs.cloud.activity.app.residents.managementtype.ManagementTypeActivity;
import com.bs.cloud.activity.app.residents.signup.AddResidentsActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.CaptureActivity;
import com.bs.cloud.activity.home.MainTabActivity;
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
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * description：居民界面
 */
public class ResidentsFragment2 extends BaseFragment {
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept in mainView because findView and initPtrFrameLayout read their
        // child views from it after this method returns.
        mainView = inflater.inflate(R.layout.fragment_residents2, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // findView must run before initListener, which attaches listeners to the fields it fills;
        // startHint comes last so the first request starts only after the refresh and scroll
        // listeners exist.
        findView();
        initPtrFrameLayout(mainView);
        initListener();
        startHint();
    }

    /**
     * On page 1 this reference is replaced by the list from the response; later pages are appended
     * to it, and the adapter is handed the same list each time.
     */
    public ArrayList<ResidentRecordVo> dataList = new ArrayList<>();  //数据
    public ResidentAdapter adapter;

    //布局相关
    ImageView iv_add;
    ImageView iv_sweep;
    LinearLayout ll_search;
    TextView tv_search_hint;
    RelativeLayout rl_sign;
    RelativeLayout rl_inform;
    RelativeLayout rl_classify;
    SwipeRefreshLayout swipeRefreshLayout;
    NestedScrollView scrollView;
    RecyclerView recyclerview;
    LinearLayout ly_no;
    View news_load;
    TextView tv_tip;

    private void findView() {
        iv_add = (ImageView) mainView.findViewById(R.id.iv_add);
        iv_sweep = (ImageView) mainView.findViewById(R.id.iv_sweep);
        ll_search = (LinearLayout) mainView.findViewById(R.id.ll_search);
        tv_search_hint = (TextView) mainView.findViewById(R.id.tv_search_hint);
        rl_sign = (RelativeLayout) mainView.findViewById(R.id.rl_sign);
        rl_inform = (RelativeLayout) mainView.findViewById(R.id.rl_inform);
        rl_classify = (RelativeLayout) mainView.findViewById(R.id.rl_classify);
        swipeRefreshLayout = (SwipeRefreshLayout) mainView.findViewById(R.id.swipeRefreshLayout);
        scrollView = mainView.findViewById(R.id.scrollView);
        news_load = mainView.findViewById(R.id.news_load);
        tv_tip = mainView.findViewById(R.id.news_tip);
        recyclerview = mainView.findViewById(R.id.recyclerview);
        ly_no = mainView.findViewById(R.id.linearLayout_no);

        swipeRefreshLayout.setColorSchemeResources(R.color.actionbar_bg);
        // The RecyclerView sits inside the NestedScrollView, so the scroll view does the
        // scrolling; that is why load-more watches scrollView rather than the RecyclerView.
        recyclerview.setNestedScrollingEnabled(false);

        tv_search_hint.setText("输入居民姓名搜索");

        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.line, R.dimen.dip_05);
        adapter = new ResidentAdapter();
        // itemClickListener is a field initializer, so it is already set by the time
        // onActivityCreated calls findView.
        adapter.setOnItemClickListener(itemClickListener);
        recyclerview.setAdapter(adapter);
    }

    public void initListener() {
        //扫一扫
        EffectUtil.addClickEffect(iv_sweep);
        iv_sweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showZxing();
            }
        });

        //新增
        EffectUtil.addClickEffect(iv_add);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, AddResidentsActivity.class);
                startActivity(intent);
            }
        });

        //搜索
        EffectUtil.addClickEffect(ll_search);
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, SearchResidentsActivity.class);
                // The search screen receives the team id from the index info rather than the
                // cached resident teams that initDate prefers.
                intent.putExtra("teamId", application.getIndexInfo().giveTeamId());
                startActivity(intent);
            }
        });

        //签约
        EffectUtil.addClickEffect(rl_sign);
        rl_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, SignTabActivity.class);
                startActivity(intent);
            }
        });

        //告知
        EffectUtil.addClickEffect(rl_inform);
        rl_inform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, InfoTempTypeActivity.class);
                startActivity(intent);
            }
        });


        //重点人群
        EffectUtil.addClickEffect(rl_classify);
        rl_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, ManagementTypeActivity.class);
                startActivity(intent);
            }
        });

        //刷新和加载更多
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads only while the spinner is showing; resetting pageNo to 1 makes the
                // success branch replace dataList instead of appending.
                if (swipeRefreshLayout.isRefreshing()) {
                    pageNo = 1;
                    initDate();
                }
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // canScrollVertically(v, 1) is false once the scroll view can't move further down,
                // i.e. the bottom has been reached.
                if (!ViewCompat.canScrollVertically(v, 1)) {
                    //拉到底部
                    if (adapter.getItemCount() >= pageSize * pageNo) {
                        if (news_load.isShown())
                            return;
                        news_load.setVisibility(View.VISIBLE);
                        // pageNo is advanced before the request; onFaile steps it back if the
                        // request fails.
                        pageNo++;
                        news_load.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initDate();
                            }
                        }, 500);
                    }
                }
            }
        });
    }

    /**
     * pageNo is 1-based and pageSize is sent unchanged to the server, which also defines how many
     * rows count as a full page.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    public void initDate() {
        ArrayMap<String, String> header = new ArrayMap<>();
        // These headers choose the remote service and method; the access token comes from the
        // application.
        header.put("X-Service-Id", "cas.residentService");
        header.put("X-Service-Method", "getSignResidentAndTeamIdsList");
        header.put("X-Access-Token", baseActivity.application.getAccessToken());

        IndexVo indexInfo = baseActivity.application.getIndexInfo();


        ArrayList params = new ArrayList();
        Map payload = new ArrayMap();
        Long residentTime = LocalDataUtil.getInstance().getResidentTime(); //居民最新刷新时间
        // operTime is sent only when a refresh time was stored, formatted as "yyyy-MM-dd
        // HH:mm:ss"; a stored 0 leaves it out.
        if (residentTime != 0) {
            payload.put("operTime", DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss", residentTime));
        }
        payload.put("tenantId", "hcn.chaoyang");

        //查询团队获取管护团队的id 否则取出默认的团队信息
        List<TeamVo> teamVos = LocalDataUtil.getInstance().getResidentTeam();
        // Cached resident teams win and are sent as comma-joined ids; otherwise the index info's
        // team id is used, and if neither exists the payload has no teamId at all.
        if (teamVos != null && !teamVos.isEmpty()) {
            payload.put("teamId", giveTeamId(teamVos));
        } else {
            if (null != indexInfo) {
                payload.put("teamId", indexInfo.giveTeamId());
            }
        }

        payload.put("pageNo", pageNo);
        payload.put("pageSize", pageSize);
        params.add(payload);
        // The body is a list holding the single payload map.
        NetClient.post(baseActivity, "*.jsonRequest", header, params, ResidentAndTeamVo.class, new NetClient.Listener<ResidentAndTeamVo>() {
            @Override
            public void onPrepare() {
                // The footer and end tip are hidden before the loading view is shown, so neither
                // is left over from the previous page.
                tv_tip.setVisibility(View.GONE);
                news_load.setVisibility(View.GONE);
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ResidentAndTeamVo> result) {
                refreshComplete();
                if (result.isSuccess()) {
                    restoreView();
                    // An empty later page keeps the loaded list and shows the end tip; an empty
                    // first page hides the list and shows the no-data layout.
                    if (result.isEmpty()) {
                        // The empty later page does not roll pageNo back: after page 1 returned 20
                        // rows and page 2 came back empty, pageNo stays 2 and 20 >= 40 fails, so
                        // scrolling stops requesting.
                        if (pageNo > 1) {
                            news_load.setVisibility(View.GONE);
                            tv_tip.setVisibility(View.VISIBLE);
                            return;
                        }
                        if (isFirstPage()) {
                            // isEmpty in this class always returns false, so the adapter is
                            // cleared whenever isFirstPage is true.
                            if (!isEmpty()) adapter.clear();
                        }
                        showEmptyView();
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ly_no.setVisibility(View.VISIBLE);
                    } else {
                        restoreView();
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ly_no.setVisibility(View.GONE);
                        if (pageNo == 1)
                            dataList = result.data.list;
                        else
                            dataList.addAll(result.data.list);
                        adapter.setDatas(dataList);
                        // Shows the end tip when fewer rows exist than the pages requested could
                        // hold: page 2 adding 7 rows to 20 gives 27 < 40.
                        if (dataList.size() < pageSize * pageNo) {
                            tv_tip.setVisibility(View.VISIBLE);
                        }
                        news_load.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    news_load.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    // A failure reported by the server hides the list, shows the no-data layout
                    // and the server's message, then reuses onFaile to undo the page increment.
                    swipeRefreshLayout.setVisibility(View.GONE);
                    ly_no.setVisibility(View.VISIBLE);
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                news_load.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                // Stepping back lets the next bottom scroll request the same page again: a failed
                // page 3 leaves pageNo at 2, and the scroll handler raises it to 3 once more. Page
                // 1 is never lowered.
                if (pageNo > 1) pageNo--;
            }
        });
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onRefresh() {

    }


    //适配器类
    class ResidentAdapter extends CommonAdapter<ResidentRecordVo> {
        /**
         * Binds each ResidentRecordVo to one item_residents row.
         */
        public ResidentAdapter() {
            super(R.layout.item_residents);
        }

        @Override
        protected void convert(final ViewHolder holder, final ResidentRecordVo model, final int position) {
            final TextView tv_word = holder.getView(R.id.tv_word);
            SimpleDraweeView riv_head = holder.getView(R.id.riv_head);
            ImageView iv_sex = holder.getView(R.id.iv_sex);
            TextView tv_name = holder.getView(R.id.tv_name);
            TextView tv_age = holder.getView(R.id.tv_age);
            TextView tv_address = holder.getView(R.id.tv_address);
            TextView tv_number = holder.getView(R.id.tv_number);
            ImageView iv_call_phone = holder.getView(R.id.iv_call_phone);
            final RelativeLayout rl_item = holder.getView(R.id.content);

            tv_word.setText(model.headerWord);
            // The call button is hidden on every row, so the dialing branch of itemClickListener
            // is not reached through this layout.
            iv_call_phone.setVisibility(View.GONE);

            //居民图像
            String url = ImageUrlUtil.getUrl(Constants.HttpImgUrl, model.personHeader);
            // The avatar URL is built from the image base URL and personHeader, then sized to the
            // view's layout width; avatar_none is the placeholder.
            ImageUtil.showNetWorkImage(riv_head, ImageSizeUtil.getHeaderUrl(url, riv_head.getLayoutParams().width), R.drawable.avatar_none);

            //性别
            iv_sex.setImageResource(model.isMan() ? R.drawable.service_plan_man : R.drawable.service_plan_woman);
            //居民姓名
            tv_name.setText(StringUtil.isEmpty(model.personName) ? "" : model.personName);
            //年龄
            tv_age.setText(model.giveAge());
            //住址
            tv_address.setText(StringUtil.isEmpty(model.address) ? "" : model.address);
            tv_number.setVisibility(View.VISIBLE);
            // Appending "" turns the number into text; a count of 0 gets the gray badge and any
            // other count the orange one.
            tv_number.setText(model.execsum + "");
            if (model.execsum == 0) {
                tv_number.setBackground(rl_item.getResources().getDrawable(R.drawable.tv_bg_gray_90));
            } else {
                tv_number.setBackground(rl_item.getResources().getDrawable(R.drawable.tv_bg_orange_90));
            }
            //条目点击事件
            EffectUtil.addClickEffect(rl_item);
            // Both row listeners pass the clicked view and a subPosition of -1, so
            // itemClickListener tells them apart by view id.
            rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v, holder, model, position, -1);
                    }
                }
            });
            EffectUtil.addClickEffect(iv_call_phone);
            iv_call_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v, holder, model, position, -1);
                    }
                }
            });
        }
    }

    //条目点击事件处理
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List data, int position) {
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object data, int position, int subPosition) {
            // data is the row model that convert passed along with the clicked view.
            final ResidentRecordVo model = (ResidentRecordVo) data;
            if (view.getId() == R.id.content) {
                //跳转到详情界面
                Intent intent = new Intent(baseContext, ResidentDetailsActivity.class);
                intent.putExtra("signId", model.signId);
                startActivity(intent);
            }
            if (view.getId() == R.id.iv_call_phone) {
                //拨打电话  判断电话号码是否为空
                if (StringUtil.isEmpty(model.phoneNo)) {
                    showToast("手机号码为空");
                } else {
                    ((BaseActivity) getActivity()).showDialog(null, "确定拨打该居民电话", "确定", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            permissionCall(model);
                        }
                    }, null);
                }
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List data, int position) {
            return false;
        }
    };


    /**
     * 开启相机权限
     */
    private void showZxing() {
        // Storage and camera permissions are requested together; with RxPermissions the Boolean is
        // true only when every requested permission is granted.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    Intent intent = new Intent(baseContext, CaptureActivity.class);
                    // This is started from the activity with MainTabActivity.REQUEST_CODE, so the
                    // scan result goes to the activity's onActivityResult, not the fragment's.
                    getActivity().startActivityForResult(intent, MainTabActivity.REQUEST_CODE);
                } else {
                    showToast("获取相机权限失败");
                }
            }
        });
    }

    /**
     * 拨号权限
     *
     * @param model 居民信息
     */
    private void permissionCall(final ResidentRecordVo model) {
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    ((BaseActivity) getActivity()).dismissAlertDialog();
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + model.phoneNo));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ane) {
                        showToast("未安装拨号程序");
                        ane.printStackTrace();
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

    @Override
    public void startHint() {
        initDate();
    }


    /**
     * @param teamVos 团队信息
     * @return 团队的id信息
     */
    public String giveTeamId(List<TeamVo> teamVos) {
        StringBuilder builder = new StringBuilder();
        if (teamVos != null) {
            for (TeamVo team : teamVos) {
                builder.append(team.teamId);
                builder.append(",");
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
        }
        return builder.toString();
    }

    @Override
    public void endHint() {
    }
}
