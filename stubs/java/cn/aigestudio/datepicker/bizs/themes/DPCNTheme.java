/*
 * Stand-in for the DatePicker library's Chinese colour theme, which no registry here serves. The app
 * overrides the title bar's colour; the rest keep these values.
 */
package cn.aigestudio.datepicker.bizs.themes;

import android.graphics.Color;

public class DPCNTheme {
    public int colorBG() {
        return Color.WHITE;
    }

    public int colorTitleBG() {
        return 0xFFEC9729;
    }

    public int colorTitle() {
        return Color.WHITE;
    }

    public int colorToday() {
        return 0x88B4E4FF;
    }

    public int colorWeekday() {
        return 0xFF666666;
    }

    public int colorWeekend() {
        return 0xFFEC9729;
    }
}
