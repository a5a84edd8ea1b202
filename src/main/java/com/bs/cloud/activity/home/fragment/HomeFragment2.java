/*
 * Builds the home screen fragment: it inflates the layout, fills a wrap layout with four fixed
 * shortcut tiles, and posts an index request when the host activity asks for loading. Views are
 * looked up in onCreateView, and onActivityCreated then fills them, so that order must hold. A
 * broadcast receiver is registered once in startHint and removed in onDestroyView, with the
 * isLoaded flag shared by both. The three request helpers follow one pattern: they set service id,
 * method and access token headers, post to the same endpoint, and on success store non-empty data
 * on the application object or show the server's toast on error.
 */
package com.bs.cloud.activity.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.confirmsign.SignTabActivity;
import com.bs.cloud.activity.home.MainTabActivity;
import com.bs.cloud.model.banner.BannerVo;
import com.bs.cloud.model.device.DeviceVo;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.module.ModuleVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ModuleUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.CountView;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 *
 */
public class HomeFragment2 extends BaseFragment {
    /**
     * Starts true but is overwritten from MainTabActivity in onActivityCreated, and there decides
     * whether getIndex runs.
     */
    boolean isLoad = true;
    LinearLineWrapLayout layTopApp;
    ImageView ivScan,ivMsg;
    CountView tvMsgCount;
    LayoutInflater mLayoutInflater;
    ArrayList<BannerVo> bannerList;
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Tests the incoming action against two of the four actions that startHint registers
            // for.
            if ("com.bs.cloud.doc.chaoyang.action.header".equals(intent.getAction())) {
            } else if ("com.bs.cloud.doc.chaoyang.home.updateCancelAppoint".equals(intent.getAction())) {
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
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself; the lookups below must run here since createTopAppView uses layTopApp later.
        mainView = inflater.inflate(R.layout.fragment_home2, container, false);
        layTopApp = (LinearLineWrapLayout)mainView.findViewById(R.id.layTopApp);
        ivScan = (ImageView)mainView.findViewById(R.id.ivScan);
        ivMsg = (ImageView)mainView.findViewById(R.id.ivMsg);
        tvMsgCount= (CountView)mainView.findViewById(R.id.tvMsgCount);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before createTopAppView, because createaTopAppView inflates each tile with
        // this inflater.
        mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cast assumes the host is MainTabActivity; any other host throws ClassCastException
        // here.
        isLoad = ((MainTabActivity)getActivity()).isLoad;
        findView();
        // Runs before setListener and the network request, so the shortcut row appears even when
        // isLoad is false.
        createTopAppView();
        setListener();
        // Takes the module list already cached on the application; getModuleInfo is what stores a
        // fresh list there.
        allModuleList=application.getModuleList();
        if (isLoad) {
            getIndex();
        }
        // Registers the receiver at most once; see the guard in startHint.
        startHint();
    }
    void createTopAppView(){
        // Integer division gives each tile a quarter of the screen, e.g. 1080 px gives 270 px, so
        // four tiles fill one row; a 1081 px screen still gives 270 because the remainder is
        // dropped.
        int appWidth=AppApplication.getWidthPixels()/4;
        layTopApp.addView(createaTopAppView("待办", R.drawable.top_dealt, null,appWidth));
        // Only this tile gets an Intent, so it is the only one that opens a screen; the three null
        // tiles show the toast instead.
        layTopApp.addView(createaTopAppView("签约",R.drawable.top_read, new Intent(baseContext, SignTabActivity.class),appWidth));
        layTopApp.addView(createaTopAppView("服务", R.drawable.top_service, null,appWidth));
        layTopApp.addView(createaTopAppView("咨询", R.drawable.top_ask, null,appWidth));
    }
    View createaTopAppView(String name,int iconRes,final Intent intent,int appWidth){

        // Inflated with a null parent, so the root's XML layout params are not applied; explicit
        // params are set next to fix the width.
        LinearLayout topAppView =(LinearLayout)mLayoutInflater.inflate(R.layout.item_home_top,null);
        LinearLineWrapLayout.LayoutParams linearLayoutParams=new LinearLineWrapLayout.LayoutParams(appWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
       topAppView.setLayoutParams(linearLayoutParams);
        TextView tvName=(TextView) topAppView.findViewById(R.id.tvName);
        tvName.setText(name);
        ImageView ivIcon=(ImageView) topAppView.findViewById(R.id.ivIcon);
        ivIcon.setImageResource(iconRes);
        EffectUtil.addClickEffect(topAppView);
        topAppView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three outcomes: a null intent shows a toast, an incomplete profile opens the
                // host's info dialog, and otherwise the user info is attached and the activity
                // started.
                if(intent!=null) {
                    if (!application.hasCompleteInfo()) {
                        ((MainTabActivity) getActivity()).showPerfectInfoDialog();
                    } else {
                        // The same Intent object is reused on every click, so this extra is
                        // overwritten each time with the current user info.
                        intent.putExtra("userInfo",application.getUserInfo());
                        startActivity(intent);
                    }
                }else {
                    Toast.makeText(application,"开发中...",Toast.LENGTH_SHORT).show();
                }
            }
        });
        return topAppView;
    }

    public void findView() {
    }

    public void onRefresh() {
    }

    void setListener() {
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void startHint() {
        // Returns early when the receiver is already registered or isReceiver is false, which
        // keeps registerReceiver from being called twice for one receiver.
        if (isLoaded || !isReceiver) {
            return;
        }
        //注册唤醒广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bs.cloud.doc.chaoyang.action.header");
        intentFilter.addAction("com.bs.cloud.doc.chaoyang.home.myinfo");
        intentFilter.addAction("com.bs.cloud.doc.chaoyang.home.updateCancelAppoint");
        intentFilter.addAction("com.bs.cloud.doc.chaoyang.push.home");
        // Registered on the activity, so it must be unregistered on the same activity;
        // onDestroyView does that.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
        // Set only after registration succeeds; onDestroyView relies on it to decide whether to
        // unregister.
        isLoaded = true;
    }

    @Override
    public void endHint() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public String getSDHeaderImageUrl() {
        // Appends "header.jpg" directly to the store directory with no separator, e.g. "/data/x/"
        // gives "/data/x/header.jpg", so the directory string must end with a slash.
        return new StringBuffer(application.getStoreDir()).append("header").append(".jpg").toString();
    }

    @Override
    public void onDestroyView() {
        // The isLoaded check prevents unregistering a receiver that was never registered, which
        // would throw IllegalArgumentException; nulling the field stops a second unregister.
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


    /******************************************************************
     *  功能模块 & 消息
     *****************************************************************/


    // 所有功能模块首页
    ArrayList<ModuleVo> allModuleList;

    // 主功能模块适配器
    ModuleAdapter moduleAdapter;

    // 适配器监听
    MultiItemTypeAdapter.OnItemClickListener moduleAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<ModuleVo>() {

        @Override
        public void onItemViewClick(View view, ViewHolder holder, ModuleVo data, int position, int parentPosition) {
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ModuleVo> datas, int position) {

            // Takes the clicked module from the adapter's current data list by position.
            ModuleVo vo = datas.get(position);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<ModuleVo> datas, int position) {
            return false;
        }
    };



    // 主面板功能模块
    static class ModuleAdapter extends CommonAdapter<ModuleVo> {

        public ModuleAdapter(int layoutResId) {
            // Starts with no data; setModuleLay later supplies the list through setDatas.
            super(layoutResId, null);
        }

        @Override
        protected void convert(ViewHolder holder, ModuleVo data, int position) {
            SimpleDraweeView dvHeader = (SimpleDraweeView) holder.getView(R.id.dvHeader);
            TextView tvName = (TextView) holder.getView(R.id.tvName);

            // The icon URI is the image base URL followed by the module's icon id; the name goes
            // through StringUtil.notNull before display.
            dvHeader.setImageURI(Constants.HttpImgUrl + data.menuIconId);
            tvName.setText(StringUtil.notNull(data.menuName));
            // Applied on every bind, so recycled views get the click effect again each time they
            // are reused.
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }


    private void setModuleLay(ArrayList<ModuleVo> moduleList) {
        // A null or empty list leaves the adapter's current data unchanged; otherwise the list is
        // passed through ModuleUtil.getHome first.
        if (moduleList!=null&&!moduleList.isEmpty()) {
            moduleAdapter.setDatas(ModuleUtil.getHome(moduleList));
        }else{return;}
    }

    private void getIndex(){
        ArrayMap<String, String> headers = new ArrayMap<>();
        // The service id and method headers select the server operation, and the token header
        // authenticates the request; all three helpers use this scheme.
        headers.put("X-Service-Id", "cas.appService");
        headers.put("X-Service-Method", "index");
        headers.put("X-Access-Token", application.getAccessToken());
        // The body argument list is empty here because the index call takes no parameters.
        ArrayList<String> https = new ArrayList<>();
        NetClient.post(baseActivity, "*.jsonRequest", headers, https, IndexVo.class, new NetClient.Listener<IndexVo>() {

            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<IndexVo> resultModel) {

                // A failed result shows the server's toast; a successful but empty result keeps
                // the previously stored index info; transport errors in onFaile are ignored.
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        application.setIndexInfo(resultModel.data);
                    }
                } else {
                    showToast(resultModel.getToast());
                }
            }

            @Override
            public void onFaile(Throwable error) {
            }
        });
    }
    private void getDeviceInfo() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.deviceService");
        headers.put("X-Service-Method", "getAppInfoByDevice");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> https = new ArrayList<>();
        NetClient.post(baseActivity, "*.jsonRequest", headers, https, DeviceVo.class, new NetClient.Listener<DeviceVo>() {

            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<DeviceVo> resultModel) {

                // On success nothing is stored; only an error result reaches the user, through the
                // toast.
                if (resultModel.isSuccess()) {
                    resultModel.isEmpty();
                } else {
                    showToast(resultModel.getToast());
                }
            }

            @Override
            public void onFaile(Throwable error) {
            }
        });
    }

    private void getModuleInfo() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.productService");
        headers.put("X-Service-Method", "menuList");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> https = new ArrayList<>();
        // The single body argument is the identifier string passed to menuList.
        https.add("hcn.chaoyang.doctor_android");
        NetClient.post(baseActivity, "*.jsonRequest", headers, https, ModuleVo.class, new NetClient.Listener<ArrayList<ModuleVo>>() {

            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<ArrayList<ModuleVo>> resultModel) {

                // A non-empty result replaces the application's module list, which
                // onActivityCreated reads into allModuleList.
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        application.setModuleList(resultModel.data);
                    }
                } else {
                    showToast(resultModel.getToast());
                }
            }

            @Override
            public void onFaile(Throwable error) {
            }
        });
    }


}
