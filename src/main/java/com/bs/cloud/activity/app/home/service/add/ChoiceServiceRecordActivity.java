/*
 * Shows the signed service packages of the person whose mpiId arrives in the intent, and lets the
 * user pick one service item to record a service against. onCreate reads the extras, builds the
 * package list, then calls taskServiceData, which fills ChoiceServiceRecordAdapter with packages
 * whose headers expand to show their items. Tapping an item stores its signServiceId and
 * serviceId, then taskGiveOrderRecord asks for that service's unexecuted plans. If plans exist, a
 * dialog lists them through ServicePlanAdapter and picking one opens AddServiceActivity; if none
 * exist, AddServiceActivity opens at once. A ServiceRecordEvent received on the main thread closes
 * the page.
 */
package com.bs.cloud.activity.app.home.service.add;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.event.ServiceRecordEvent;
import com.bs.cloud.model.service.add.ServiceItemVo;
import com.bs.cloud.model.service.add.ServiceOrderRecordVo;
import com.bs.cloud.model.service.add.ServicePackageVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：选择服务记录
 */
public class ChoiceServiceRecordActivity extends BaseFrameActivity {

    /**
     * Keys that callers put on the starting intent; getIntentData reads mpiId, teamId and
     * objectName back with them.
     */
    public static final String CONVEY_MPIID = "mpiId";
    public static final String CONVEY_TEAMID = "teamId";
    public static final String CONVEY_OBJECT_NAME = "objectName";
    private String mpiId;//信息id
    private String teamId;//团队Id
    private String objectName;
    /**
     * Set when a service item is tapped and read later when a plan is chosen in the dialog, so
     * they always describe the most recently tapped item.
     */
    public String signServiceId;
    public String serviceId;
    private RecyclerView recyclerview;
    private ChoiceServiceRecordAdapter adapter;
    private ServicePlanAdapter servicePlanAdapter;
    /**
     * Replaced with a new Dialog on every showPlanDialog call; the plan click handler dismisses
     * whichever one is current.
     */
    Dialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        // getIntentData must run before taskServiceData, which posts mpiId. findView must run
        // before it too, because the request's onPrepare calls adapter.clear().
        getIntentData();
        findView();
        initPtrFrameLayout();
        taskServiceData();//获取数据
    }

    private void getIntentData() {
        mpiId = getIntent().getStringExtra(CONVEY_MPIID);
        teamId = getIntent().getStringExtra(CONVEY_TEAMID);
        objectName = getIntent().getStringExtra(CONVEY_OBJECT_NAME);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the stored extras change here. The list keeps the packages loaded earlier until
        // onRefresh runs the query again.
        getIntentData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("选择服务");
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

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);

        adapter = new ChoiceServiceRecordAdapter();
        // The plan adapter is created once and reused by every dialog. Its click listener is set
        // here, and it is attached to a RecyclerView only inside showPlanDialog.
        servicePlanAdapter = new ServicePlanAdapter();
        servicePlanAdapter.setOnItemClickListener(onItemClickListener);
        // Item taps inside a package card reach itemClickListener through onItemViewClick, which
        // createAppView calls with the card position and the item index.
        adapter.setOnItemClickListener(itemClickListener);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // A pull to refresh repeats the whole query. Because onPrepare clears the adapter first,
        // packages are not appended twice.
        taskServiceData();
    }

    @Override
    public boolean isEmpty() {
        // Reports empty both before findView has created the adapter and when the adapter holds no
        // packages.
        return adapter == null || adapter.isEmpty();
    }

    /**
     * Posts querySpPackByMpiId on cas.signedPackService with mpiId as the only positional
     * parameter and parses a list of ServicePackageVo.
     */
    private void taskServiceData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.signedPackService");
        header.put("X-Service-Method", "querySpPackByMpiId");
        header.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> param = new ArrayList<>();
        param.add(mpiId);
        NetClient.post(baseActivity, "*.jsonRequest", header, param,
                ServicePackageVo.class, new NetClient.Listener<List<ServicePackageVo>>() {
                    @Override
                    public void onPrepare() {
                        adapter.clear();
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResultModel<List<ServicePackageVo>> resultModel) {
                        refreshComplete();
                        // A successful result with data restores the content view and appends the
                        // packages. A successful but empty result shows the empty view. A
                        // server-side failure shows its toast and then falls through to onFaile,
                        // which shows the error view.
                        if (resultModel.isSuccess()) {
                            if (!resultModel.isEmpty()) {
                                restoreView();
                                adapter.addDatas(resultModel.data);
                            } else {
                                showEmptyView();
                            }
                        } else {
                            showToast(resultModel.getToast());
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable throwable) {
                        showErrorView();
                    }
                });
    }

    private void showPlanDialog() {
        alertDialog = new Dialog(baseContext, R.style.alertDialogTheme);
        View view = LayoutInflater.from(baseContext).inflate(R.layout.dialog_choice_service_plan, null);
        // The dialog is 95 percent of the screen width. Multiplying before the integer division
        // keeps precision: 1080 px gives 1080*95/100 = 1026 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppApplication.getWidthPixels() * 95 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.setContentView(view, params);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rvPlan);
        RecyclerViewUtil.initLinearV(baseContext, recyclerView, R.color.white, R.dimen.dip_10);
        // Because the shared servicePlanAdapter is attached here, the setDatas call made right
        // after showPlanDialog fills this new dialog's list.
        recyclerView.setAdapter(servicePlanAdapter);
        view.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Binds one card per package: a title row that toggles expansion, an arrow, and a wrap layout
     * holding one child view per signed service item.
     */
    static class ChoiceServiceRecordAdapter extends CommonAdapter<ServicePackageVo> {

        public ChoiceServiceRecordAdapter() {
            super(R.layout.item_service_choice_record);
        }

        @Override
        protected void convert(final ViewHolder holder, final ServicePackageVo item, final int position) {
            final RelativeLayout Rl_Title = (RelativeLayout) holder.getView(R.id.rl_title);
            final TextView tv_bag = (TextView) holder.getView(R.id.tv_bag);
            final ImageView iv_arrow = (ImageView) holder.getView(R.id.iv_arrow);
            final View vDot = holder.getView(R.id.vDot);
            final LinearLineWrapLayout layApp = (LinearLineWrapLayout) holder.getView(R.id.layApp);
            vDot.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // Holders are recycled, so the item views added for a previously bound package must be
            // removed, or they would pile up under this one.
            layApp.removeAllViews();
            tv_bag.setText(item.spPackName);
            // The expanded flag lives on the data item rather than the view, so a card keeps its
            // open or closed state when it is scrolled away and bound again.
            if (item.isShowItem) {
                layApp.setVisibility(View.VISIBLE);
            } else {
                layApp.setVisibility(View.GONE);
            }
            // This runs on every bind, so the arrow replays its rotation to 180 when expanded or 0
            // when collapsed each time the card is rebound.
            arrowAnim(item.isShowItem, iv_arrow);

            // Each index in signServiceslist becomes one child view. The same index is later used
            // to look up the tapped item's ids.
            for (int i = 0; i < item.signServiceslist.size(); i++) {
                layApp.addView(createAppView(holder, item, position, i));
            }
            Rl_Title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click changes the model flag and the visibility directly, so no adapter
                    // notify or rebind is needed to expand or collapse.
                    item.isShowItem = !item.isShowItem;

                    layApp.setVisibility(item.isShowItem ? View.VISIBLE : View.GONE);

                    if (item.isShowItem) {
                        arrowAnim(true, iv_arrow);
                    } else {
                        arrowAnim(false, iv_arrow);
                    }
                }
            });
        }

        public void arrowAnim(boolean state, View view) {
            // The end value leaves the arrow resting at 180 degrees while expanded and at 0 while
            // collapsed.
            if (state) {
                //正转
                ObjectAnimator.ofFloat(view, "rotation", 0f, 180f).start();
            } else {
                //翻转
                ObjectAnimator.ofFloat(view, "rotation", 180f, 0f).start();
            }
        }


        View createAppView(final ViewHolder holder, final ServicePackageVo item,
                           final int position, final int index) {
            LinearLayout appView = (LinearLayout) View.inflate(holder.getContext(),
                    R.layout.item_service_service_item, null);

            LinearLineWrapLayout.LayoutParams lp = new LinearLineWrapLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tv_service = (TextView) appView.findViewById(R.id.tv_service);
            TextView tv_number = (TextView) appView.findViewById(R.id.tv_number);
            TextView tv_info = (TextView) appView.findViewById(R.id.tv_info);

            tv_service.setText(item.giveServiceItemsVo(index).serviceName);//服务项名
            int usedCount = item.giveServiceItemsVo(index).times - item.giveServiceItemsVo(index).remainTimes;//已服务次数 = 总次数-剩余次数

            // Totals of 9999 or more are shown as unlimited. For example, times 9999 with
            // remainTimes 9990 shows "已9次 / 无限次", while times 10 with remainTimes 3 shows "已7次 /
            // 共10次".
            if (item.giveServiceItemsVo(index).times >= 9999) {
                tv_number.setText("已" + usedCount + "次 / " + "无限次");
            } else {
                tv_number.setText("已" + usedCount + "次 / " + "共" + item.giveServiceItemsVo(index).times + "次");
            }
            tv_info.setText(item.giveServiceItemsVo(index).serviceDesc);// 服务项目说明
            appView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is forwarded only when a listener was set. It passes both the card
                    // position and the item index, because onItemViewClick needs the index to find
                    // the signed service.
                    if (mOnItemClickListener != null) {
                        EffectUtil.addClickEffect(v);
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, index);
                    }
                }
            });
            appView.setLayoutParams(lp);
            return appView;
        }
    }

    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener<ServicePackageVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ServicePackageVo> datas, int position) {

        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, ServicePackageVo item, int position, int index) {
            // The view passed here is the inflated item root from createAppView, so this branch
            // fires only if that layout's root carries the id ll_service_item.
            if (view.getId() == R.id.ll_service_item) {
                // Both ids are kept in fields before the request. If the plan dialog appears, its
                // click handler builds the ServiceItemVo from these fields.
                signServiceId = item.signServiceslist.get(index).signServiceId;
                serviceId = item.signServiceslist.get(index).serviceId;
                taskGiveOrderRecord(item, index);
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            return false;
        }
    };

    /**
     * Posts the tapped item's signServiceId to findUnExecBySignServiceId on
     * cas.serviceExecPlanService and branches on whether any unexecuted plans come back.
     */
    private void taskGiveOrderRecord(final ServicePackageVo item, final int index) {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.serviceExecPlanService");
        header.put("X-Service-Method", "findUnExecBySignServiceId");
        header.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> param = new ArrayList<>();
        param.add(item.signServiceslist.get(index).signServiceId);
        NetClient.post(baseActivity, "*.jsonRequest", header, param,
                ServiceOrderRecordVo.class, new NetClient.Listener<List<ServiceOrderRecordVo>>() {
                    @Override
                    public void onPrepare() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<List<ServiceOrderRecordVo>> resultModel) {
                        dismissLoadingDialog();
                        if (resultModel.isSuccess()) {
                            if (!resultModel.isEmpty()) {
                                // The dialog is built first and receives the data afterward. The
                                // adapter is already attached, so setDatas fills the visible list.
                                showPlanDialog();
                                servicePlanAdapter.setDatas(resultModel.data);
                            } else {
                                // With no pending plan, the record is added directly without an
                                // apptId or exePlanId. The extra key strings match the values of
                                // the CONVEY constants that this screen itself reads.
                                Intent intent = new Intent(baseActivity, AddServiceActivity.class);
                                intent.putExtra("objectName", objectName);
                                intent.putExtra("teamId", teamId);
                                intent.putExtra("serviceRecordType", "01");
                                intent.putExtra("mpiId", mpiId);
                                ServiceItemVo serviceItemVo = new ServiceItemVo();
                                serviceItemVo.signServiceId = item.signServiceslist.get(index).signServiceId;
                                serviceItemVo.serviceId = item.signServiceslist.get(index).serviceId;
                                serviceItemVo.spPackName = item.signServiceslist.get(index).spPackName;
                                serviceItemVo.serviceName = item.signServiceslist.get(index).serviceName;
                                intent.putExtra("serviceItemVo", serviceItemVo);
                                startActivity(intent);
                            }
                        } else {
                            // On a server-side failure only a toast appears; the page stays as it
                            // was.
                            showToast(resultModel.getToast());
                        }
                    }

                    @Override
                    public void onFaile(Throwable throwable) {
                        // Network failures only hide the loading dialog and show nothing else.
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Handles a tap on a plan row in the dialog. The appointment and plan ids come from the chosen
     * plan, while serviceId and signServiceId come from the fields set when the service item was
     * tapped.
     */
    MultiItemTypeAdapter.OnItemClickListener onItemClickListener = new MultiItemTypeAdapter.OnItemClickListener<ServiceOrderRecordVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ServiceOrderRecordVo> datas, int position) {
            Intent intent = new Intent(baseActivity, AddServiceActivity.class);
            intent.putExtra("objectName", objectName);
            intent.putExtra("teamId", teamId);
            intent.putExtra("mpiId", mpiId);
            intent.putExtra("apptId", datas.get(position).apptId);
            intent.putExtra("exePlanId", datas.get(position).execPlanId);
            intent.putExtra("serviceRecordType", "01");
            ServiceItemVo serviceItemVo = new ServiceItemVo();
            serviceItemVo.serviceId = serviceId;
            serviceItemVo.signServiceId = signServiceId;
            serviceItemVo.spPackName = datas.get(position).spPackName;
            serviceItemVo.serviceName = datas.get(position).serviceName;
            intent.putExtra("serviceItemVo", serviceItemVo);
            startActivity(intent);
            // The dialog is dismissed after the new activity is started, so returning to this page
            // shows the package list again rather than the old plan choice.
            alertDialog.dismiss();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, ServiceOrderRecordVo item, int position, int index) {
        }
    };


    /**
     * Renders one row per unexecuted plan, showing its service name and the date that the plan
     * record itself formats.
     */
    private class ServicePlanAdapter extends CommonAdapter<ServiceOrderRecordVo> {
        public ServicePlanAdapter() {
            super(R.layout.item_choice_plan_item);
        }

        @Override
        protected void convert(ViewHolder holder, ServiceOrderRecordVo item, int position) {
            TextView tvItemName = (TextView) holder.getView(R.id.tvItemName);//服务项目
            TextView tvDate = (TextView) holder.getView(R.id.tvDate);//时间

            tvItemName.setText(StringUtil.notNull(item.serviceName));
            tvDate.setText(item.giveExecPlanDate());
        }
    }

    /**
     * 收到服务记录事件后关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backActivity(ServiceRecordEvent event) {
        // ThreadMode.MAIN delivers the event on the main thread, so back() runs there even if the
        // event was posted from another thread.
        back();
    }

}
