package com.bs.cloud.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a "send the code" button: while it runs the button shows the seconds left and
 * can't be pressed; then it shows the again-text and can be pressed.
 */
public class CountDownHelper {

    private final TextView button;
    private final int seconds;
    private final String normalText;
    private final String againText;
    private final int normalColor;
    private final int countingColor;
    private final int normalBg;
    private final int countingBg;
    private CountDownTimer timer;

    public CountDownHelper(TextView button, int seconds, String normalText, String againText,
                           int normalColor, int countingColor, int normalBg, int countingBg) {
        this.button = button;
        this.seconds = seconds;
        this.normalText = normalText;
        this.againText = againText;
        this.normalColor = normalColor;
        this.countingColor = countingColor;
        this.normalBg = normalBg;
        this.countingBg = countingBg;
    }

    public void start() {
        clear();
        button.setEnabled(false);
        button.setTextColor(countingColor);
        button.setBackgroundResource(countingBg);
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                timer = null;
                show(againText, true);
            }
        };
        timer.start();
    }

    /**
     * Stops a running count and puts the button back to its first state.
     */
    public void clear() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        show(normalText, true);
    }

    private void show(String text, boolean enabled) {
        button.setText(text);
        button.setEnabled(enabled);
        button.setTextColor(normalColor);
        button.setBackgroundResource(normalBg);
    }
}
