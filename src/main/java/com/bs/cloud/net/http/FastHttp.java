/*
 * Uploads one local file to the server's file/upload endpoint while a loading dialog is shown,
 * sending the current access token as a header. The transport is delegated to NetClient.uploadHead
 * with NullModel as the bound type, so the server-assigned file id is read from the raw response
 * JSON and handed back as a string through the simpler CallBack pair.
 */
package com.bs.cloud.net.http;

import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.Constants;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.NullModel;
import com.dallavan.baselib.log.AppLogger;
import com.dallavan.baselib.model.http.ResultModel;

public class FastHttp {

    public interface CallBack<T> {
        void onCall(T t);

        void onFail(String errorMsg, int type);
    }

    /**
     * @param localthPath 本地文件地址
     */
    public static void uploadFile(final BaseActivity activity, String localthPath, final CallBack<String> callBack) {
        // Both onSuccess and onFaile dismiss this dialog, so it closes on every path that reaches
        // the listener.
        activity.showLoadingDialog();
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Access-Token", activity.application.getAccessToken());
        NetClient.uploadHead(activity, Constants.HttpApiUrl + "file/upload", localthPath, "file", headers, NullModel.class, "body", new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<NullModel> result) {
                activity.dismissLoadingDialog();
                if (result.isSuccess()) {
                    // The integer under "body" is read from the raw json because the bound
                    // NullModel carries no usable data.
                    JSONObject jsonObject = JSON.parseObject(result.json);
                    if (jsonObject.containsKey("body")) {
                        final int fileId = jsonObject.getIntValue("body");
                        AppLogger.d("\nfileId=" + fileId);
                        callBack.onCall(String.valueOf(fileId));
                    }
                } else {
                    activity.showToast(result.getToast());
                }
            }

            @Override
            public void onFaile(Throwable e) {
                activity.dismissLoadingDialog();
                // A null throwable, which NetClient passes when the network is unavailable, yields
                // a null message; the type is always 0 here.
                callBack.onFail(e == null ? null : e.getMessage(), 0);
            }
        });
    }
}
