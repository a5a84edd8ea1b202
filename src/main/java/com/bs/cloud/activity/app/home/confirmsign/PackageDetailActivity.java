/*
 * Shows one service package in two passes. First, the ServicePackageVo from the intent fills the
 * name, price, target-group and description fields at once. Then a detail request refills those
 * fields from the returned package and writes the fee lines and service items into one text view.
 * findView has to run before showPackage, because showPackage writes into the views that findView
 * looks up. With no package extra, nothing is shown and no request is sent.
 */
package com.bs.cloud.activity.app.home.confirmsign;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.servicepackage.ServiceDetailVo;
import com.bs.cloud.model.servicepackage.ServiceItemVo;
import com.bs.cloud.model.servicepackage.ServicePackagePriceVo;
import com.bs.cloud.model.servicepackage.ServicePackageVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

/**
 * 服务包详情：先显示调用者给的 "packageVo"（ServicePackageVo），再按其 spPackId 取详情
 * （ServiceDetailVo）补上费用和服务内容。
 */
public class PackageDetailActivity extends BaseActivity {
    /**
     * Package taken from the "packageVo" extra. Its spPackId is the only request parameter, so
     * taskGetData depends on onCreate's null check.
     */
    ServicePackageVo packageVo;
    TextView tvName, tvPrice, tvObject, tvDesc, tvServices;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_detail);
        packageVo = (ServicePackageVo) getIntent().getSerializableExtra("packageVo");
        // Views are looked up before showPackage uses them, and the request starts only after the
        // extra is on screen, so the fields are already filled while the detail loads.
        findView();
        if (packageVo != null) {
            showPackage(packageVo);
            taskGetData();
        }
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("服务包详情");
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
        tvName = (TextView) findViewById(R.id.tvPackName);
        tvPrice = (TextView) findViewById(R.id.tvPackPrice);
        tvObject = (TextView) findViewById(R.id.tvPackObject);
        tvDesc = (TextView) findViewById(R.id.tvPackDesc);
        tvServices = (TextView) findViewById(R.id.tvPackServices);
    }

    private void showPackage(ServicePackageVo vo) {
        tvName.setText(StringUtil.notNull(vo.spPackName));
        tvPrice.setText("价格：" + vo.getPriceStr());
        tvObject.setText("适合对象：" + StringUtil.notNull(vo.suitableObjectText, "无"));
        tvDesc.setText("服务包介绍：" + StringUtil.notNull(vo.packDesc, "无"));
    }

    /**
     * Posts a getSpPackDetail call with the service id, the method and the user's access token in
     * headers and the package id as the single parameter. A loading dialog covers the call and is
     * closed on both success and failure.
     */
    private void taskGetData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.spPakcService");
        header.put("X-Service-Method", "getSpPackDetail");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        params.add(packageVo.spPackId);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, ServiceDetailVo.class, new NetClient.Listener<ServiceDetailVo>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ServiceDetailVo> result) {
                dismissLoadingDialog();
                // Both checks must pass: a successful reply with no data still goes to the toast
                // branch and leaves the views as they are.
                if (result.isSuccess() && !result.isEmpty()) {
                    showDetail(result.data);
                } else {
                    showToast(result.getToast());
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                // Failure only closes the dialog, so the screen keeps the values shown from the
                // extra.
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Builds the tvServices text: one line per discount (type, "：￥", amount), then the "服务内容："
     * heading, then one "· name  N次" line per service, or "无" when the list is null or empty. For
     * example, two discounts and one service give four lines, and trim removes the newline the
     * last loop line leaves.
     */
    private void showDetail(ServiceDetailVo detail) {
        // When the detail carries its own package, it replaces what was shown from the intent
        // extra.
        if (detail.spPack != null) {
            showPackage(detail.spPack);
        }
        StringBuilder sb = new StringBuilder();
        if (detail.baseServiceDiscounts != null) {
            for (ServicePackagePriceVo price : detail.baseServiceDiscounts) {
                sb.append(StringUtil.notNull(price.discountTypeText)).append("：￥").append(price.discountAmount).append('\n');
            }
        }
        sb.append("服务内容：\n");
        if (detail.spServices == null || detail.spServices.isEmpty()) {
            sb.append("无");
        } else {
            for (ServiceItemVo item : detail.spServices) {
                sb.append("· ").append(StringUtil.notNull(item.serviceName)).append("  ").append(item.times).append("次\n");
            }
        }
        tvServices.setText(sb.toString().trim());
    }
}
