/*
 * Drives the doctor's home screen: a collapsing header with three badge tiles and a compact icon
 * row, a paged grid of module shortcuts, and a pull-to-refresh list of reminder cards loaded from
 * the server. onActivityCreated wires views and listeners, then takes one of two paths depending
 * on the host MainTabActivity's isLoad flag: it either fetches the index, whose success loads
 * cards, counts and IM state, or it loads cards directly. Card and count requests read the doctor
 * and index info held by the application object and post to one JSON endpoint, with headers naming
 * the service and method. Badge views are kept in countMap under the TYPE_ constants so count
 * responses can find them. A broadcast receiver, registered in startHint and unregistered in
 * onDestroyView, keeps the header message badge in step with the app-wide count.
 */
package com.bs.cloud.activity.home.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.confirmsign.SignTabActivity;
import com.bs.cloud.activity.app.home.residentconsult.ConsultRecordActivity;
import com.bs.cloud.activity.app.home.residentconsult.detail.ConsultDetailActivity;
import com.bs.cloud.activity.app.home.service.ServiceRecordActivity;
import com.bs.cloud.activity.app.home.service.add.AddService2Activity;
import com.bs.cloud.activity.app.home.todo.serviceplan.ServicePlanRecordActivity;
import com.bs.cloud.activity.app.im.IMKit;
import com.bs.cloud.activity.app.my.order.residentsorder.OrderDetailsActivity;
import com.bs.cloud.activity.common.CaptureActivity;
import com.bs.cloud.activity.home.MainTabActivity;
import com.bs.cloud.activity.home.fragment.module.ModuleFragment;
import com.bs.cloud.activity.message.MsgActivity;
import com.bs.cloud.customview.WrapViewpager;
import com.bs.cloud.model.home.CountVo;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.homecard.HomeCardVo;
import com.bs.cloud.model.module.ModuleVo;
import com.bs.cloud.model.my.order.ResidentsOrderRecordVo;
import com.bs.cloud.model.user.DocInfoVo;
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
import com.dallavan.baselib.widget.CountView;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.viewpagerindicator.CirclePageIndicator;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeFragment3 extends BaseFragment {
    /**
     * Keys for countMap: each wide top tile registers its badge under one of these, and
     * setCountTip and setAdvisoryCount look badges up by the same key.
     */
    public static final int TYPE_CONSULT = 4;
    private static final int TYPE_WAIT = 1;
    private static final int TYPE_SIGN = 2;
    private static final int TYPE_SERVICE = 3;
    /**
     * Sent as the userType field of the ignore request in taskDelRemindCard.
     */
    private final String doctorType = "031";
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbarLayout;
    Toolbar toolbar;
    ImageView ivScan;
    ImageView ivMsg;
    CountView tvMsgCount;
    WrapViewpager viewPager;
    CirclePageIndicator indicator;
    LinearLineWrapLayout layTop;
    LinearLineWrapLayout layTopApp;
    TextView tvTop;
    SwipeRefreshLayout swipeRefreshLayout;
    NestedScrollView scrollView;
    RecyclerView recyclerView;
    CardAdapter adapter;
    /**
     * Holds the popup most recently shown by showMorePop; the ignore button's click handler
     * dismisses it through this field.
     */
    PopupWindow popupWindow;

    ArrayList<ModuleVo> allModuleList;
    /**
     * Defaults to true but is replaced in onActivityCreated by the host activity's flag; true
     * means fetch the index first, false means load cards straight away.
     */
    boolean isLoad = true;
    /**
     * Badge views of the three wide top tiles, filled by createaTopAppView; a later put with the
     * same key replaces the earlier view.
     */
    ArrayMap<Integer, CountView> countMap = new ArrayMap<>();
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Of the registered actions, only the home-count broadcast changes anything: it hides
            // the header badge when the shared message count is zero or less, and otherwise shows
            // the badge with that count. Every other action falls through the nested checks with
            // no effect.
            if (!"com.bs.cloud.doc.chaoyang.action.header".equals(intent.getAction())) {
                if (!"com.bs.cloud.doc.chaoyang.home.updateCancelAppoint".equals(intent.getAction())) {
                    if ("com.bs.cloud.doc.chaoyang.message.homecount".equals(intent.getAction())) {
                        if (AppApplication.messageCount <= 0) {
                            tvMsgCount.setVisibility(View.GONE);
                        } else {
                            tvMsgCount.setCount(application.messageCount);
                            tvMsgCount.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    };
    /**
     * Handles clicks from CardAdapter: a whole-row click opens the detail screen for the card's
     * kind, while clicks on the row's more area or more text arrive through onItemViewClick.
     */
    MultiItemTypeAdapter.OnItemClickListener<HomeCardVo> cardAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<HomeCardVo>() {
        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<HomeCardVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemClick(ViewGroup parent, final View view, ViewHolder holder, final List<HomeCardVo> datas, final int position) {
            // The checks run in order and the first matching kind wins; a card that matches none
            // leaves intent1 null, so nothing starts.
            HomeCardVo currItem = datas.get(position);
            Intent intent1 = null;
            if (currItem.isSign()) {
                intent1 = new Intent(baseContext, SignTabActivity.class);
            } else if (currItem.isAppoint()) {//预约-查看详情
                intent1 = new Intent(baseContext, OrderDetailsActivity.class);
                // OrderDetailsActivity receives a record with only apptId set, taken from the
                // card's business object id.
                ResidentsOrderRecordVo currVo = new ResidentsOrderRecordVo();
                currVo.apptId = String.valueOf(currItem.bussniessObjId);
                intent1.putExtra("ResidentsOrderRecordVo", currVo);
            } else if (currItem.isPlan()) {//去服务
                intent1 = new Intent(baseContext, AddService2Activity.class);
                intent1.putExtra("exePlanId", currItem.bussniessObjId);
            } else if (currItem.isConsult()) {//点击项目列表，进入咨询详情
                intent1 = new Intent(baseContext, ConsultDetailActivity.class);
                intent1.putExtra("consultServiceRecordId", currItem.bussniessObjId + "");
            } else if(currItem.isPersionFiles()) {
                intent1 = new Intent(baseContext, ServicePlanRecordActivity.class);
                intent1.putExtra("pagerno", 2);
            }
            if (intent1 != null) startActivity(intent1);
        }

        @Override
        public void onItemViewClick(View convertView, ViewHolder holder, HomeCardVo item, final int position, int viewType) {
            // Both views are wired in CardAdapter.convert with viewType -1, so the view id is the
            // only way to tell them apart.
            switch (convertView.getId()) {
                case R.id.layMore:
                    // The popup is anchored at the ivMore icon inside the row, not at the layout
                    // that was tapped.
                    showMorePop(item,holder.getView(R.id.ivMore));
                    break;
                case R.id.tvMore: {
                    Intent intent = null;
                    if (item.isSign()) {
                        intent = new Intent(baseContext, SignTabActivity.class);
                    } else if (item.isAppoint()) {//预约-查看更多
                        // Appointment cards open the plan record screen with no tab extra, while
                        // plan cards below add tab 1.
                        intent = new Intent(baseContext, ServicePlanRecordActivity.class);
                    } else if (item.isPlan()) {//计划-查看更多
                        intent = new Intent(baseContext, ServicePlanRecordActivity.class);
                        intent.putExtra("tab", 1);
                    } else if (item.isConsult()) {//查看更多跳
                        intent = new Intent(baseContext, ConsultRecordActivity.class);
                    }
                    if (intent != null) startActivity(intent);
                    break;
                }
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_home3, container, false);
        collapsingToolbarLayout = mainView.findViewById(R.id.collapsingToolbar);
        toolbar = mainView.findViewById(R.id.toolbar);
        appBarLayout = mainView.findViewById(R.id.appBarLayout);
        layTopApp = mainView.findViewById(R.id.layTopApp);
        layTop = mainView.findViewById(R.id.layTop);
        tvTop = mainView.findViewById(R.id.tvTop);
        ivScan = mainView.findViewById(R.id.ivScan);
        ivMsg = mainView.findViewById(R.id.ivMsg);
        tvMsgCount = mainView.findViewById(R.id.tvMsgCount);
        viewPager = mainView.findViewById(R.id.viewPager);
        indicator = mainView.findViewById(R.id.indicator);
        recyclerView = mainView.findViewById(R.id.recyclerview);
        swipeRefreshLayout = mainView.findViewById(R.id.swipeRefreshLayout);
        scrollView = mainView.findViewById(R.id.scrollView);
        initPtrFrameLayout(mainView);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mLayoutInflater must be set before createTopAppView runs, because every tile is inflated
        // through it.
        mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Requires the host to be a MainTabActivity; its flag decides which loading path follows.
        isLoad = ((MainTabActivity) getActivity()).isLoad;
        // findView creates the card adapter before any request can deliver cards into it.
        findView();
        createTopAppView();
        setListener();
        allModuleList = application.getModuleList();
        // With isLoad, the index is fetched first and its success loads cards and counts;
        // otherwise cards are loaded from the index and doctor info the application already holds.
        if (isLoad) getIndex();
        else taskGetCard();
        // Registers the broadcast receiver, which onDestroyView unregisters.
        startHint();
        // The module pager is filled from a fixed local list, so allModuleList does not reach the
        // pager here.
        setModuleTest();
    }

    /**
     * Builds seven module entries from string and drawable resources; with eight modules per page
     * in setModulePager, this gives one page and a hidden indicator.
     */
    private void setModuleTest() {
        ArrayList<ModuleVo> testList = new ArrayList<>();
        testList.add(new ModuleVo(getString(R.string.home_regist), R.drawable.mid_register));
        testList.add(new ModuleVo(getString(R.string.home_consult_expert), R.drawable.mid_consult_expert));
        testList.add(new ModuleVo(getString(R.string.home_chinabody), R.drawable.mid_medicine));
        testList.add(new ModuleVo(getString(R.string.home_selfcare), R.drawable.mid_themselves));
        testList.add(new ModuleVo(getString(R.string.home_push), R.drawable.ic_home_zxts));//咨询推送
        testList.add(new ModuleVo(getString(R.string.home_registration), R.drawable.ic_home_hddj));//会诊登记
        testList.add(new ModuleVo(getString(R.string.home_records), R.drawable.ic_home_fejl));//访问记录

        setModulePager(testList);
    }

    /**
     * Inflates one wide top tile with a title, an icon and a badge view registered in countMap
     * under key. The tile takes the given width and wraps its content height.
     */
    View createaTopAppView(final String title, int icon, final Intent intent, int width, int key) {
        LinearLayout layout = (LinearLayout) mLayoutInflater.inflate(R.layout.item_home_top, null);
        layout.setLayoutParams(new LinearLineWrapLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((TextView) layout.findViewById(R.id.tvName)).setText(title);
        ImageView ivIcon = ((ImageView) layout.findViewById(R.id.ivIcon));
        CountView tvTip = layout.findViewById(R.id.vTip);
        countMap.put(key, tvTip);
        ivIcon.setImageResource(icon);
        EffectUtil.addClickEffect(layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tile titled exactly 咨询 goes through IMKit.safeUseIM and navigates only from
                // its callback; every other tile navigates directly.
                if(TextUtils.equals(title, "咨询")) {
                    IMKit.safeUseIM(baseActivity, new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            topAppClick(intent);
                            return false;
                        }
                    });
                } else {
                    topAppClick(intent);
                }
            }
        });
        return layout;
    }

    /**
     * Builds a square icon for the compact top row, size by size pixels with a dp15 left margin;
     * the inflated layout root is itself the ImageView.
     */
    View createaTopAppView2(int icon, final Intent intent, int size) {
        View layout = mLayoutInflater.inflate(R.layout.item_home_top2, null);
        LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(size, size);
        layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.dp15), 0, 0, 0);
        layout.setLayoutParams(layoutParams);
        ImageView ivIcon = (ImageView) layout;
        ivIcon.setImageResource(icon);
        EffectUtil.addClickEffect(ivIcon);
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防状态变化时点击
                if (layTop.getAlpha() == 1f) {
                    // layTop reaches alpha 1 only when the app bar is fully collapsed, as set by
                    // the offset listener in setListener.
                    topAppClick(intent);
                }
            }
        });
        return ivIcon;
    }

    void createTopAppView() {
        // Each wide tile gets a third of the screen width, e.g. a 1080 px screen gives 360 px per
        // tile, so the three tiles fill one row.
        int itemWidth = AppApplication.getWidthPixels() / 3;
        layTopApp.addView(createaTopAppView("待办", R.drawable.top_dealt, new Intent(baseContext, ServicePlanRecordActivity.class), itemWidth, TYPE_WAIT));
        layTopApp.addView(createaTopAppView("签约", R.drawable.top_read, new Intent(baseContext, SignTabActivity.class), itemWidth, TYPE_SIGN));
        layTopApp.addView(createaTopAppView("服务", R.drawable.top_service, new Intent(baseContext, ServiceRecordActivity.class), itemWidth, TYPE_SERVICE));

        // The compact row repeats the three tiles and adds a fourth consult shortcut, each dp25
        // square; these icons register no badges.
        int perfectTopSize = getResources().getDimensionPixelOffset(R.dimen.dp25);
        layTop.addView(createaTopAppView2(R.drawable.top_dealt, new Intent(baseContext, ServicePlanRecordActivity.class), perfectTopSize));
        layTop.addView(createaTopAppView2(R.drawable.top_read, new Intent(baseContext, SignTabActivity.class), perfectTopSize));
        layTop.addView(createaTopAppView2(R.drawable.top_service, new Intent(baseContext, ServiceRecordActivity.class), perfectTopSize));
        layTop.addView(createaTopAppView2(R.drawable.top_ask, new Intent(baseContext, ConsultRecordActivity.class), perfectTopSize));
    }

    /**
     * Navigation shared by both tile kinds. A null intent shows an in-development toast. Otherwise
     * the user info is attached and the screen opens only when the profile is complete; if it is
     * not, the host's complete-info dialog appears.
     */
    private void topAppClick(Intent intent) {
            if (null != intent) {
                if (application.hasCompleteInfo()) {//判断是否完善信息，没完善添加跳转
                    intent.putExtra("userInfo", application.getUserInfo());
                    startActivity(intent);
                } else {
                    ((MainTabActivity) getActivity()).showPerfectInfoDialog();
                }
            } else {
                showToast("开发中...");
            }
    }

    LayoutInflater mLayoutInflater;
    MyPagerAdapter myPagerAdapter;

    /**
     * Splits the modules into pages of at most eight, with one ModuleFragment per page.
     */
    private void setModulePager(ArrayList<ModuleVo> programmeVos) {
        //根据显示数量控制小圆点显示
        final int showCount = 8;
        // The dot indicator shows only when the modules need more than one page, e.g. 8 items hide
        // it and 9 show it.
        indicator.setVisibility(programmeVos.size() <= showCount ? View.GONE : View.VISIBLE);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // Each page takes the range [i, i+8) clipped to the list size, so 20 items give 0-8, 8-16
        // and 16-20, which are pages of 8, 8 and 4.
        for (int i = 0; i < programmeVos.size(); i = i + showCount) {
            int end = i + showCount;
            if (end > programmeVos.size()) {
                end = programmeVos.size();
            }
            List<ModuleVo> listSub = programmeVos.subList(i, end);
            // Each page gets its own ArrayList copy instead of the subList view of the source
            // list.
            ArrayList<ModuleVo> subList = new ArrayList<>();
            for (ModuleVo vo : listSub) {
                subList.add(vo);
            }
            fragmentList.add(ModuleFragment.newInstance(subList));
        }
        // Each call builds a new adapter, which replaces the old one on the pager.
        myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(myPagerAdapter);
        indicator.setViewPager(viewPager);
    }

    /**
     * Fetches the doctor index with only the access token; the request parameter list is empty.
     */
    private void getIndex() {
        ArrayMap<String, String> headMap = new ArrayMap<>();
        headMap.put("X-Service-Id", "cas.appService");
        headMap.put("X-Service-Method", "doctIndex");
        headMap.put("X-Access-Token", application.getAccessToken());
        List<?> params = new ArrayList<>();
        // The X-Service headers choose the service and method; every request in this class uses
        // the same wildcard path.
        NetClient.post(baseActivity, "*.jsonRequest", headMap, params, IndexVo.class, new NetClient.Listener<IndexVo>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onFaile(Throwable error) {
            }

            @Override
            public void onSuccess(ResultModel<IndexVo> result) {
                if (result.isSuccess()) {
                    // Only a successful, non-empty index starts IM login, the card and count
                    // requests and an unread refresh; a successful empty result does nothing.
                    if (!result.isEmpty()) {
                        IMKit.loginIM(baseActivity, null);//初始化IM，不管是否成功
                        taskGetCard();
                        taskGetCount();
                        IMKit.refreshUnRead();
                    }
                } else {
                    showToast(result.getToast());
                }
            }
        });
    }

    /**
     * Loads the reminder cards for the doctor and the doctor's teams, using the doctor and index
     * info held by the application.
     */
    private void taskGetCard() {
        IndexVo indexVo = application.getIndexInfo();
        DocInfoVo docVo = application.getDocInfo();
        // If either object is missing, no request is sent, but the spinner is still stopped so a
        // pull-to-refresh cannot stay spinning.
        if (null == indexVo || null == docVo) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        ArrayMap<String, String> headMap = new ArrayMap<>();
        headMap.put("X-Service-Id", "cas.remindService");
        headMap.put("X-Service-Method", "remindIgnoreRemindCard");
        headMap.put("X-Access-Token", application.getAccessToken());
        List<Object> params = new ArrayList<>();
        params.add(docVo.doctorId);
        // The parameters are positional: the doctor id first, then the team ids from the index.
        params.add(indexVo.getTeamIds());
        NetClient.post(baseActivity, "*.jsonRequest", headMap, params, HomeCardVo.class, new NetClient.Listener<ArrayList<HomeCardVo>>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onFaile(Throwable error) {
                swipeRefreshLayout.setRefreshing(false);
                // showErrorView, restoreView and showEmptyView come from the base fragment and
                // switch what the content area shows.
                showErrorView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<HomeCardVo>> result) {
                // The refresh spinner is stopped here as well as on failure.
                swipeRefreshLayout.setRefreshing(false);
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        adapter.setDatas(result.data);
                    } else {
                        showEmptyView(R.layout.view_load_view_helper_empty2);
                    }
                } else {
                    // A server-side failure is handled the same way as a network failure: the
                    // spinner stops and the error view is shown.
                    onFaile(null);
                }
            }
        });
    }

    /**
     * Fetches badge counts with the same doctor and team parameters as taskGetCard; missing info
     * or any failure leaves the badges unchanged.
     */
    private void taskGetCount() {
        IndexVo indexVo = application.getIndexInfo();
        DocInfoVo docVo = application.getDocInfo();
        if (null == indexVo || null == docVo) {
            return;
        }
        ArrayMap<String, String> headMap = new ArrayMap<>();
        headMap.put("X-Service-Id", "cas.appService");
        headMap.put("X-Service-Method", "getDoctServiceMsgCount");
        headMap.put("X-Access-Token", application.getAccessToken());
        List<Object> params = new ArrayList<>();
        params.add(docVo.doctorId);
        params.add(indexVo.getTeamIds());
        NetClient.post(baseActivity, "*.jsonRequest", headMap, params, CountVo.class, new NetClient.Listener<CountVo>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onFaile(Throwable error) {
            }

            @Override
            public void onSuccess(ResultModel<CountVo> result) {
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        setCountView(result.data);
                    }
                }
            }
        });
    }

    /**
     * Maps the count response onto the views: msgCount goes to the header message badge,
     * blocklogCount to the TYPE_WAIT tile and signCount to the TYPE_SIGN tile; the service tile's
     * badge is not set here.
     */
    private void setCountView(CountVo data) {
        if (null == data) return;
        tvMsgCount.setCount(data.msgCount);
        setCountTip(TYPE_WAIT, data.blocklogCount);
        setCountTip(TYPE_SIGN, data.signCount);
    }

    /**
     * Sets a tile badge by key and does nothing when no badge was registered under that key.
     */
    public void setCountTip(int key, int count) {
        CountView tvTip = countMap.get(key);
        if (null == tvTip) return;
        tvTip.setCount(count);
    }

    /**
     * Uses the same lookup and update as setCountTip.
     */
    public void setAdvisoryCount(int key, int count) {
        CountView tvTip = countMap.get(key);
        if (null == tvTip) return;
        tvTip.setCount(count);
    }

    @Override
    public void startHint() {
        // Registration happens only while isLoaded is false and isReceiver is true; setting
        // isLoaded blocks a second registration until onDestroyView clears the flag.
        if (!isLoaded && isReceiver) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.bs.cloud.doc.chaoyang.action.header");//头部更新
            filter.addAction("com.bs.cloud.doc.chaoyang.home.myinfo");//我的信息更新
            filter.addAction("com.bs.cloud.doc.chaoyang.home.updateCancelAppoint");//取消预约更新
            filter.addAction("com.bs.cloud.doc.chaoyang.push.home");//推送
            filter.addAction("com.bs.cloud.doc.chaoyang.message.homecount");//更新首页消息角标
            // The receiver is registered on the host activity, so it must be unregistered from
            // that same activity.
            getActivity().registerReceiver(broadcastReceiver, filter);
            isLoaded = true;
        }
    }

    @Override
    public void endHint() {

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Requests storage and camera permissions together; the consumer gets true only when all of
     * them are granted.
     */
    private void showZxing() {
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {//用户允许获取相机权限下一步操作
                            Intent intent = new Intent(baseContext, CaptureActivity.class);
                            // Started from the activity, so the result with MainTabActivity.REQUEST_CODE
                            // arrives in the activity, not in this fragment.
                            getActivity().startActivityForResult(intent, MainTabActivity.REQUEST_CODE);
                        } else {
                            showToast("获取相机权限失败");
                        }
                    }
                });
    }

    void setListener() {
        EffectUtil.addClickEffect(ivScan);
        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showZxing();
            }
        });
        EffectUtil.addClickEffect(ivMsg);
        ivMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext, MsgActivity.class);
                startActivity(intent);
            }
        });
        // Cross-fades the header as the app bar collapses, with rate running from 0 when expanded
        // to 1 when fully collapsed. With a 300 px scroll range and an offset of -150, rate is
        // 0.5, both rows are half transparent and the toolbar background alpha is 127.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int height = appBarLayout.getTotalScrollRange();
                float rate = (float) Math.abs(verticalOffset) / height;
                layTop.setVisibility(View.VISIBLE);
                layTop.setAlpha(rate);
                tvTop.setAlpha(1 - rate);
                // The toolbar colour is reapplied on every offset change before its background
                // alpha is set from rate.
                toolbar.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg));
                toolbar.getBackground().setAlpha((int) (rate * 255));
            }
        });
        // Runs the same two requests as onRefresh; taskGetCard stops the spinner on every path,
        // while the count request never touches it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Requests are sent only while the layout reports that it is refreshing.
                if (swipeRefreshLayout.isRefreshing()) {
                    taskGetCard();
                    taskGetCount();
                }
            }
        });
    }
    
    public void findView() {
        RecyclerViewUtil.initLinearV(getActivity(), recyclerView, R.color.bg, R.dimen.dp10);
        adapter = new CardAdapter();
        adapter.setOnItemClickListener(cardAdapterListener);
        recyclerView.setAdapter(adapter);
        // Nested scrolling is turned off so the list scrolls with the outer NestedScrollView
        // instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        // Pull-to-refresh is enabled only while the scroll view is at its very top, so pulling
        // down in the middle of the page scrolls instead of refreshing.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                boolean bool = true;
                if (scrollView.getScrollY() != 0) {
                    bool = false;
                }
                swipeRefreshLayout.setEnabled(bool);
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (null != broadcastReceiver) {
            if (isLoaded) {
                // Unregisters only when startHint registered the receiver, as tracked by isLoaded.
                getActivity().unregisterReceiver(broadcastReceiver);
                // Cleared so a later onDestroyView does not unregister a second time, and so
                // startHint registers again when the view is recreated.
                isLoaded = false;
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts and IM unread totals refresh on every resume; cards reload only on first load or
        // a refresh.
        taskGetCount();
        IMKit.refreshUnRead();
    }

    @Override
    public void onRefresh() {
        taskGetCard();
        taskGetCount();
    }

    @Override
    public boolean isEmpty() {
        // Reports empty before findView creates the adapter, and also when the adapter holds no
        // cards.
        return null == adapter || adapter.isEmpty();
    }

    /**
     * Pager adapter over a fixed list of module page fragments built by setModulePager.
     */
    private static class MyPagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<Fragment> mFragmentList;

        public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
            super(fm);
            this.mFragmentList = fragmentList;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for a missing or empty list, where getCount also reports 0.
            return mFragmentList == null || mFragmentList.size() == 0 ? null : mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList == null ? 0 : mFragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and recreate every page whenever the
            // adapter's data set changes.
            return POSITION_NONE;
        }
    }

    /**
     * 展示More
     */
    private void showMorePop(HomeCardVo item, View anchor) {


        // Stored in the field so that the ignore button's handler can dismiss the popup when
        // clicked later. The handler is wired in createPopWindow, before this assignment happens.
        popupWindow = createPopWindow(item);
        int[] locations = new int[2];
        int xPosition = 0;
        int yPosition = 0;
        anchor.getLocationOnScreen(locations);
        // The content is measured first because its height is needed to centre the popup
        // vertically on the anchor.
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Places the popup to the left of the anchor with a dp15 gap, centred on the anchor's top
        // edge. With the anchor at x 900 px, a 300 px popup width and a 45 px gap, x is 555; 120
        // px of content with the anchor at y 600 gives y 540.
        xPosition = locations[0] - popupWindow.getWidth() - getResources().getDimensionPixelOffset(R.dimen.dp15);
        yPosition = locations[1] - popupWindow.getContentView().getMeasuredHeight() / 2;
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPosition, yPosition);
    }
    /**
     * 创建PopupWindow
     */
    public PopupWindow createPopWindow(final HomeCardVo item) {

        // Inflated without a parent, so the popup's own dp100 width and wrapped height apply.
        View menuView = LayoutInflater.from(baseContext).inflate(R.layout.view_pop_home_card, null);
        initPopView(menuView, item);
        // Focusable and outside-touchable with a transparent background drawable, so a tap outside
        // the popup or the back key closes it.
        PopupWindow popupWindow = new PopupWindow(menuView,
                getResources().getDimensionPixelOffset(R.dimen.dp100), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popAnims);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        return popupWindow;
    }

    /**
     * Sends the ignore request for one card as a single map holding the card type, the card's
     * date-time as ignoreTime, the user type and the doctor id; nothing is sent without an item or
     * doctor info.
     */
    private void taskDelRemindCard(HomeCardVo item) {
        if(null == item || null == application.getDocInfo()) return;
        ArrayMap<String, String> headMap = new ArrayMap<>();
        headMap.put("X-Service-Id", "cas.remindService");
        headMap.put("X-Service-Method", "addIgnoreRemindCard");
        headMap.put("X-Access-Token", application.getAccessToken());
        List<Object> params = new ArrayList<>();
        Map<String, Object> param = new ArrayMap<>();
        param.put("cardType", item.getCardType());
        param.put("ignoreTime", item.giveDateTime());
        param.put("userType", doctorType);
        param.put("userId", application.getDocInfo().doctorId);
        params.add(param);
        NetClient.post(baseActivity, "*.jsonRequest", headMap, params, HomeCardVo.class, new NetClient.Listener<ArrayList<HomeCardVo>>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onFaile(Throwable error) {
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<HomeCardVo>> result) {
                if (result.isSuccess()) {
                    // The card already left the adapter before this request, so on success the
                    // only step left is to show the empty view when that was the last card.
                    if (adapter.isEmpty()) {
                        showEmptyView(R.layout.view_load_view_helper_empty2);
                    }
                } else{
                    onFaile(null);
                }
            }
        });
    }


    private void initPopView(View popView, final HomeCardVo item) {
        TextView tvIgnore = popView.findViewById(R.id.tvIgnore);
        tvIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card leaves the list before the server answers, then the popup closes.
                adapter.remove(item);
                taskDelRemindCard(item);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Binds reminder cards to item_home_card rows; it starts with no data until taskGetCard calls
     * setDatas.
     */
    static class CardAdapter extends CommonAdapter<HomeCardVo> {
        public CardAdapter() {
            super(R.layout.item_home_card, null);
        }

        @Override
        protected void convert(final ViewHolder holder, final HomeCardVo item, final int position) {
            SimpleDraweeView dvHeader = holder.getView(R.id.dvHeader);
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvCount = holder.getView(R.id.tvCount);
            TextView tvInfo = holder.getView(R.id.tvInfo);
            TextView tvMore = holder.getView(R.id.tvMore);
            ImageView ivMore = holder.getView(R.id.ivMore);
            View layMore = holder.getView(R.id.layMore);
            // The header image URL is built from the image base URL and the card's business object
            // id, sized to the view's layout width, with item.getIcon() also passed to ImageUtil.
            ImageUtil.showNetWorkImage(dvHeader, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.bussniessObjId), dvHeader.getLayoutParams().width), item.getIcon());
            tvName.setText(StringUtil.notNull(item.title));
            tvInfo.setText(StringUtil.notNull(item.content));
            EffectUtil.addClickEffect(layMore);
            layMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Both the more area and the more text report to the shared listener with
                        // viewType -1; cardAdapterListener tells them apart by view id.
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                    }
                }
            });
            EffectUtil.addClickEffect(tvMore);
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                    }
                }
            });
            // Adds the click effect to the whole row; no row click listener is set here.
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }
}
