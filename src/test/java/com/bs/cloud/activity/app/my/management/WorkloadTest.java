package com.bs.cloud.activity.app.my.management;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.bs.cloud.AppUser;
import com.bs.cloud.R;
import com.bs.cloud.activity.home.MainTabActivity;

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

    @Test
    public void theTeamsFiguresOfTheLastYearShowUnderTheirLabels() throws Exception {
        MainTabActivity tabs = AppUser.logIn();
        tabs.findViewById(R.id.lay5).performClick();
        AppUser.idle(300);
        AppUser.tap(tabs, "我的工作量");
        Activity workload = AppUser.follow(tabs);
        assertTrue(AppUser.shows(workload, "建国家庭医生团队"));
        AppUser.tap(workload, "近一年");
        assertTrue("the period starts a year back", AppUser.shows(workload, LocalDate.now().minusYears(1).toString()));
        AppUser.tap(workload, "查询");
        Activity figures = AppUser.follow(workload);
        assertTrue(AppUser.shows(figures, LocalDate.now().minusYears(1) + "  至  " + LocalDate.now()));
        TextView signed = figures.findViewById(R.id.tv_qianyue);
        assertTrue("the team's signed residents", AppUser.waitFor(() -> "2".contentEquals(signed.getText()), 10000));
        assertTrue(AppUser.shows(figures, "签约人数"));
    }
}
