/*
 * Follows 陈静's request to end her contract from the residents list, through the 签约 request list,
 * to the search that no longer finds her. It reuses the row and show helpers from ConfirmSignTest
 * and the search helper from SearchResidentsTest, and it keeps the request list open so it can
 * read it again after the details screen closes.
 */
package com.bs.cloud.activity.app.home.termination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.bs.cloud.activity.app.home.confirmsign.ConfirmSignTest.row;
import static com.bs.cloud.activity.app.home.confirmsign.ConfirmSignTest.show;
import static com.bs.cloud.activity.app.residents.SearchResidentsTest.search;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.bs.cloud.AppUser;
import com.bs.cloud.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.Period;

/**
 * 陈静 asked to end her contract: from the home 签约 tile the doctor opens the request, sees her
 * details, agrees, and the request shows ended (已解约) under 全部; she is no longer among the residents.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class TerminationTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void anAgreedTerminationIsConfirmed() throws Exception {
        Activity tabs = AppUser.logIn();
        tabs.findViewById(R.id.lay2).performClick();
        // She is listed before the request, so her absence afterwards is the effect of the
        // agreement.
        assertTrue("listed while her sign is in force", AppUser.waitToShow(tabs, "陈静"));
        tabs.findViewById(R.id.lay1).performClick();
        AppUser.tap(tabs, "签约");
        FragmentActivity requests = (FragmentActivity) AppUser.follow(tabs);
        assertTrue(AppUser.waitFor(() -> row(requests, "陈静") != null, 10000));
        assertNotNull("an unsign request", AppUser.find(row(requests, "陈静"), "解约审核"));
        // Whole years since the birth date in the code; both the row and the details must show
        // this same age.
        int age = Period.between(LocalDate.of(2000, 1, 1), LocalDate.now()).getYears();
        assertNotNull("her age of today", AppUser.find(row(requests, "陈静"), age + "岁"));
        AppUser.tap(row(requests, "陈静"), "陈静");
        Activity details = AppUser.follow(requests);
        assertTrue("its packages", AppUser.waitToShow(details, "慢病管理包"));
        assertTrue("her age", AppUser.shows(details, age + "岁"));
        AppUser.tap(details, "同意");
        AppUser.tap(details, "确认");
        assertTrue(AppUser.toasts("已完成解约确认"));
        // Going back from the details has to land on the request list, which the checks below
        // read.
        assertEquals(requests, AppUser.back(details));

        assertTrue("gone from the pending list", AppUser.waitFor(() -> row(requests, "陈静") == null, 10000));
        show(requests, "全部");
        assertTrue(AppUser.waitFor(() -> row(requests, "陈静") != null, 10000));
        assertNotNull(AppUser.find(row(requests, "陈静"), "已解约"));

        // Going back from the request list has to land on the tab screen, where the residents
        // search starts.
        assertEquals(tabs, AppUser.back(requests));
        tabs.findViewById(R.id.lay2).performClick();
        tabs.findViewById(R.id.ll_search).performClick();
        Activity search = AppUser.follow(tabs);
        search(search, "陈静");
        // The search finding nobody, shown as this toast, is what proves she has left the
        // residents.
        assertTrue("her ended sign takes her off the residents", AppUser.toasts("未搜索到结果"));
    }
}
