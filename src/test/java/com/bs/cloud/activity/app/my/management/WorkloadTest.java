/*
 * Drives the workload screen reached from the my tab: it checks the team heading and the one-year
 * preset, then queries two periods of 2025 through signedIn and compares the 签约人数 figure each one
 * returns. signedIn opens the figures screen, waits for the count to load, reads it and goes back,
 * so each call starts from and returns to the workload screen.
 */
package com.bs.cloud.activity.app.my.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.bs.cloud.AppUser;
import com.bs.cloud.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** 我的工作量 (my tab): the team's figures for a period picked on the screen. */
@RunWith(RobolectricTestRunner.class)
public class WorkloadTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    /** Picks the period on 我的工作量 and answers the 签约人数 of its figures. */
    private static String signedIn(Activity workload, int month) {
        AppUser.tap(workload, "开始日期");
        AppUser.pickDate(2025, month, 1);
        AppUser.tap(workload, "结束日期");
        AppUser.pickDate(2025, month, 28);
        AppUser.tap(workload, "查询");
        Activity figures = AppUser.follow(workload);
        // The heading joins both picked days with two spaces on each side of 至, and the month is
        // not zero-padded. For example, month 12 gives "2025-12-01  至  2025-12-28".
        assertTrue(AppUser.shows(figures, "2025-" + month + "-01  至  2025-" + month + "-28"));
        TextView signed = figures.findViewById(R.id.tv_qianyue);
        // The count loads after the screen opens and stays empty until then. Waiting up to 10
        // seconds for non-empty text keeps the method from returning "".
        assertTrue(AppUser.waitFor(() -> signed.length() > 0, 10000));
        assertTrue(AppUser.shows(figures, "签约人数"));
        AppUser.back(figures);
        // The TextView is still held after going back, so its text can be read once the figures
        // screen has closed.
        return signed.getText().toString();
    }

    @Test
    public void theTeamsFiguresOfAPeriodShowUnderTheirLabels() throws Exception {
        Activity workload = AppUser.myPage(AppUser.PHONE, "我的工作量");
        assertTrue(AppUser.shows(workload, "建国家庭医生团队"));
        AppUser.tap(workload, "近一年");
        assertTrue("the period starts a year back", AppUser.shows(workload, LocalDate.now().minusYears(1).toString()));
        assertEquals("the team's residents signed in December 2025", "2", signedIn(workload, 12));
        assertEquals("none signed in November", "0", signedIn(workload, 11));
    }
}
