/*
 * On each upload broadcast, reads every stored user action and turns each one into an upload
 * request. It sends them together in one call, made on an IO thread with the result delivered on
 * the main thread. Stored actions are deleted only after a successful response, so a failed upload
 * leaves them in storage for the next broadcast.
 */
package com.dallavan.userActionRecorder.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.dallavan.userActionRecorder.dataBase.entity.UserAction;
import com.dallavan.userActionRecorder.dataBase.helper.UserActionHelper;
import com.dallavan.userActionRecorder.logger.RecorderLongLog;
import com.dallavan.userActionRecorder.net.api.UserActionApiService;
import com.dallavan.userActionRecorder.net.base.BaseObserver;
import com.dallavan.userActionRecorder.net.beans.NullResponse;
import com.dallavan.userActionRecorder.net.beans.UploadActionRequest;
import com.dallavan.userActionRecorder.net.init.NetManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class UploadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // 通过广播接受 定时 事件。
        if (UploadAlarm.INTENT_ACTION.equals(intent.getAction())) {
            final UserActionHelper helper = new UserActionHelper();
            final List<UserAction> userActions = helper.getAll();
            // With nothing stored, no request is made.
            if (userActions == null || userActions.isEmpty()) {
                Log.d(RecorderLongLog.TAG, "UploadReceiver;userActions null");
                return;
            }

            final NetManager manager = new NetManager(context);

            // These headers name the remote service and method the request is routed to.
            ArrayMap<String, String> rawHead = new ArrayMap<>();
            rawHead.put("X-Service-Id", "cas.userActionService");
            rawHead.put("X-Service-Method", "uploadData");

            List<UploadActionRequest> requests = new ArrayList<>();


            // One request for each stored action, in the order that getAll returned them.
            for (UserAction action : userActions) {
                UploadActionRequest request = new UploadActionRequest();
                request.format(action);
                requests.add(request);
            }

            // The body is a list holding a single list, so three stored actions give params as
            // [[r1, r2, r3]].
            List<List<UploadActionRequest>> params = new ArrayList<>();
            params.add(requests);

            manager.create(UserActionApiService.class)
                    .uploadAction(rawHead, params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<NullResponse>(context) {
                        @Override
                        protected void onHandleSubscribe(Disposable d) {

                        }

                        @Override
                        protected void onHandleSuccess(NullResponse nullResponse) {
                            // Deletes only the list fetched before the request; actions stored
                            // after getAll are not in it.
                            helper.delete(userActions);
                        }

                        @Override
                        protected void onHandleError(String msg, String orginal) {

                        }

                        @Override
                        protected void onHandleComplete() {

                        }

                    });
        }
    }

}
