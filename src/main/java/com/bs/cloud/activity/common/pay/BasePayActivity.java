/*
 * Base screen for paying a trade: subclasses supply the pay item id, the trade request parameters
 * and the success or failure handling, and this class drives the flow. On creation it reads intent
 * data, sets up PayUtil with the result listener, binds the channel views and asks the server
 * which pay channels apply, showing only the matching rows. A subclass then calls taskTradeInfo,
 * which fetches a TradeVo, requests storage and phone-state permissions and hands its tradeInfo to
 * the chosen channel. A channel result of "1" triggers a server query by trade number, and the
 * returned code picks success or fail. A pay-success broadcast closes the screen.
 */
package com.bs.cloud.activity.common.pay;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.pay.PayType;
import com.bs.cloud.model.pay.TradeVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.PayUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.MutilRadioGroup;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * 支付
 */
public abstract class BasePayActivity
        extends BaseActivity {
    /**
     * Called with the server's code "1" or "2" after a confirmed payment, or with null when the
     * trade needs no payment.
     */
    protected abstract void success(String payCode); //交易成功
    /**
     * Called with "0" when the server reports that the trade failed.
     */
    protected abstract void fail(String payCode);    //交易失败

    /**
     * 支付项目id
     *
     * @return
     */
    protected abstract String getPayTypeId();

    /**
     * 获取订单网络参数
     *
     * @param header
     * @param jsonList
     */
    protected abstract void initTradeNetParam(ArrayMap<String, String> header, ArrayList jsonList);

    /**
     * Runs in onCreate before PayUtil and the views are set up, so any value that getPayTypeId or
     * initTradeNetParam relies on can be read from the intent here.
     */
    protected abstract void initIntentData();

    /**
     * Selected channel code: "02", "03" or "04" from the radio group, or "99" when there is no pay
     * item; empty until one of these is set.
     */
    String curPayType = "";
    public String getCurPayType(){
        return curPayType;
    }

    MutilRadioGroup rg;
    RadioButton rbAlipay;//支付宝
    RadioButton rbWxpay;//微信支付
    RadioButton rbUnionpay;//银联支付
    RelativeLayout layAlipay;
    RelativeLayout layWxpay;
    RelativeLayout layUnionpay;
    /**
     * Channel list from the last successful getOrgPayInfo response; stays null until that request
     * returns data.
     */
    ArrayList<PayType> payTypeList;

    private PayUtil payUtil;
    /**
     * Receives channel outcomes from PayUtil; only code "1" moves the flow on, by asking the
     * server to confirm the trade.
     */
    private PayUtil.PayResultListener payResultListener = new PayUtil.PayResultListener() {
        /**
         * @param code 支付交易返回码 0 失败；1 成功；2 已付款，返回码
         */
        @Override
        public void result(String payCode, String code, String errMsg) {
            // In debug builds the toast is prefixed with the code, so the raw channel code is
            // visible while testing.
            if (!TextUtils.isEmpty(errMsg)) {
                if (Constants.DEBUG)
                    showToast(code + ":" + errMsg);
                else
                    showToast(errMsg);
            }
            if (TextUtils.equals(code, "1")) {//成功
                queryResult();//查询结果
            } else if (TextUtils.equals(code, "0") || TextUtils.equals(code, "3")) {//失败
            } else if (TextUtils.equals(code, "2")) {//已付款
            }
        }

        /**
         * @param errMsg 错误信息
         */
        @Override
        public void error(String payCode, String errMsg, Throwable e) {
            // Same toast rule as in result, but the prefix is the channel code.
            if (!TextUtils.isEmpty(errMsg)) {
                if (Constants.DEBUG)
                    showToast(payCode + ":" + errMsg);
                else
                    showToast(errMsg);
            }
        }
    };

    /**
     * Set only in taskTradeInfo for a non-zero payment; queryResult reads its tradeNo.
     */
    TradeVo tradeVo;//交易信息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent data is read first because the channel-list request at the end of onCreate calls
        // getPayTypeId.
        initIntentData();
        // PayUtil gets this activity and the listener, so channel outcomes come back to
        // payResultListener.
        payUtil = new PayUtil(this, payResultListener);
        payUtil.init();
        findViews();
        IntentFilter filter = new IntentFilter();// 动作过滤器
        filter.addAction("com.dallavan.chrodis.pub.Action_Pay_Success");// 添加动作
        // Registered here and unregistered in onDestroy; a matching broadcast finishes the screen.
        registerReceiver(receiver, filter);// 注册广播接收者

        // Requested after findViews because the response toggles the channel rows' visibility.
        taskPayTypeList();
    }

    /**
     * findViewById returns null for ids outside the current content view, so the layout holding
     * these ids must already be set when onCreate reaches here.
     */
    private void findViews() {
        rg = (MutilRadioGroup) findViewById(R.id.rg);
        rbAlipay = (RadioButton) findViewById(R.id.rbAlipay);
        rbWxpay = (RadioButton) findViewById(R.id.rbWxpay);
        rbUnionpay = (RadioButton) findViewById(R.id.rbUnionpay);

        layAlipay = (RelativeLayout) findViewById(R.id.layAlipay);
        layWxpay = (RelativeLayout) findViewById(R.id.layWxpay);
        layUnionpay = (RelativeLayout) findViewById(R.id.layUnionpay);
    }

    /**
     * Not called from this class; subclasses call it to map the checked button to a channel code,
     * and an unknown id leaves curPayType unchanged.
     */
    protected void setListener() {
        rg.setOnCheckedChangeListener(new MutilRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MutilRadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbAlipay://支付宝
                        curPayType = "02";
                        break;
                    case R.id.rbWxpay://微信支付
                        curPayType = "03";
                        break;
                    case R.id.rbUnionpay://银联支付
                        curPayType = "04";
                        break;
                }
            }
        });
    }

    public void payPermission(final String payCode, final String payInfo){
        // Both permissions are requested together; the Boolean is true only when all are granted,
        // and only then is the channel launched.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean b) throws Exception {
                if(b){
                    pay(payCode,payInfo);
                }else{
                    showToast("获取权限失败");
                }
            }
        });
    }

    /**
     * 调用对应支付平台的接口
     *  @param payCode 交易子类型 02支付宝 ，03微信 ， 04银联
     * @param payInfo JsonObject.toString()数据
     */
    private void pay(String payCode, String payInfo){
        // Any other code, including "99", launches nothing.
        switch (payCode) {
            case "02"://02支付宝
                payUtil.goAlipay(this, payInfo);
                break;
            case "03"://03微信
                payUtil.goWechatPay(payInfo);
                break;
            case "04"://04银联
                payUtil.goBankpay(this, payInfo);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the activity result from the bank channel reaches PayUtil.
        payUtil.onBankResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            unregisterReceiver(receiver);
        // PayUtil is released after the receiver is unregistered, as the last step of teardown.
        payUtil.destroy();
    }

    /**
     * Closes this screen when the pay-success action is broadcast; neither success nor fail is
     * called on this path.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dallavan.chrodis.pub.Action_Pay_Success")) {
                finish();//返回
            }
        }
    };

    protected void taskPayTypeList() {
        // An empty pay item id means nothing to pay: curPayType becomes "99", no request is sent
        // and no channel row is made visible here.
        if (TextUtils.isEmpty(getPayTypeId())) {//无支付项目，按支付0元处理
            curPayType = "99";
            return;
        }

        ArrayMap<String, String> header = new ArrayMap<>();
        // The service id and method headers select the server operation; the body list holds only
        // the pay item id.
        header.put("X-Service-Id", "coms.payTrade");
        header.put("X-Service-Method", "getOrgPayInfo");
        header.put("X-Access-Token", application.getAccessToken());
        header.put("Content-Type", "application/json");

        ArrayList<String> jojoList = new ArrayList<>();
        jojoList.add(getPayTypeId());

        NetClient.post(baseActivity, "*.jsonRequest", header, jojoList, PayType.class, new NetClient.Listener<ArrayList<PayType>>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<PayType>> resultModel) {
                dismissLoadingDialog();
                if (resultModel.isSuccess()) {
                    // A successful but empty list shows the data_null toast and leaves the rows as
                    // laid out.
                    if (!resultModel.isEmpty()) {
                        payTypeList = resultModel.data;
                        setPayTypeView(payTypeList);
                    } else {
                        showToast(R.string.data_null);
                    }
                } else {
                    showToast(resultModel.getToast());
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                // A network failure only closes the loading dialog; no message is shown.
                dismissLoadingDialog();
            }
        });
    }

    protected void setPayTypeView(ArrayList<PayType> payTypeList) {
        // Rows are only ever made visible, never hidden; unknown codes are skipped, so ["02","04"]
        // shows Alipay and UnionPay and leaves WeChat as laid out.
        if (payTypeList == null || payTypeList.isEmpty()) return;

        for (PayType payType : payTypeList) {
            switch (payType.payType) {
                case "02"://02支付宝
                    layAlipay.setVisibility(View.VISIBLE);
                    break;
                case "03"://03微信
                    layWxpay.setVisibility(View.VISIBLE);
                    break;
                case "04"://04银联
                    layUnionpay.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Asks notifyPayResult for the final state of tradeVo.tradeNo and passes the returned code to
     * handleResult.
     */
    protected void queryResult() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "coms.payTrade");
        header.put("X-Service-Method", "notifyPayResult");
        header.put("X-Access-Token", application.getAccessToken());
        header.put("Content-Type", "application/json");

        ArrayList<String> jojoList = new ArrayList<>();
        jojoList.add(tradeVo.tradeNo);

        NetClient.post(baseActivity, "*.jsonRequest", header, jojoList, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> resultModel) {
                dismissLoadingDialog();
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        handleResult(resultModel.data);
                    } else {
                        showToast(R.string.data_null);
                    }
                } else {
                    showToast(resultModel.getToast());
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                dismissLoadingDialog();
            }
        });
    }

    protected void handleResult(String code) {
        // "2" (already paid) counts as success like "1"; any other code calls neither callback.
        switch (code) {
            case "0"://失败
                fail(code);
                break;
            case "1"://成功
                success(code);
                break;
            case "2"://已付款
                success(code);
                break;
        }
    }

    protected void taskTradeInfo() {
        ArrayMap<String, String> header = new ArrayMap<>();
        ArrayList<String> jojoList = new ArrayList<>();

        // The subclass fills both headers and body; nothing is preset here.
        initTradeNetParam(header, jojoList);

        NetClient.post(baseActivity, "*.jsonRequest", header, jojoList, TradeVo.class, new NetClient.Listener<TradeVo>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<TradeVo> resultModel) {
                dismissLoadingDialog();
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        // With "99" the fetched trade is not stored and no channel starts;
                        // success(null) ends the flow, though the response must still be non-empty
                        // to get here.
                        if (isPayZero()) {// 支付0元
                            success(null);
                        } else{
                            tradeVo = resultModel.data;
                            // The channel comes from curPayType at this moment, so the selection
                            // must be made before this response arrives.
                            payPermission(curPayType, tradeVo.tradeInfo);
                        }
                    } else {
                        showToast(R.string.data_null);
                    }
                } else {
                    showToast(resultModel.getToast());
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 是否支付0元
     *
     * @return
     */
    private boolean isPayZero() {
        return TextUtils.equals(curPayType, "99");
    }
}
