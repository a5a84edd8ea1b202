/*
 * Builds the home tab: a banner carousel sized from the screen width, a row of shortcut tiles, a
 * top bar whose background fades in on scroll, and a floating button that can be dragged on
 * screen. onCreateView finds the views that onActivityCreated then sets up, so it must run first.
 * onActivityCreated shows banners cached on the application object. When the host
 * MainTabActivity's isLoad flag is set, it also fetches index and banner data through NetClient,
 * and fresh banners are sorted, cached back on the application and copied into the list the
 * carousel was given. A broadcast receiver is registered once in startHint and removed in
 * onDestroyView, and turning pauses in onPause and while the button is dragged.
 */
package com.bs.cloud.activity.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.banner.BannerTextActivity;
import com.bs.cloud.activity.common.WebActivity;
import com.bs.cloud.activity.home.MainTabActivity;
import com.bs.cloud.model.banner.BannerVo;
import com.bs.cloud.model.device.DeviceVo;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.module.ModuleVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ModuleUtil;
import com.bs.cloud.util.NetworkImageHolderView;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.ui.base.BaseActivity;
import com.dallavan.baselib.util.DensityUtil;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeFragment extends BaseFragment {

    //顶部标题栏
    LinearLayout   layTop;
    /**
     * Height of the top bar in pixels, filled in by the runnable that findView posts after layout
     * and 0 until then; it is the scroll distance over which the bar turns opaque.
     */
    float          layTopHigh;
    //滑动布局
    NestedScrollView scrollView;
    /**
     * Holds the shortcut tiles built by createAppView().
     */
    LinearLineWrapLayout layApp;
    RecyclerView     recyclerview;
    ModuleAdapter    moduleAdapter;

    //--------------------------自定义布局---------------

    ConvenientBanner     convenientBanner;
    /**
     * The one list instance handed to the carousel in initBanner; later updates clear and refill
     * it in place and then call notifyDataSetChanged instead of replacing the reference.
     */
    ArrayList<BannerVo>          bannerList;

    //浮动按钮
    ImageView ivTip;
    ImageView ivScan;
    //拖动浮动按钮时记录的按下坐标和上一次坐标
    Point pTipClick = new Point(0, 0),
            pTipLast  = new Point(0, 0);
    /**
     * Drag bounds for ivTip, set in findView: the full screen width, and the screen height minus
     * 80 dp converted to pixels.
     */
    int   screenHeight;
    int   screenWidth;
    /**
     * Copied from the host MainTabActivity in onActivityCreated; when false, no requests are made
     * and an empty carousel gets a placeholder page.
     */
    boolean  isLoad = true;
    /**
     * The module list cached on the application, read once in onActivityCreated.
     */
    ArrayList<ModuleVo> allModuleList;
    LayoutInflater mLayoutInflater;

    public HomeFragment() {
    }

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
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        mainView = inflater.inflate(R.layout.fragment_home, container, false);
        convenientBanner = (ConvenientBanner) mainView.findViewById(R.id.convenientBanner);
        layApp = (LinearLineWrapLayout) mainView.findViewById(R.id.layApp);
        recyclerview = (RecyclerView) mainView.findViewById(R.id.recyclerview);
        scrollView = (NestedScrollView) mainView.findViewById(R.id.scrollView);
        ivScan = (ImageView) mainView.findViewById(R.id.ivScan);
        ivTip = (ImageView) mainView.findViewById(R.id.ivTip);
        layTop = (LinearLayout) mainView.findViewById(R.id.layTop);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cast requires the host to be MainTabActivity; the tile click handler relies on the
        // same host for its dialog.
        isLoad = ((MainTabActivity) getActivity()).isLoad;
        // Order matters: findView sets the drag bounds and starts measuring the top bar before
        // setListener installs the handlers that read them, and bannerList must be non-null before
        // initBanner passes it to the carousel.
        findView();
        createAppView();
        setListener();
        bannerList = application.getBannerList();
        if (bannerList == null) {
            bannerList = new ArrayList<>();
        }
        allModuleList = application.getModuleList();
        initBanner();
        if (isLoad) {
            getIndex();
            getBannerInfo();
        } else {
            // This follows the same rule as the banner request's failure path: with nothing cached
            // and no request made, one empty BannerVo gives the carousel a page, and turning stops
            // so it does not cycle.
            if (bannerList.isEmpty()) {
                bannerList.add(new BannerVo());
                convenientBanner.notifyDataSetChanged();
                convenientBanner.stopTurning();
            }
        }
        startHint();
    }


    //医院APP布局
    void createAppView() {
        // Three tiles per row: on a 1080-pixel-wide screen each tile is 360 pixels wide. With a
        // null intent, tapping this tile only shows the in-development toast.
        int width = AppApplication.getWidthPixels() / 3;
        layApp.addView(createAppView("签到取号", R.drawable.home_takenum, null, width));
    }

    View createAppView(String name, int imgId, Intent intent, int screenWidth) {
        View view = (LinearLayout) mLayoutInflater.inflate(R.layout.item_home_module, null);
        // Params of the parent's own type carry the fixed tile width, while the height follows the
        // content.
        view.setLayoutParams(new LinearLineWrapLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        ((TextView) view.findViewById(R.id.tvName)).setText(name);
        ((ImageView) view.findViewById(R.id.ivIcon)).setImageResource(imgId);
        EffectUtil.addClickEffect(view);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tile with an intent first requires complete user info; without it, the host's
                // dialog asking for that info is shown instead of navigating.
                if (intent != null) {
                    if (!application.hasCompleteInfo()) {
                        ((MainTabActivity) getActivity()).showPerfectInfoDialog();
                        return;
                    }
                    // The current user info travels to the started screen as the "userInfo" extra.
                    intent.putExtra("userInfo", application.getUserInfo());
                    startActivity(intent);
                } else {
                    Toast.makeText(application, "开发中...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    private void setModuleLay(ArrayList<ModuleVo> allModuleList) {

        // A null or empty list leaves the adapter's current items untouched.
        if(allModuleList == null || allModuleList.isEmpty()){


            return;
        }
        // Items pass through ModuleUtil.getHome before they reach the adapter.
        moduleAdapter.setDatas(ModuleUtil.getHome(allModuleList));
    }

    /**
     * 获取手机信息
     */
    private void getDeviceInfo() {
        // Requests are routed by headers: the service id and method name select the backend call,
        // and the access token goes along with them. All calls here post to the same
        // "*.jsonRequest" path, and the list passed after the headers carries the call's values,
        // empty for this one.
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("X-Service-Id", "cas.deviceService");
        map.put("X-Service-Method", "getAppInfoByDevice");
        map.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> array = new ArrayList<>();
        NetClient.post(baseActivity, "*.jsonRequest", map, array, DeviceVo.class, new NetClient.Listener<DeviceVo>() {
            @Override
            public void onSuccess(ResultModel<DeviceVo> body) {
                // A server error is shown as a toast; a successful result is not stored anywhere.
                if (body.isSuccess()) {
                    if (!body.isEmpty()) {
                    }
                } else {
                    showToast(body.getToast());
                }
            }

            @Override
            public void onFaile(Throwable e) {

            }

            @Override
            public void onPrepare() {

            }
        });
    }

    /**
     * 获取首页信息
     */
    private void getIndex() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("X-Service-Id", "cas.appService");
        map.put("X-Service-Method", "index");
        map.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> array = new ArrayList<>();
        NetClient.post(baseActivity, "*.jsonRequest", map, array, IndexVo.class, new NetClient.Listener<IndexVo>() {
            @Override
            public void onSuccess(ResultModel<IndexVo> body) {
                if (body.isSuccess()) {
                    // Index data is cached on the application only when the call succeeds with
                    // data; an empty success changes nothing, and transport failures are ignored.
                    if (!body.isEmpty()) {
                        application.setIndexInfo(body.data);
                    }
                } else {
                    showToast(body.getToast());
                }
            }

            @Override
            public void onFaile(Throwable e) {
            }

            @Override
            public void onPrepare() {
            }
        });
    }


    /**
     * 获取功能列表
     */
    private void getModuleInfo() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("X-Service-Id", "cas.productService");
        map.put("X-Service-Method", "menuList");
        map.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> array = new ArrayList<>();
        // The menu and banner calls both send this same fixed identifier as their single value.
        array.add("hcn.chaoyang.doctor_android");
        NetClient.post(baseActivity, "*.jsonRequest", map, array, ModuleVo.class, new NetClient.Listener<ArrayList<ModuleVo>>() {
            @Override
            public void onSuccess(ResultModel<ArrayList<ModuleVo>> body) {
                if (body.isSuccess()) {
                    if (!body.isEmpty()) {
                        // Only the application's cache is updated; this callback touches neither
                        // the fragment's allModuleList nor its adapter.
                        application.setModuleList(body.data);
                    }
                } else {
                    showToast(body.getToast());
                }
            }

            @Override
            public void onFaile(Throwable e) {
            }

            @Override
            public void onPrepare() {
            }
        });
    }

    /**
     * 获取广告
     */
    private void getBannerInfo() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("X-Service-Id", "cas.productService");
        map.put("X-Service-Method", "listProductbanner");
        map.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> array = new ArrayList<>();
        array.add("hcn.chaoyang.doctor_android");
        NetClient.post((BaseActivity) getActivity(), "*.jsonRequest", map, array, BannerVo.class, new NetClient.Listener<ArrayList<BannerVo>>() {
            @Override
            public void onSuccess(ResultModel<ArrayList<BannerVo>> body) {
                if (body.isSuccess()) {
                    if (!body.isEmpty()) {
                        // Equality is checked before sorting, so a response that differs from the
                        // current list only in order counts as new and gets re-sorted, while an
                        // equal list leaves the carousel as it is.
                        if (!body.data.equals(bannerList)) {
                            // Collections.sort uses BannerVo's natural ordering, so BannerVo must
                            // be Comparable.
                            Collections.sort(body.data);
                            // Cached on the application so the next onActivityCreated can show
                            // these banners without waiting for the network.
                            application.setBannerList(body.data);
                            bannerList.clear();
                            bannerList.addAll(body.data);
                            convenientBanner.notifyDataSetChanged();
                            // Pages turn every 5000 ms.
                            convenientBanner.startTurning(5000);
                        }
                    } else {
                        // A successful but empty response is handled like a failure, which adds a
                        // placeholder only when nothing is shown yet.
                        onFaile(null);
                    }
                } else {
                    // On a server-side error, existing banners are kept (a placeholder is added
                    // only if the list is empty) and the server's message is shown.
                    onFaile(null);
                    showToast(body.getToast());
                }
            }

            @Override
            public void onFaile(Throwable e) {
                // On failure, banners that are already shown, cached or fetched earlier, are kept.
                // Only an empty carousel gets one blank BannerVo so it has a page, and turning
                // stops so that page stays still.
                if (bannerList.isEmpty()) {
                    bannerList.add(new BannerVo());
                    convenientBanner.notifyDataSetChanged();
                    convenientBanner.stopTurning();
                }
            }

            @Override
            public void onPrepare() {
            }
        });
    }

    void initBanner() {
        ViewGroup.LayoutParams params = convenientBanner.getLayoutParams();
        // Full screen width at a 2:1 ratio: for example, 1080 pixels wide gives 540 pixels high.
        params.width = AppApplication.getWidthPixels();
        params.height = params.width / 2;
        convenientBanner.setLayoutParams(params);
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, bannerList)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // position indexes bannerList, the same list the pages were built from.
                        BannerVo vo = bannerList.get(position);
                        handleBannerLink(vo);
                    }
                });
    }

    private void handleBannerLink(BannerVo vo) {
        if (vo == null) {
            return;
        }
        // An empty or unmatched linkType opens nothing.
        if (!TextUtils.isEmpty(vo.linkType)) {
            switch (vo.linkType) {
                //com.bs.cloud.url
                case "01":
                case "04":
                    // Types "01" and "04" both open linkAddress in WebActivity, titled with the
                    // banner name.
                    Intent intent = new Intent(baseContext, WebActivity.class);
                    intent.putExtra("url", vo.linkAddress);
                    intent.putExtra("title", vo.name);
                    startActivity(intent);
                    break;
                //com.bs.cloud.page
                case "02":
                    // Type "02" stops here when the user's info is incomplete.
                    if (!application.hasCompleteInfo()) {
                        return;
                    }
                    switch (vo.linkAddress) {
                        case "doctorFindEasy":
                            break;
                        case "queueCall":

                            break;
                        case "reportQuery":
                            break;
                        case "regPrepare":
                            break;
                    }
                    break;
                //com.bs.cloud.content
                case "03":
                    // The intent variable declared under case "01" is in scope here because a
                    // switch body is one block; it is assigned before use, so the earlier case's
                    // value never carries over.
                    intent = new Intent(baseContext, BannerTextActivity.class);
                    intent.putExtra("title", vo.name);
                    intent.putExtra("content", vo.linkText);
                    startActivity(intent);
                    break;
            }
        }
    }


    /**
     * Receives the actions registered in startHint; it is unregistered and set to null in
     * onDestroyView.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //更改头像
            if ("com.bs.cloud.doc.chaoyang.action.header".equals(intent.getAction())) {
            }
            else if ("com.bs.cloud.doc.chaoyang.home.updateCancelAppoint".equals(intent.getAction())) {
            }
        }
    };

    MultiItemTypeAdapter.OnItemClickListener moduleAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<ModuleVo>() {

        @Override
        public void onItemViewClick(View view, ViewHolder holder, ModuleVo data, int position, int id) {
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ModuleVo> list, int position) {
            ModuleVo moduleVo = list.get(position);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<ModuleVo> list, int position) {
            // Returning false leaves long presses unconsumed.
            return false;
        }
    };

    @Override
    public void startHint() {
        // Registration happens only while isLoaded is false and isReceiver is true. Setting
        // isLoaded afterwards means repeated calls register at most once, and the unregister in
        // onDestroyView depends on that flag.
        if (!isLoaded && isReceiver) {
            //注册广播
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.bs.cloud.doc.chaoyang.action.header");
            intentFilter.addAction("com.bs.cloud.doc.chaoyang.home.myinfo");
            intentFilter.addAction("com.bs.cloud.doc.chaoyang.home.updateCancelAppoint");
            intentFilter.addAction("com.bs.cloud.doc.chaoyang.push.home");
            getActivity().registerReceiver(broadcastReceiver, intentFilter);
            isLoaded = true;
        }
    }

    @Override
    public void endHint() {

    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-turning restarts every time the fragment resumes; onPause stops it so the carousel
        // does not cycle in the background.
        convenientBanner.startTurning(5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        convenientBanner.stopTurning();
    }


    public String getSDHeaderImageUrl() {
        // Joins the store directory with "header.jpg" without adding a separator, so the directory
        // string must end with one: a directory ending in "/" yields ".../header.jpg".
        return new StringBuffer(application.getStoreDir()).append("header").append(".jpg").toString();
    }

    void setListener() {
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Alpha rises linearly up to the bar's own height: with layTopHigh 200 and scrollY
                // 100, the background gets 0.5 * 255 = 127. Before the posted measurement arrives,
                // layTopHigh is 0, so only scrollY 0 passes; 0 / 0f is NaN, which the int cast
                // turns into 0.
                if (scrollY <= layTopHigh) {
                    layTop.getBackground().setAlpha((int) (Math.abs(scrollY / layTopHigh) * 255));
                }
            }
        });
        ivTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("ccccccccccccccc");
            }
        });
        ivTip.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //移动标志位
                boolean isMove = false;
                // isMove is the return value: true consumes the event, while false lets the view's
                // own handling, and so the click listener, run.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The press point and the last point both start at the raw screen
                        // position, so the first move measures from here.
                        pTipClick.x = pTipLast.x = (int) event.getRawX();
                        pTipClick.y = pTipLast.y = (int) event.getRawY();
                        // Auto-turning pauses for the whole gesture and resumes on ACTION_UP.
                        convenientBanner.stopTurning();
                        //提示：ACTION_DOWN时重置上一次坐标，否则移动时会用到旧坐标而造成瞬移
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isMove = true;
                        //移动中动态设置位置，不能出界
                        int dx = (int) event.getRawX() - pTipLast.x;
                        int dy = (int) event.getRawY() - pTipLast.y;
                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;
                        // The clamps keep the view's size: with width 100 and screenWidth 1080, a
                        // computed right of 1100 becomes right 1080 and left 980.
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (right > screenWidth) {
                            right = screenWidth;
                            left = right - v.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }
                        if (bottom > screenHeight) {
                            bottom = screenHeight;
                            top = bottom - v.getHeight();
                        }
                        // layout() moves the view at once, but the next layout pass would undo it,
                        // which is why ACTION_UP turns the position into margins.
                        v.layout(left, top, right, bottom);
                        // pTipLast follows the raw finger position even when the view was clamped,
                        // so dragging back from an edge moves the view immediately.
                        pTipLast.x = (int) event.getRawX();
                        pTipLast.y = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A press whose last recorded point equals the press point returns false,
                        // so the click listener still fires; any net movement returns true and
                        // suppresses the click.
                        isMove = pTipClick.x != pTipLast.x || pTipClick.y != pTipLast.y;
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Margins taken from the current left and top pin the view where the drag
                        // left it for later layout passes.
                        layoutParams.leftMargin = v.getLeft();
                        layoutParams.topMargin = v.getTop();
                        layoutParams.setMargins(v.getLeft(), v.getTop(), 0, 0);
                        v.setLayoutParams(layoutParams);
                        convenientBanner.startTurning(5000);
                        break;
                }
                return isMove;
            }
        });
    }

    public void findView() {
        // The top bar starts fully transparent, and the scroll listener raises its alpha.
        layTop.getBackground().setAlpha(0);
        // The measured height is known only after layout, so it is read in a runnable posted to
        // the view's queue.
        layTop.post(new Runnable() {
            @Override
            public void run() {
                layTopHigh = layTop.getMeasuredHeight();
            }
        });

        screenHeight = AppApplication.getHeightPixels() - DensityUtil.dip2px(80);
        screenWidth = AppApplication.getWidthPixels();
    }


    @Override
    public void onDestroyView() {
        // The receiver is unregistered only when startHint registered it; nulling the field
        // prevents a second unregister, which would throw IllegalArgumentException.
        if (broadcastReceiver != null && isLoaded) {
            getActivity().unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Binds module items: the icon loads from Constants.HttpImgUrl followed by the item's
     * menuIconId, and the name is shown through StringUtil.notNull. Being static, it holds no
     * reference to the fragment.
     */
    static class ModuleAdapter extends CommonAdapter<ModuleVo> {

        public ModuleAdapter(int layoutId) {
            // Starts with null data; items are expected to arrive later through setDatas.
            super(layoutId, null);
        }

        @Override
        protected void convert(ViewHolder holder, ModuleVo data, int i) {
            SimpleDraweeView dvHeader = (SimpleDraweeView) holder.getView(R.id.dvHeader);
            TextView tvName = (TextView) holder.getView(R.id.tvName);
            dvHeader.setImageURI(Constants.HttpImgUrl + data.menuIconId);
            tvName.setText(StringUtil.notNull(data.menuName));
            // The click effect is added on every bind, including when a recycled view is reused.
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }
}
