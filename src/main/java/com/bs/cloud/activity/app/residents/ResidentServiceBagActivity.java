/*
 * Shows one service package whose id arrives in the SignPackId intent extra. onCreate reads that
 * id, wires the views, then posts a request for the package details. A successful reply fills the
 * package name, target group and description, loads the service items into the list, and builds a
 * row of price cells. There is one cell per entry in the resource array priceTypes, labelled from
 * the index-matched priceValues array, and the own-pay cell is worked out as the standard price
 * minus the summed discounts. Tapping a service item opens ServiceDetailsActivity with that item's
 * signServiceId.
 */
package com.bs.cloud.activity.app.residents;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.customview.CustomViews;
import com.bs.cloud.model.resident.ServiceItemDiscountsVo;
import com.bs.cloud.model.resident.ServiceItemsVo;
import com.bs.cloud.model.resident.ServiceServiceItemDetailsVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.ExpandableTextView;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 居民服务包
 */
public class ResidentServiceBagActivity extends BaseFrameActivity {
    /**
     * Extra key that getIntentData reads into signPackId; callers must put the package id under
     * this key.
     */
    public static final String SINGPACKID = "SignPackId";
    //服务项目付款方式
    public static final String TYPE_SHEBAO = "1";
    public static final String TYPE_NONGHE = "2";
    public static final String TYPE_QITA = "3";
    /**
     * Key under which updatePriceArea stores the parsed standard price from detailsVo.price,
     * overwriting any discount filed under the same type.
     */
    public static final String TYPE_BIAOZHUN = "4";
    /**
     * Key of the computed own-pay cell, the only cell drawn in orange.
     */
    public static final String TYPE_ZIFEI = "5";
    private RecyclerView recyclerview;
    private ServiceItemAdapter itemAdapter;
    /**
     * priceTypes and priceValues are read as parallel arrays: updatePriceArea takes priceValues[i]
     * for priceTypes[i], so priceValues must be at least as long as priceTypes.
     */
    private String[] priceTypes;
    private String[] priceValues;
    private LinearLineWrapLayout layApp;
    private TextView tv_nameBag;
    private TextView tv_object;
    private ExpandableTextView tv_profile;
    /**
     * Package id sent as the second request parameter; it is null when the extra is absent.
     */
    private String signPackId;

    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener<ServiceItemsVo>() {
        @Override
        public void onItemViewClick(View view, ViewHolder holder, ServiceItemsVo item, int position, int action) {

        }

        // Opens the detail screen for the tapped row, passing that row's signServiceId under the
        // "signServiceId" extra.
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ServiceItemsVo> datas, int position) {
            ServiceItemsVo itemsVo = datas.get(position);
            Intent intent = new Intent(baseContext, ServiceDetailsActivity.class);
            intent.putExtra("signServiceId", itemsVo.signServiceId);
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resident_service_bag);
        // Both arrays are loaded before any request is sent, because updatePriceArea loops over
        // them when the reply arrives.
        priceTypes = getResources().getStringArray(R.array.serviceprice_type);
        priceValues = getResources().getStringArray(R.array.serviceprice_value);
        // getIntentData must run before taskServicePackageDetails, which sends signPackId.
        // findView must also run first, because the listener's onPrepare clears itemAdapter.
        getIntentData();
        findView();
        taskServicePackageDetails(signPackId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getIntentData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("服务包");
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
        // The refresh frame is set up and then setEnable(false) is called on it; onRefresh below
        // has an empty body.
        initPtrFrameLayout();
        setEnable(false);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        layApp = (LinearLineWrapLayout) findViewById(R.id.layApp);
        tv_nameBag = (TextView) findViewById(R.id.tv_nameBag);
        tv_object = (TextView) findViewById(R.id.tv_object);
        tv_profile = (ExpandableTextView) findViewById(R.id.tv_profile);
        itemAdapter = new ServiceItemAdapter();
        itemAdapter.setOnItemClickListener(itemClickListener);
        recyclerview.setAdapter(itemAdapter);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.bg, R.dimen.dip_15);
    }

    private void getIntentData() {
        signPackId = getIntent().getStringExtra(SINGPACKID);
    }

    /**
     * Same as the four-argument version, with the amount drawn in the black_text2 color.
     */
    View createAppView(String name, String money, int actionCount) {
        return createAppView(name, money, actionCount, ContextCompat.getColor(baseContext, R.color.black_text2));
    }

    View createAppView(String name, String money, int actionCount, int moneyColor) {
        // Each cell gets an equal share of the screen width, so all cells fit on one line; for
        // example, 1080 px over 5 price types gives 216 px per cell. updatePriceArea calls this
        // only inside its loop over priceTypes, so a count of zero never reaches this division.
        int width = AppApplication.getWidthPixels() / actionCount;
        LinearLayout layout = (LinearLayout) View.inflate(baseContext, R.layout.inflate_service_discounts, null);
        LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_name = (TextView) layout.findViewById(R.id.tv_name);
        TextView tv_money = (TextView) layout.findViewById(R.id.tv_money);
        tv_name.setText(name);
        // The amount is shown after a yuan sign, and StringUtil.notNull is applied to it first.
        tv_money.setText("￥" + StringUtil.notNull(money));
        tv_money.setTextColor(moneyColor);
        layout.setLayoutParams(layoutParams);
        return layout;
    }

    /**
     * 利用网络接口返回的数据
     *
     * @param item
     */
    private void initNetData(ServiceServiceItemDetailsVo item) {
        tv_object.setText(StringUtil.notNull(item.suitableObjectText));
        tv_nameBag.setText(StringUtil.notNull(item.spPackName));
        // Unlike the two fields above, the description is passed without notNull.
        tv_profile.setText(item.serviceDesc);
        // A null service list shows the empty view even though the header texts are already set.
        // The caller still runs updatePriceArea afterwards.
        if (item.signServiceslist != null) {
            itemAdapter.addDatas(item.signServiceslist);
        } else {
            showEmptyView();
        }
    }

    private void taskServicePackageDetails(String packageId) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        // These headers pick the remote service and method for the "*.jsonRequest" endpoint; the
        // access token comes from the application object.
        headers.put("X-Service-Id", "cas.signedPackService");
        headers.put("X-Service-Method", "getResSignPackInfo");
        headers.put("X-Access-Token", application.getAccessToken());
        List<Object> params = new ArrayList<>();
        // The parameters are positional: the city code comes first and the package id second.
        String cityCode = "hcn.chaoyang";
        params.add(cityCode);
        params.add(packageId);
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, ServiceServiceItemDetailsVo.class, new NetClient.Listener<ServiceServiceItemDetailsVo>() {
            @Override
            public void onPrepare() {
                // The adapter is cleared before each request, so the addDatas call in initNetData
                // does not append to rows from an earlier load.
                itemAdapter.clear();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ServiceServiceItemDetailsVo> result) {
                // A reply that is not a success is routed through onFaile(null) and so shows the
                // error view. A successful but empty reply shows the empty view instead.
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        ServiceServiceItemDetailsVo item = result.data;
                        initNetData(item);
                        updatePriceArea(item);
                    } else {
                        showEmptyView();
                    }
                } else {
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                showErrorView();
            }
        });
    }

    private void updatePriceArea(ServiceServiceItemDetailsVo detailsVo) {
        // The cell count equals the number of price types and is passed to createAppView to split
        // the width.
        int countApp = priceTypes.length;
        Map<String, Float> appPrice = new HashMap<>();
        float priceAll = 0;
        // First pass: for every price type that has a matching discount entry, parse
        // discountAmount, store it in appPrice and add it to priceAll. An unparsable amount is
        // logged and left out of both the map and the sum.
        for (int i = 0; i < priceTypes.length; i++) {
            String priceType = priceTypes[i];
            ServiceItemDiscountsVo serviceItemDiscountsVo = getpriceDiscount(detailsVo, priceType);
            if (serviceItemDiscountsVo != null) {
                String discountAmount = serviceItemDiscountsVo.discountAmount;
                try {
                    float price = Float.valueOf(discountAmount);
                    appPrice.put(priceType, price);
                    priceAll += price;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // The standard price comes from detailsVo.price rather than from a discount entry. If it
        // does not parse, type 4 stays absent.
        if (detailsVo != null && detailsVo.price != null) {
            try {
                float price = Float.valueOf(detailsVo.price);
                appPrice.put(TYPE_BIAOZHUN, price);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // For example, 100 - (30 + 20) = 50. Without a standard price the own part shows 0.00.
        if (appPrice.get(TYPE_BIAOZHUN) != null)
            appPrice.put(TYPE_ZIFEI, appPrice.get(TYPE_BIAOZHUN) - priceAll);

        // Old cells are removed first, so calling this again replaces the row instead of adding to
        // it.
        layApp.removeAllViews();
        for (int i = 0; i < priceTypes.length; i++) {
            String priceType = priceTypes[i];
            String priceText = priceValues[i];
            ServiceItemDiscountsVo serviceItemDiscountsVo = getpriceDiscount(detailsVo, priceType);
            // Label fallback order: the resource label first, then the matching discount's
            // discountTypeText, and "其它" when there is no matching discount.
            if (TextUtils.isEmpty(priceText)) {
                if (serviceItemDiscountsVo != null) {
                    priceText = serviceItemDiscountsVo.discountTypeText;
                } else {
                    priceText = "其它";
                }
            }
            String num = "";
            // A type that has no value in appPrice is shown as "0.00".
            if (appPrice.get(priceType) != null) {
                num = formartFloat(appPrice.get(priceType));
            } else {
                num = formartFloat(0f);
            }
            View appView;
            // Only the own-pay cell gets the orange amount color; every other cell uses the
            // default color.
            if (TextUtils.equals(priceType, TYPE_ZIFEI)) {
                appView = createAppView(priceText, num, countApp, ContextCompat.getColor(baseContext, R.color.orange));
            } else {
                appView = createAppView(priceText, num, countApp);
            }
            layApp.addView(appView);
        }
    }

    /**
     * Formats to exactly two decimals, so 49.5f becomes "49.50". If format throws, the preset
     * "0.00" is returned.
     */
    private String formartFloat(float price) {
        DecimalFormat myformat = new DecimalFormat("0.00");
        String returnStr = "0.00";
        try {
            returnStr = myformat.format(price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnStr;
    }

    /**
     * Returns the first discount whose discountType equals priceType. It returns null when
     * detailsVo is null, when the discount list is null or empty, or when no entry matches;
     * TextUtils.equals also copes with null types.
     */
    private ServiceItemDiscountsVo getpriceDiscount(ServiceServiceItemDetailsVo detailsVo, String priceType) {
        if (detailsVo != null) {
            if (detailsVo.baseServiceDiscount != null && detailsVo.baseServiceDiscount.size() != 0) {
                List<ServiceItemDiscountsVo> list = detailsVo.baseServiceDiscount;
                for (ServiceItemDiscountsVo item1 : list) {
                    String discountType = item1.discountType;
                    if (TextUtils.equals(discountType, priceType)) {
                        return item1;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Binds each ServiceItemsVo to an item_open_service_item row: a progress view, the name,
     * remaining count, total count and description.
     */
    static class ServiceItemAdapter extends CommonAdapter<ServiceItemsVo> {
        public ServiceItemAdapter() {
            super(R.layout.item_open_service_item);
        }

        @Override
        protected void convert(ViewHolder holder, ServiceItemsVo item, int position) {
            CustomViews cv_progress = holder.getView(R.id.cv_progress);
            TextView tv_item_name = holder.getView(R.id.tv_item_name);
            TextView tv_instructions = holder.getView(R.id.tv_instructions);
            TextView tv_remainTimes = holder.getView(R.id.tv_remainTimes);
            TextView tv_times = holder.getView(R.id.tv_times);
            TextView textView_gong = holder.getView(R.id.textView_gong);
            TextView textView_ci = holder.getView(R.id.textView_ci);

            cv_progress.setProgress(item.giveProgress());
            tv_item_name.setText(StringUtil.notNull(item.serviceName));
            tv_remainTimes.setText(item.giveDownNum());
            // A times value of 9999 or more is treated as unlimited: the two label views around
            // the count are hidden and "无限次" is shown instead. Both branches set visibility
            // because row views are reused.
            if (item.times >= 9999) {
                textView_ci.setVisibility(View.GONE);
                textView_gong.setVisibility(View.GONE);
                tv_times.setText("无限次");
            } else {
                textView_ci.setVisibility(View.VISIBLE);
                textView_gong.setVisibility(View.VISIBLE);
                tv_times.setText(item.giveTimes());
            }
            tv_instructions.setText(StringUtil.notNull(item.serviceDesc));
        }
    }
}
