/*
 * Asks the server for the latest app version and, depending on the caller's flags, shows the
 * update dialog. enqueue posts a versionService request for this app's id. Its callback compares
 * the returned version with the installed version name, opens UpdataDialog through showDialog, and
 * stores the result on AppApplication. The activity is held weakly, and each callback looks it up
 * again before touching the UI.
 */
package com.bs.cloud.update;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.bs.cloud.AppApplication;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.AppUtil;
import com.dallavan.baselib.widget.dialog.AlertDialogWithButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CheckVersionCall {
    /**
     * Weak so a pending request does not keep a closed activity alive; a null value means the
     * activity is gone and the work is skipped.
     */
    private WeakReference<BaseActivity> baseActivity;
    AlertDialogWithButton dialogWithButton;
    String storeDir;

    /**
     * The context must be a BaseActivity, since it is cast to one here.
     */
    public CheckVersionCall(Context context, String storeDir) {
        this.baseActivity = new WeakReference<BaseActivity>(((BaseActivity)context));
        this.storeDir = storeDir;
    }

    /**
     * showPro turns on the loading dialog and the up-to-date toast. isForce limits the dialog to
     * updates the server marks as forced, so a newer optional version shows nothing when isForce
     * is true.
     */
    public void enqueue(final boolean showPro, final boolean isForce) {
        if (baseActivity.get() == null)
        {
            return;
        }
        ArrayMap<String, String> header = new ArrayMap<String, String>();
        header.put("X-Service-Id", "cas.versionService");
        header.put("X-Service-Method", "getLatestVersion");
        ArrayList<String> params = new ArrayList<String>();
        params.add("hcn.chaoyang.doctor_android");
        NetClient.post(baseActivity.get(), "*.jsonRequest", header, params, UpdateInfo.class, new NetClient.Listener<UpdateInfo>() {
            @Override
            public void onPrepare() {
                if (showPro)
                {
                    baseActivity.get().showLoadingDialog("版本检测中...");
                }
            }

            @Override
            public void onSuccess(ResultModel<UpdateInfo> result) {
                if (baseActivity.get() == null)
                {
                    return;
                }
                baseActivity.get().dismissLoadingDialog();
                if (result.isSuccess())
                {
                    // Any non-empty result is saved with setNewVersion, whether or not it is newer
                    // than the installed version.
                    if (!result.isEmpty())
                    {
                        Log.e("返回的数据",result.data.toString());
                        if (result.data.ifNeedUpdate(AppUtil.getVersionName(baseActivity.get())))
                        {
                            if (!isForce)
                            {
                                showDialog(result.data);
                            }else
                            {
                                if (result.data.isForceUpdate())
                                {
                                    showDialog(result.data);
                                }
                            }
                        }
                        else
                        {
                            if (showPro&&baseActivity.get()!=null) {
                                baseActivity.get().showToast("已是最新版,无需更新!");
                            }
                        }
                        ((AppApplication)baseActivity.get().getApplication()).setNewVersion(result.data);
                    }
                }
                else
                {
                    // A failed result goes through the same path as a transport failure, which
                    // only closes the loading dialog.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable t) {
                if (baseActivity.get() == null)
                {
                    return;
                }
                baseActivity.get().dismissLoadingDialog();
            }
        });
    }

    public void showDialog(UpdateInfo updateInfo) {
        if (baseActivity.get() == null)
        {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("Key1", updateInfo);
        // The info is passed under "Key1", the key UpdataDialog reads in initView.
        UpdataDialog.instance(new UpdataDialog(),baseActivity.get(),bundle);
    }

    private void downFile(final UpdateInfo updateInfo, final String url) {
        if (baseActivity.get() != null) {
            // Starts an UpdateTask for the given url only while the activity is still alive.
            new UpdateTask(baseActivity.get(),url, updateInfo).start();
        }
    }

}
