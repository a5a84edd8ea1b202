/*
 * Stand-in for the DatePicker library's decoration hook, which no registry here serves: draws the
 * background of a decorated day cell. The picker calls the form with the date, which by default
 * draws with the form without it; override either.
 */
package cn.aigestudio.datepicker.bizs.decors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class DPDecor {
    public void drawDecorBG(Canvas canvas, Rect rect, Paint paint, String date) {
        drawDecorBG(canvas, rect, paint);
    }

    public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
    }
}
