/*
 * Wraps a NumberPicker in a view that shows itself inside an AlertDialog. A caller first gives it
 * the string values through setDatas and a SureOrCancel, then calls showDialog. 确定 passes the
 * value under the wheel to sure, and 取消 calls cancel. The picker's positions are list indexes, so
 * the list and the wheel stay in step only through setDatas.
 */
package com.bs.cloud.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A wheel of values shown in a dialog with 确定 and 取消; the answer goes to the SureOrCancel.
 */
public class WheelDialog1 extends FrameLayout {

    private final NumberPicker picker;
    private List<String> datas;
    private SureOrCancel sureOrCancel;
    private AlertDialog dialog;

    public WheelDialog1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        picker = new NumberPicker(context);
        // Keeps the picker's inner text field from taking focus, so the wheel cannot be typed
        // into.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The values and the one to start on (the first when index is out of range).
     */
    public void setDatas(List<String> datas, int index) {
        this.datas = datas;
        // The old labels are cleared before the range changes, so the picker never holds labels
        // that no longer match its minimum and maximum.
        picker.setDisplayedValues(null);
        if (datas == null || datas.isEmpty()) {
            // With no values the picker keeps its old range, and 确定 then sends nothing.
            return;
        }
        picker.setMinValue(0);
        picker.setMaxValue(datas.size() - 1);
        picker.setDisplayedValues(datas.toArray(new String[0]));
        // An index outside the list falls back to the first value; with three values, an index of
        // 5 starts on 0.
        picker.setValue(index >= 0 && index < datas.size() ? index : 0);
    }

    public void setSureOrCancel(SureOrCancel sureOrCancel) {
        this.sureOrCancel = sureOrCancel;
    }

    public void showDialog() {
        // A view can have only one parent, so detaching it first lets showDialog be called again
        // with the same view.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        dialog = new AlertDialog.Builder(getContext())
                .setView(this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // picker.getValue() indexes directly into datas, because the range was set
                        // to 0 through size minus one.
                        if (sureOrCancel != null && datas != null && !datas.isEmpty()) {
                            sureOrCancel.sure(datas.get(picker.getValue()));
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (sureOrCancel != null) {
                            sureOrCancel.cancel();
                        }
                    }
                })
                .show();
    }

    public void dismiss() {
        // Does nothing if showDialog was never called or the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
