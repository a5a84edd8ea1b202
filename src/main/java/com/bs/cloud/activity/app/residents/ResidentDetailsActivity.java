/*
 * Shows the details of one signed resident, loaded from the server by the signing id that arrives
 * in the intent. onCreate reads that id, binds the views, builds a first row of shortcut tiles,
 * wires the listeners and then starts taskDetails. A successful load stores the response in
 * infoVo. initViewData then fills the text fields, avatar, label grid and service-package tiles,
 * and the shortcut row is rebuilt with age-dependent extras. Most click handlers read infoVo and
 * do nothing while it is still null. Label edits come back through onActivityResult and are posted
 * by taskSubmitLabel, which replaces labelVos and the grid only when the server reports success.
 */
package com.bs.cloud.activity.app.residents;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.disease.DiseaseMainAct;
import com.bs.cloud.activity.app.disease.document.HealthDocumentAct2;
import com.bs.cloud.activity.app.home.appoint.AppointModuleUtil;
import com.bs.cloud.activity.app.home.bodytest.BodyTestPersonDetailActivity;
import com.bs.cloud.activity.app.home.residentconsult.ConsultRecordResActivity;
import com.bs.cloud.activity.app.home.selfcare.SelfCarePersonDetailActivity;
import com.bs.cloud.activity.app.home.service.add.ChoiceServiceRecordActivity;
import com.bs.cloud.activity.app.home.todo.serviceplan.individual.ServicePlanIndividualActivity;
import com.bs.cloud.activity.app.residents.managementtype.ResidentLabelActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.resident.ResidentInfoVo;
import com.bs.cloud.model.resident.ServicePackageNameVo;
import com.bs.cloud.model.resident.label.ResidentLabelVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.DensityUtil;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selverio.healthy.AijkApi2;
import com.selverio.healthy.AijkApiException2;
import com.selverio.healthy.view.index.detect.DetectingGridActivity;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  居民详情
 */
public class ResidentDetailsActivity extends BaseFrameActivity {

    /**
     * Intent extra key for the signing id; getIntentData reads it, and taskDetails sends it as the
     * first request parameter.
     */
    public static final String SIGNID = "signId";
    private String signId;

    private TextView tv_name;
    private TextView tv_sex;
    private TextView tv_age;
    private TextView tv_documentsType;
    private TextView tv_cardNumber;
    private TextView tv_phone;
    private ImageView iv_call_phone;
    private TextView tv_adress;
    private TextView tv_cycle;
    private TextView tv_team;
    private TextView tv_phr;
    private TextView tv_index;
    private SimpleDraweeView sdv_head;
    private LinearLineWrapLayout layApp;
    private LinearLineWrapLayout layApp_serviceBag;
    private RelativeLayout rlServicePlan;
    private NestedScrollView nestedScrollview;
    private RecyclerView rlv_label;
    private RelativeLayout rl_phr,rl_index;
    private RelativeLayout rl_label;

    /**
     * Grid adapter for the resident's labels; it is cleared and refilled both after a load and
     * after a successful label submit.
     */
    private ResidentLabelAdapter adapter;
    /**
     * Labels currently shown; this is the list handed to the label editor as "hisData", and it is
     * replaced wholesale rather than edited in place.
     */
    private List<ResidentLabelVo> labelVos;
    /**
     * Resident loaded by taskDetails; null until the first successful response, which is why most
     * click handlers check it before acting.
     */
    private ResidentInfoVo infoVo;

    /**
     * Request code for the label editor; onActivityResult uses it to recognise the returned label
     * list.
     */
    private final int LABEL_CODE =1;

    /**
     * Order matters: getIntentData must run before taskDetails so signId is set, and findView must
     * run before createAppView and initListener because both use the views it binds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_residernt_details);
        getIntentData();
        findView();
        initPtrFrameLayout();
        createAppView();
        initListener();
        taskDetails();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getIntentData();
    }

    private void getIntentData() {
        signId = getIntent().getStringExtra(SIGNID);
    }

    /**
     * Clears the resident that the health-monitor shortcut stored on the application object, so it
     * does not stay in app-wide state after this screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        application.setHealthBean(null);
    }

    /**
     * The action bar starts transparent with a white title so the header shows through; the scroll
     * listener in initListener later fades in an opaque background.
     */
    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("居民详情");
        actionBar.setTitleColor(ContextCompat.getColor(baseContext, R.color.white));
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

        nestedScrollview = (NestedScrollView) findViewById(R.id.nestedScrollview);
        rlServicePlan = (RelativeLayout) findViewById(R.id.rlServicePlan);
        rl_phr = (RelativeLayout) findViewById(R.id.rl_phr);
        rl_label = (RelativeLayout) findViewById(R.id.rl_label);
        rl_index = (RelativeLayout) findViewById(R.id.rl_index);
        layApp = (LinearLineWrapLayout) findViewById(R.id.layApp);
        layApp_serviceBag = (LinearLineWrapLayout) findViewById(R.id.layApp_serviceBag);
        iv_call_phone = (ImageView) findViewById(R.id.iv_call_phone);
        tv_team = (TextView) findViewById(R.id.tv_team);
        tv_cycle = (TextView) findViewById(R.id.tv_cycle);
        tv_index = (TextView) findViewById(R.id.tv_index);
        tv_phr = (TextView) findViewById(R.id.tv_phr);
        tv_adress = (TextView) findViewById(R.id.tv_adress);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_cardNumber = (TextView) findViewById(R.id.tv_cardNumber);
        tv_documentsType = (TextView) findViewById(R.id.tv_2);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_name = (TextView) findViewById(R.id.tv_name);
        sdv_head = (SimpleDraweeView) findViewById(R.id.sdv_head);
        rlv_label = (RecyclerView) findViewById(R.id.rlv_label);
        // Labels are laid out in a grid of three columns with no divider spacing.
        RecyclerViewUtil.initGrid(baseContext, rlv_label, 3, R.color.transparent, R.dimen.dip_0);
        adapter = new ResidentLabelAdapter();
        rlv_label.setAdapter(adapter);

        //该应用下隐藏健康指标入口
        if ("hcn.chaoyang".equals(getString(R.string.common_appid_tengzhou))) {
            rl_index.setVisibility(View.GONE);
        }else {
            rl_index.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Ignores cancelled results and results without data. For the label editor it reads the list
     * stored under "result"; a missing list leaves the labels unchanged, and no request is sent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case LABEL_CODE:
                // Unchecked cast: the editor is expected to return a serializable list of
                // ResidentLabelVo.
                List<ResidentLabelVo> labelVoList = (List<ResidentLabelVo>) data.getSerializableExtra("result");
                if (labelVoList == null) {
                    return;
                }
                taskSubmitLabel(labelVoList);
                break;
        }

    }
    //居民标签适配器
    static class ResidentLabelAdapter extends CommonAdapter<ResidentLabelVo> {

        public ResidentLabelAdapter() {
            super(R.layout.item_resident_details_label);
        }

        @Override
        protected void convert(ViewHolder holder, ResidentLabelVo vo, int position) {
            TextView tv_tag = (TextView) holder.getView(R.id.tv_tag);
            tv_tag.setText(vo.groupName);
        }
    }


    //创建服务包
    View createServiceBagView(final ServicePackageNameVo vo) {
        int width = AppApplication.getWidthPixels() / 3;
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.inflate_resident_details_service, null);
        LinearLineWrapLayout.LayoutParams p = new LinearLineWrapLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_serviceName = (TextView) layout.findViewById(R.id.tv_serviceName);
        tv_serviceName.setText(StringUtil.notNull(vo.spPackName));
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(vo.spPackName)) {
                    return;
                }
                Intent intent = new Intent(baseContext, ResidentServiceBagActivity.class);
                intent.putExtra("SignPackId",vo.signPackId);
                startActivity(intent);
            }
        });
        layout.setLayoutParams(p);
        return layout;
    }

    //创建app入口
    void createAppView(){
        if (!"hcn.chaoyang".equals(getString(R.string.common_appid_tengzhou))) {
            layApp.addView(createAppView(getString(R.string.home_regist), R.drawable.ic_residentdetail_appoint,
                    AppointModuleUtil.getStartAct(baseContext)));
        }
        layApp.addView(createAppView(getString(R.string.home_consult), R.drawable.ic_residentdetial_consult, new Intent(baseContext, ConsultRecordResActivity.class)));
        layApp.addView(createAppView(getString(R.string.home_service_record), R.drawable.ic_residentdetial_record, new Intent(baseContext, ChoiceServiceRecordActivity.class)));
        layApp.addView(createAppView("慢病档案", R.drawable.ico_mbda, new Intent(baseContext, DiseaseMainAct.class)));
        layApp.addView(createAppView(getString(R.string.home_health_monitor), R.drawable.msg_jkjc, new Intent(baseContext, DetectingGridActivity.class)));
    }
    //更多应用入口
    void createMoreApp() {
        if (infoVo ==null||infoVo.age < 65) {
            return;
        }
        layApp.addView(createAppView(getString(R.string.home_chinabody), R.drawable.ic_residentdetail_bodytest, new Intent(baseContext, BodyTestPersonDetailActivity.class)));
        layApp.addView(createAppView(getString(R.string.home_selfcare), R.drawable.ic_residentdetail_selfcare, new Intent(baseContext, SelfCarePersonDetailActivity.class)));
    }

    /**
     * Builds one shortcut tile. It is a third of the screen wide for the matching tenant and a
     * quarter otherwise; on a 1080 px screen that is 360 or 270 px. The click handler picks its
     * behaviour by comparing the tile title with string resources, so titles must stay distinct.
     * Each tile keeps one Intent object, so repeated clicks overwrite the same extras.
     */
    View createAppView(final String title, int imgRes, final Intent intent) {
        int appWidth;
        if ("hcn.chaoyang".equals(getString(R.string.common_appid_tengzhou))) {
            appWidth = AppApplication.getWidthPixels() / 3;
        }else {
            appWidth = AppApplication.getWidthPixels() / 4;
        }
        LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.item_home_module, null);
        item.setLayoutParams(new LinearLineWrapLayout.LayoutParams(appWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((TextView) item.findViewById(R.id.tvName)).setText(title);
        ((ImageView) item.findViewById(R.id.ivIcon)).setImageResource(imgRes);
        EffectUtil.addClickEffect(item);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tile built without an intent only shows an "in development" toast.
                if (intent == null) {
                    showToast("开发中...");
                    return;
                }

                // Each branch below that needs resident data returns silently until infoVo has
                // been loaded.
                if (TextUtils.equals(title, getString(R.string.home_regist))) {//预约挂号
                    if (null == infoVo) {
                        return;
                    }
                    intent.putExtra("userInfo", infoVo.buildUserInfo());
                    startActivity(intent);
                } else if (TextUtils.equals(title, getString(R.string.home_consult))) {//问诊详情
                    if (null == infoVo) {
                        return;
                    }
                    intent.putExtra("mpiId",infoVo.mpiId);
                    startActivity(intent);
                } else if (TextUtils.equals(title, getString(R.string.home_service_record))) {//服务记录
                    if (null == infoVo) {
                        return;
                    }
                    intent.putExtra("mpiId", infoVo.mpiId);
                    intent.putExtra("teamId", String.valueOf(infoVo.teamId));
                    intent.putExtra("objectName", infoVo.personName);
                    startActivity(intent);
                } else if (TextUtils.equals(title, getString(R.string.home_health_monitor))) {//健康监测
                    if (null == infoVo)
                        return;

                    // The health-monitor branch never starts the tile's own intent. It stores the
                    // resident on the application, where onDestroy clears it, and opens the
                    // monitor through AijkApi2 instead; a failure there is only printed.
                    application.setHealthBean(infoVo);
                    try {
                        AijkApi2.openGasstationIndex(baseActivity, application.getHealthBean(),-1, new boolean[]{true,true,true,true,true,true,true});
                    } catch (AijkApiException2 aijkApiException) {
                        aijkApiException.printStackTrace();
                    }
                } else if (TextUtils.equals(title, getString(R.string.home_chinabody))) {// 中医体质辨识详情
                    if (null == infoVo) {
                        return;
                    }
                    intent.putExtra("resident", infoVo.buildResident());
                    startActivity(intent);
                } else if (TextUtils.equals(title, "慢病档案")) {
                    if (null == infoVo) {
                        return;
                    }
                    // The chronic-disease screen receives the whole resident object under "Key1".
                    intent.putExtra("Key1", infoVo);
                    startActivity(intent);
                    //老年人关怀详情
                } else if (TextUtils.equals(title, getString(R.string.home_selfcare))) {
                    if (null == infoVo) {
                        return;
                    }
                    intent.putExtra("resident", infoVo.buildResident());
                    startActivity(intent);
                } else {
                    startActivity(intent);
                }
            }
        });
        return item;
    }

    /**
     * Wires the scroll fade, the row clicks and the call button; it needs the views from findView
     * to be bound first.
     */
    private void initListener(){
        //滑动透明问题
        nestedScrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                DensityUtil.dip2px(50);
                // Alpha grows linearly over the first 100 dp of scroll and stays at 255 beyond
                // that. At density 3, 100 dp is 300 px, so scrollY 150 gives 150/300*255 = 127.
                // The float cast keeps the ratio from truncating to zero.
                if (scrollY <= DensityUtil.dip2px( 100)){
                    int fraction = (int) ((float) scrollY / DensityUtil.dip2px(100) * 255);
                    // The background colour is set again before setAlpha on every scroll event, so
                    // the alpha always applies to the current background drawable.
                    actionBar.setBackGround(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                    actionBar.getmView().getBackground().setAlpha(fraction);
                }else {
                    actionBar.setBackGround(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                    actionBar.getmView().getBackground().setAlpha(255);
                }
            }
        });
        //服务计划
        rlServicePlan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, ServicePlanIndividualActivity.class);
                // The service-plan screen receives the whole resident object under "vo".
                intent.putExtra("vo",infoVo);
                startActivity(intent);
            }
        });
        //健康档案
        rl_phr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // The health-document screen receives the resident under "Key1" in a bundle opened
                // through IntentHelper.
                b.putSerializable("Key1", infoVo);
                IntentHelper.openClass(baseContext, HealthDocumentAct2.class, b);
            }
        });
        //健康指标
        rl_index.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == infoVo)
                    return;
                // Health indicators are keyed by mpiId, and personName is passed along for
                // display.
                Intent intent = new Intent(baseContext, HealthIndicatorActivity.class);
                intent.putExtra("mpiId",infoVo.mpiId);
                intent.putExtra("personName",infoVo.personName);
                startActivity(intent);
            }
        });

        //居民标签
        rl_label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == infoVo)
                    return;
                Intent intent = new Intent(baseContext, ResidentLabelActivity.class);
                // Sends the current labels as "hisData", together with teamId and mpiId, and waits
                // for the edited list under LABEL_CODE.
                intent.putExtra("hisData", (Serializable) labelVos);
                intent.putExtra("teamId",infoVo.teamId);
                intent.putExtra("mpiId",infoVo.mpiId);
                startActivityForResult(intent,LABEL_CODE);
            }
        });

        /**
         * 拨打电话
         */
        iv_call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the phone text already on screen, so an empty number shows a toast before
                // any dialog appears. Otherwise a confirmation dialog opens, and its confirm
                // button starts permissionCall.
                if(StringUtil.isEmpty(tv_phone.getText().toString())){
                    Toast.makeText(baseContext, "手机号码为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                showDialog(null, "确定拨打该居民电话", "确定", "取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionCall();
                    }
                }, null);

            }
        });
    }

    /**
     * Requests CALL_PHONE through rxPermissions. When it is granted, the dialog is dismissed and
     * the dialer opens with the displayed number as a tel: URI; ACTION_DIAL only fills in the
     * number. A missing dialer app and other start failures get separate toasts, and a refused
     * permission gets its own toast.
     */
    private void permissionCall() {
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            dismissAlertDialog();
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + tv_phone.getText().toString()));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                showToast("未安装拨号程序");
                                ex.printStackTrace();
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


    //刷新页面数据
    private void initViewData(){
        labelVos = new ArrayList<>();
        tv_name.setText((infoVo.personName));
        tv_sex.setText(ModelCache.getInstance().getSexTypeStr(infoVo.sex));
        tv_age.setText(StringUtil.notNull(infoVo.getAge()));
        tv_documentsType.setText(StringUtil.notNull(infoVo.idCardTypeText));

        //头像
        String url = ImageUrlUtil.getUrl(Constants.HttpImgUrl, infoVo.personHeader);
        int headerWidth = sdv_head.getLayoutParams().width;
        String headUrl = ImageSizeUtil.getHeaderUrl(url, headerWidth);
        ImageUtil.showNetWorkImage(sdv_head, headUrl, R.drawable.avatar_none);

        // Clearing first keeps a refresh from stacking a second copy of the labels onto the grid.
        adapter.clear();
        if (null != infoVo.signPersonGroupBean&&!infoVo.signPersonGroupBean.isEmpty()) {
            adapter.addDatas(infoVo.signPersonGroupBean);

            for (int i = 0; i<infoVo.signPersonGroupBean.size();i++){
                labelVos.add(infoVo.signPersonGroupBean.get(i));
            }
        }
        tv_cardNumber.setText(StringUtil.getCardStr(infoVo.idCard));
        tv_phone.setText(StringUtil.notNull(infoVo.tel));
        tv_adress.setText(infoVo.getAddress());
        // The service cycle is shown as the begin date, a separator character, then the end date.
        tv_cycle.setText(infoVo.getBeginDate() + "至" + infoVo.getEndDate());
        tv_team.setText(StringUtil.notNull(infoVo.teamName));

        //服务包
        layApp_serviceBag.removeAllViews();
        if (!infoVo.packages.isEmpty()) {
            for (ServicePackageNameVo vo : infoVo.packages) {
                layApp_serviceBag.addView(createServiceBagView(vo));
            }
        }
    }

    /**
     * Posts a getSignPersonInfo call: the headers select the service and method and carry the
     * access token, and the positional parameters are the signing id, then the tenant id. It runs
     * from onCreate and from onRefresh.
     */
    private void taskDetails(){
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.residentService");
        headers.put("X-Service-Method", "getSignPersonInfo");
        headers.put("X-Access-Token", application.getAccessToken());

        List<String> params = new ArrayList<>();
        params.add(signId);   //签约ID
        params.add("hcn.chaoyang");   //租户ID

        NetClient.post(baseActivity, "*.jsonRequest", headers, params, ResidentInfoVo.class, new NetClient.Listener<ResidentInfoVo>() {
            @Override
            public void onPrepare() {
                showLoadingView();

            }

            @Override
            public void onSuccess(ResultModel<ResidentInfoVo> model) {
                // Success with data restores the content view and stores the resident, then fills
                // the views and rebuilds the shortcut row. An empty result shows the empty view
                // and makes the action bar opaque so the title stays readable. A server error
                // shows its toast and then follows the network-failure path.
                if (model.isSuccess()) {
                    if (!model.isEmpty()) {
                        restoreView();
                        infoVo = model.data;
                        initViewData();
                        layApp.removeAllViews();
                        createAppView();
                        createMoreApp();

                    } else {
                        showEmptyView();
                        actionBar.setBackGround(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                    }
                } else {
                    showToast(model.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                // Failures also make the action bar opaque, since the error view has no header
                // behind it.
                actionBar.setBackGround(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                showErrorView();
            }
        });
    }

    /**
     * Submits the full edited label set as one parameter map. Labels where isDefault is true are
     * identified by groupCode and go under "basics"; the others are identified by groupId and go
     * under "custom". For example, one default label and two custom ones give one map in "basics"
     * and two in "custom". type is sent as a string.
     */
    private void taskSubmitLabel(final List<ResidentLabelVo> data){
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.residentService");
        headers.put("X-Service-Method", "addPersonGroups");
        headers.put("X-Access-Token", application.getAccessToken());

        List<Object> params = new ArrayList<>();
        Map<String,Object> paramsMap = new HashMap<>();

        List<Map<String,Object>> default_list = new ArrayList<>();
        List<Map<String,Object>> custom_list = new ArrayList<>();
        for (ResidentLabelVo labelVo : data) {
            if (labelVo.isDefault()) {
                Map<String,Object> map = new HashMap<>();
                map.put("groupCode", labelVo.groupCode);
                map.put("groupName",labelVo.groupName);
                map.put("type",labelVo.type+"");
                default_list.add(map);
            }else {
                Map<String,Object> map = new HashMap<>();
                map.put("groupId", labelVo.groupId);
                map.put("groupName",labelVo.groupName);
                map.put("type",labelVo.type+"");
                custom_list.add(map);
            }
        }
        paramsMap.put("basics",default_list);
        paramsMap.put("createUser",application.getDocInfo().doctorName);
        paramsMap.put("custom",custom_list);
        // Uses infoVo, which is set by this point because the label editor is only opened after a
        // resident has loaded.
        paramsMap.put("mpiId",infoVo.mpiId);
        paramsMap.put("teamId",infoVo.teamId);
        paramsMap.put("tenantId","hcn.chaoyang");
        params.add(paramsMap);

        NetClient.post(baseActivity, "*.jsonRequest", headers, params,String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> model) {
                dismissLoadingDialog();
                if (model.isSuccess()){
                    adapter.clear();
                    labelVos = data;
                    adapter.addDatas(labelVos);
                }else{
                    showToast(model.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    /**
     * Refresh hook from the base frame; it reloads everything by running taskDetails again with
     * the current signId.
     */
    @Override
    public void onRefresh() {
        taskDetails();
    }

}
