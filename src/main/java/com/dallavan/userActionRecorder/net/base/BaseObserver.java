/*
 * Adapts an RxJava Observer of BaseResponse into four abstract hooks for subclasses. A response
 * whose isSuccess is true passes its details to onHandleSuccess. Otherwise the server's code and
 * message go to onHandleError. Transport errors are turned into an error type and message by
 * NetworkErrorUtil, passed to onHandleError, and followed by onHandleComplete. In debug builds
 * both failure paths also show a long Toast.
 */
package com.dallavan.userActionRecorder.net.base;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.dallavan.userActionRecorder.R;
import com.dallavan.userActionRecorder.logger.RecorderLongLog;
import com.dallavan.userActionRecorder.net.init.NetConfig;
import com.dallavan.userActionRecorder.net.init.NetInit;
import com.dallavan.userActionRecorder.net.utils.NetworkErrorUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

@SuppressWarnings("unused")
public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {

    private Context mContext;

    protected BaseObserver(Context context) {
        // Only the application context is kept. The context passed in must be non-null.
        this.mContext = context.getApplicationContext();
    }

    @Override
    public void onSubscribe(Disposable d) {
        onHandleSubscribe(d);
    }

    @Override
    public void onNext(BaseResponse<T> t) {
        // A server-side failure does not call onHandleComplete here; that happens only if the
        // stream later completes.
        if (t.isSuccess()) {
            onHandleSuccess(t.getDetails());
        } else {
            if (NetInit.isDebug()){
                Toast.makeText(mContext,mContext.getText(R.string.recorder_net_error_type_server)+":code="+t.getCode()+";msg="+t.getMessage(),Toast.LENGTH_LONG).show();
            }
            onHandleError(t.getCode(), t.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        String type = NetworkErrorUtil.getErrorTypeByThrow(e);
        String msg = NetworkErrorUtil.getErrorByType(mContext, type);
        // The stack trace is written only when log type 2 is configured and debug is on.
        if (NetConfig.curLogType == 2 && NetInit.isDebug()) {
            Log.e(RecorderLongLog.TAG, "BaseObserver;onError;type=" + type + ";msg=" + msg, e);
        }

        if (NetInit.isDebug()){
            Toast.makeText(mContext,mContext.getText(R.string.recorder_net_error_local)+":type="+type+";msg="+msg,Toast.LENGTH_LONG).show();
        }

        onHandleError(type, msg);
        // RxJava never calls onComplete after onError, so the completion hook is invoked here to
        // give subclasses a completion callback on the error path too.
        onHandleComplete();
    }


    @Override
    public void onComplete() {
        onHandleComplete();
    }

    protected abstract void onHandleSubscribe(Disposable d);

    protected abstract void onHandleSuccess(T t);

    protected abstract void onHandleError(String type, String msg);

    protected abstract void onHandleComplete();

}
