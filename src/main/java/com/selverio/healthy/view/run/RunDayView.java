/*
 * The display calls a day's step page takes: loading state, distance, calories, steps against
 * target, and date label.
 */
package com.selverio.healthy.view.run;

/**
 * What a day's step page shows.
 */
public interface RunDayView {

    void showLoading();

    void hideLoading();

    void showKm(String km);

    void showCalory(String calory);

    void showStepCount(int current, boolean animate);

    void showStepTargetCount(int target);

    void showToday(String today);
}
