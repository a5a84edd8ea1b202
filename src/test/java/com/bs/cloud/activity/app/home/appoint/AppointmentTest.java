/*
 * Walks the booking chain from login to a submitted appointment, passing each screen to the
 * AppUser helpers to reach the next one. It then checks the history row, cancels from the detail
 * screen, and reopens the detail to read its new state. The history screen stays open throughout,
 * so it is read again after the detail screen closes.
 */
package com.bs.cloud.activity.app.home.appoint;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.bs.cloud.AppUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 预约挂号 → a hospital, a department, a doctor, a day and a time, for a resident: the
 * appointment shows in the history, and cancelled from its detail it is cancelled there.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void anAppointmentMadeForAResidentIsInTheHistoryAndCanBeCancelled() throws Exception {
        Activity tabs = AppUser.logIn();
        AppUser.tap(tabs, "预约挂号");
        Activity orgs = AppUser.follow(tabs);
        assertTrue(AppUser.waitToShow(orgs, "北京市朝阳医院"));
        AppUser.tap(orgs, "北京市朝阳医院");
        Activity depts = AppUser.follow(orgs);
        assertTrue(AppUser.waitToShow(depts, "心血管内科"));
        AppUser.tap(depts, "心血管内科");
        Activity doctors = AppUser.follow(depts);
        assertTrue("the department's doctors with numbers left", AppUser.waitToShow(doctors, "有号"));
        AppUser.tap(doctors, "周明");
        Activity doctor = AppUser.follow(doctors);
        assertTrue(AppUser.waitToShow(doctor, "预约"));
        AppUser.tap(doctor, "预约");
        // The slots come up in a dialog rather than a new screen, so they are searched within the
        // latest dialog's window.
        Dialog times = ShadowDialog.getLatestDialog();
        // The slots load after the dialog opens; the wait gives up after 10000 ms.
        assertTrue(AppUser.waitFor(() -> AppUser.find(times.getWindow().getDecorView(), "08:00-08:30") != null, 10000));
        AppUser.tap(times.getWindow().getDecorView(), "08:00-08:30");

        Activity confirm = AppUser.follow(doctor);
        AppUser.tap(confirm, "就诊人");
        Activity residents = AppUser.follow(confirm);
        assertTrue(AppUser.waitToShow(residents, "刘芳"));
        AppUser.tap(residents, "刘芳");
        // Going back from the picker returns to the confirmation screen, which must then show the
        // chosen resident.
        AppUser.back(residents);
        assertTrue(AppUser.shows(confirm, "刘芳"));
        AppUser.tap(confirm, "提交预约");
        Activity done = AppUser.follow(confirm);
        AppUser.tap(done, "历史预约");
        Activity history = AppUser.follow(done);
        assertTrue("the appointment is in the history", AppUser.waitToShow(history, "周明"));
        // Later checks are scoped to this row so they cannot match text from another appointment.
        View row = AppUser.row(history, "周明");
        assertNotNull(AppUser.find(row, "预约成功"));
        assertNotNull(AppUser.find(row, "刘芳(身份证-110***********0043)"));

        AppUser.tap(row, "周明");
        Activity detail = AppUser.follow(history);
        assertTrue(AppUser.waitToShow(detail, "预约状态：预约成功"));
        AppUser.tap(detail, "取消预约");
        AppUser.answer("确认");
        assertTrue(AppUser.waitFor(detail::isFinishing, 10000));
        AppUser.back(detail);
        // The row is looked up again on each try, so a rebuilt list is read rather than a stale
        // row view.
        assertTrue("the row reads cancelled", AppUser.waitFor(() -> AppUser.find(AppUser.row(history, "周明"), "取消预约成功") != null, 10000));
        AppUser.tap(AppUser.row(history, "周明"), "周明");
        detail = AppUser.follow(history);
        assertTrue("the appointment is cancelled", AppUser.waitToShow(detail, "预约状态：预约已取消"));
    }
}
