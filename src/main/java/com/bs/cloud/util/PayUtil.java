/*
 * Starts payments through three SDKs and reports each outcome to one PayResultListener as a method
 * code, a status code and a message. The Alipay path runs PayTask on a new thread and passes its
 * result map back through mHandler. The WeChat path sends a PayReq and learns the outcome from a
 * broadcast caught by receiver. The bank path starts UPPayAssistEx and needs the caller to forward
 * the activity result to onBankResult. init must run before a WeChat payment so the receiver is
 * registered, and destroy, which unregisters it, throws IllegalArgumentException if init was never
 * called.
 */
package com.bs.cloud.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bs.cloud.Constants;
import com.bs.cloud.activity.common.pay.AliPayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.Map;

import org.json.JSONObject;

public class PayUtil {
    /**
     * Method codes such as these arrive as the first argument of PayResultListener.result.
     */
    public final static String PAY_METHOD_LIVE = "01";
    /**
     * 支付宝支付
     */
    public final static String PAY_METHOD_ALIPAY = "02";
    /**
     * 微信支付
     */
    public final static String PAY_METHOD_WEIXIN = "03";
    /**
     * 银行卡支付
     */
    public final static String PAY_METHOD_BANK = "04";
    /**
     * 其他方式
     */
    public final static String PAY_METHOD_NULL = "99";
    //支付成功
    public final static String PAY_SUCCESS = "1";
    //支付失败
    public final static String PAY_FAIL = "0";
    //支付中
    public final static String PAY_DEALING = "2";
    //取消支付
    public final static String PAY_CANCEL = "3";
    /**
     * 支付成功后的广播action
     */
    public final static String Action_Pay_Success="com.dallavan.chrodis.pub.Action_Pay_Success";

    /**
     * goBankpay compares the SDK return value with the literals 2 and -1, which equal
     * PLUGIN_NEED_UPGRADE and PLUGIN_NOT_INSTALLED.
     */
    public final static int PLUGIN_NOT_INSTALLED = -1;
    public final static int PLUGIN_VALID = 0;
    public final static int PLUGIN_NEED_UPGRADE = 2;
    /**
     * Holds only the application context, so registerReceiver and the Toast in goWechatPay do not
     * depend on an Activity that may be gone.
     */
    private Context context;
    private PayResultListener payResultListener;
    /**
     * Built with no Looper argument, so it binds to the thread that constructs PayUtil, which must
     * have a Looper or the constructor throws RuntimeException.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // msg.obj is the map returned by payV2 in goAlipay, posted with what 1.
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (payResultListener != null) {
                            payResultListener.result(PAY_METHOD_ALIPAY, PAY_SUCCESS, "支付成功");
                        }
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        if (payResultListener != null) {
                            payResultListener.result(PAY_METHOD_ALIPAY, PAY_CANCEL, "支付取消");
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.result(PAY_METHOD_ALIPAY, PAY_FAIL, "支付失败");
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * Registered in init for two actions, but onReceive acts only when the action equals
     * PAY_METHOD_WEIXIN ("03"), so an Action_Pay_Success broadcast reaches it and is ignored.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(PAY_METHOD_WEIXIN)) {
                // A missing errCode extra defaults to -1 and so reports PAY_FAIL; any code other
                // than 0, -1 or -2 produces no callback.
                int errCode = intent.getIntExtra("errCode", -1);
                if (errCode == 0) {
                    if (payResultListener != null) {
                        payResultListener.result(PAY_METHOD_WEIXIN, PAY_SUCCESS, "支付成功");
                    }
                } else if (errCode == -1) {
                    if (payResultListener != null) {
                        payResultListener.result(PAY_METHOD_WEIXIN, PAY_FAIL, "支付失败");
                    }
                } else if (errCode == -2) {
                    if (payResultListener != null) {
                        payResultListener.result(PAY_METHOD_WEIXIN, PAY_CANCEL, "支付取消");
                    }
                }
            }
        }
    };

    public void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(PAY_METHOD_WEIXIN);
        filter.addAction(Action_Pay_Success);
        // Uses the stored application context, so the receiver stays registered until destroy
        // unregisters it.
        context.registerReceiver(receiver, filter);
    }

    public void destroy() {
        if (mHandler != null) {
            // Drops Alipay results still queued, so they never reach the listener after destroy; a
            // result posted later is still handled.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (receiver != null) {
            // receiver is set at construction and never cleared, so this runs on every destroy
            // call.
            context.unregisterReceiver(receiver);
        }
    }

    public PayUtil(Context context) {
        // Only the application context is kept; the listener must then be supplied through
        // setPayResultListener.
        this.context = context.getApplicationContext();
    }
    public  PayUtil(Context context,PayResultListener payResultListener){
         this.context = context.getApplicationContext();
         this.payResultListener = payResultListener;
    }

    public void setPayResultListener(PayResultListener payResultListener) {
        this.payResultListener = payResultListener;
    }

    /**
     * Every outcome with a known mapping goes to result; no path here calls error.
     */
    public interface PayResultListener {
        void result(String method, String status, String msg);

        void error(String method, String status, Throwable throwable);
    }
    /**
     * 支付宝支付方式
     * @param activity
     * @param payInfo 通过请求接口去获取支付信息
     */
    public void goAlipay(final Activity activity, final String payInfo) {
        // payV2 blocks until the payment screen finishes, so it runs off the calling thread and
        // hands its map to mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                // Must match case 1 in mHandler, or the result would be ignored.
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 银行支付方式
     * @param activity
     * @param tn 通过请求接口去获取的参数
     */
    public void goBankpay(final Activity activity, String tn) {
        // A return value of 2 or -1 opens a dialog offering to install the plugin; any other value
        // shows nothing and leaves the outcome to onBankResult.
        int result = UPPayAssistEx.startPay(activity, null, null, tn, "1");
        if (result == 2 || result == -1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
            // The "确定" label sits on the negative button and is the one that starts the plugin
            // install.
            builder.setNegativeButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UPPayAssistEx.installUPPayPlugin(activity);
                            dialog.dismiss();
                        }
                    });

            builder.setPositiveButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * 银行支付回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onBankResult(int requestCode, int resultCode, Intent data) {
        // A null result Intent ends silently; requestCode and resultCode are never read.
        if (data == null) {
            return;
        }
        String str = data.getExtras().getString("pay_result");
        // Compared ignoring case, so "SUCCESS" also counts; a value other than success, fail or
        // cancel produces no callback.
        if (str.equalsIgnoreCase("success")) {
            if (payResultListener != null) {
                payResultListener.result(PAY_METHOD_BANK, PAY_SUCCESS, "支付成功");
            }
        } else if (str.equalsIgnoreCase("fail")) {
            if (payResultListener != null) {
                payResultListener.result(PAY_METHOD_BANK, PAY_FAIL, "支付失败");
            }
        } else if (str.equalsIgnoreCase("cancel")) {
            if (payResultListener != null) {
                payResultListener.result(PAY_METHOD_BANK, PAY_CANCEL, "支付取消");
            }
        }
    }

    /**
     * 微信支付方式
     * @param jsonStr 请求接口去获取的json字符串
     */
    public  void goWechatPay(String jsonStr) {

        // Created without an app id, which is registered below from the payload.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null);
        try {
            JSONObject json = new JSONObject(jsonStr);
            PayReq request = new PayReq();
            // getString throws JSONException for a missing key, which the catch below swallows, so
            // no request is sent and no callback occurs.
            request.appId = json.getString("appid");
            request.partnerId = json.getString("partnerid");
            request.packageValue = json.getString("package");
            request.timeStamp = json.getString("timestamp");
            request.sign = json.getString("sign");
            request.nonceStr = json.getString("noncestr");
            request.prepayId=json.getString("prepayid");
            // Overwrites the shared Constants field with the app id from this payload.
            Constants.Wechat_APP_ID=request.appId;
            wxapi.registerApp(request.appId);
            // Without the app only a Toast is shown; the listener hears nothing.
            if (!wxapi.isWXAppInstalled()) {
                Toast.makeText(context, "没有安装微信", Toast.LENGTH_SHORT).show();
                return;
            }
            wxapi.sendReq(request);
        } catch (Exception e) {
            // Malformed JSON, a missing key or a null jsonStr is printed and swallowed, leaving
            // the listener uncalled.
            e.printStackTrace();
        }
    }
}
