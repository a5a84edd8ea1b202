/*
 * Observer for a stream of Uploading progress items that splits each emission into intermediate
 * progress or the final result. Errors follow the same path as BaseObserver: NetworkErrorUtil maps
 * the throwable to a type and message, an optional debug log and Toast are shown, then
 * onHandleError and onHandleComplete run in that order.
 */
package com.dallavan.userActionRecorder.net.base;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.dallavan.userActionRecorder.R;
import com.dallavan.userActionRecorder.logger.RecorderLongLog;
import com.dallavan.userActionRecorder.net.init.NetConfig;
import com.dallavan.userActionRecorder.net.init.NetInit;
import com.dallavan.userActionRecorder.net.upload.Uploading;
import com.dallavan.userActionRecorder.net.utils.NetworkErrorUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

@SuppressWarnings("unused")
public abstract class BaseUpLoadObserver implements Observer<Uploading> {

    private Context mContext;

    protected BaseUpLoadObserver(Context context) {
        // Holds the application context for resolving error strings and showing Toasts.
        this.mContext = context.getApplicationContext();
    }

    @Override
    public void onSubscribe(Disposable d) {
        onHandleSubscribe(d);
    }

    @Override
    public void onNext(Uploading uploading) {
        // isDone decides the route: false emissions are progress updates, and a true one is
        // treated as the finished upload.
        if (uploading.isDone()) {
            onHandleSuccess(uploading);
        } else {
            onHandleUploading(uploading);
        }
    }

    @Override
    public void onError(Throwable e) {
        String type = NetworkErrorUtil.getErrorTypeByThrow(e);
        String msg = NetworkErrorUtil.getErrorByType(mContext, type);
        // Logs the stack only when log type 2 is configured and debug is on.
        if (NetConfig.curLogType == 2 && NetInit.isDebug()) {
            Log.e(RecorderLongLog.TAG, "BaseDownLoadObserver;onError;type=" + type + ";msg=" + msg, e);
        }

        if (NetInit.isDebug()){
            Toast.makeText(mContext,mContext.getText(R.string.recorder_net_error_local)+":type="+type+";msg="+msg,Toast.LENGTH_LONG).show();
        }

        onHandleError(type, msg);
        // onComplete will not follow an error, so completion is signalled here.
        onHandleComplete();
    }


    @Override
    public void onComplete() {
        // After a done item, a completing stream also triggers this hook, so subclasses see
        // success and then completion.
        onHandleComplete();
    }

    protected abstract void onHandleSubscribe(Disposable d);

    protected abstract void onHandleUploading(Uploading uploading);

    protected abstract void onHandleSuccess(Uploading uploading);

    protected abstract void onHandleError(String type, String msg);

    protected abstract void onHandleComplete();

}
