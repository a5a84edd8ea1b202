/*
 * Shows the update notes from an UpdateInfo and sends the user to its url. The info arrives in the
 * fragment arguments under "Key1". A forced update hides the cancel button and keeps the dialog
 * open after the user follows the link, while an optional one closes on either button.
 */
package com.bs.cloud.update;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseDialogFragment;
import com.bs.cloud.util.CommonUtil;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;

public class UpdataDialog extends BaseDialogFragment {

    @Override
    public int dialogWidth() {
        // Three quarters of the base dialog width.
        return (int)(super.dialogWidth()*0.75);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Neither a touch outside nor the back key closes the dialog, so the user has to answer
        // through its buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 更新信息
     */
    UpdateInfo mUpdateInfo;

    @Override
    protected void initView(View rootView) {
        setCancelable(false);

        mUpdateInfo = (UpdateInfo) getArguments().getSerializable("Key1");

        TextView tvTip = (TextView) rootView.findViewById(R.id.upgrade_tip);
        final TextView upgradeOK = (TextView) rootView.findViewById(R.id.upgrade_ok);
        TextView upgradeCancel = (TextView) rootView.findViewById(R.id.upgrade_cancel);
        CommonUtil.setBackgroudShape(upgradeOK, R.color.orange, 40);
        EffectUtil.addClickEffect(upgradeCancel);
        if (mUpdateInfo.isForceUpdate()) {
            upgradeCancel.setVisibility(View.GONE);
        }

        StringBuilder sb = new StringBuilder();
        if (mUpdateInfo.content!=null) {
            // Content passes through StringUtil.replaceAll with "\\n" as the target, then gets a
            // trailing line break; null content leaves the tip empty.
            sb.append(StringUtil.replaceAll(mUpdateInfo.content, "\\n", "\n"))
                    .append("\n");
        }
        tvTip.setText(sb.toString());

        //注册监听
        upgradeOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The url is handed to whichever app handles ACTION_VIEW for that link.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mUpdateInfo.url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                // A forced update stays on screen after the link opens, so on returning to the app
                // the user still faces the dialog.
                if (!mUpdateInfo.isForceUpdate()) {
                    dismiss();
                }
            }
        });

        //取消
        upgradeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public int layoutId() {
        return R.layout.dialog_check_updata;
    }
}
