package com.bs.cloud.activity.app.my.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.AppUser;
import com.bs.cloud.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;

/**
 * Work records (my tab): the assistant 周敏 (docType 12) records the day's work under 我的行程 and
 * back-fills yesterday's; a doctor of the org reviews the assistants' months under 日程管理 down to
 * the month's workload.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkRecordTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void theDaysWorkIsRecordedAndListed() throws Exception {
        Activity list = AppUser.myPage("13800000005", "我的行程");
        assertTrue("the records so far", AppUser.waitToShow(list, "2026-11-18"));
        AppUser.tap(list, "新增");
        Activity form = AppUser.follow(list);
        assertTrue(AppUser.waitToShow(form, "签约居民数"));
        View row = (View) AppUser.find(form.getWindow().getDecorView(), "签约居民数").getParent();
        ((TextView) row.findViewById(R.id.editText_type_number)).setText("4");
        AppUser.tap(form, "保存");
        assertTrue(AppUser.waitFor(form::isFinishing, 10000));

        String today = LocalDate.now().toString();
        assertTrue("today's record is listed", AppUser.waitToShow(list, today));
        AppUser.tap(list, "新增");
        assertTrue("one record a day", AppUser.toasts("您今天已添加过辅助工作记录了"));

        // yesterday's work, back-filled: today's record is not yesterday's
        LocalDate yesterday = LocalDate.now().minusDays(1);
        AppUser.tap(list, "补录");
        AppUser.pickDate(yesterday.getYear(), yesterday.getMonthValue(), yesterday.getDayOfMonth());
        form = AppUser.follow(list);
        assertTrue(AppUser.waitToShow(form, "签约居民数"));
        AppUser.tap(form, "保存");
        assertTrue(AppUser.waitFor(form::isFinishing, 10000));
        assertTrue("yesterday's record is listed", AppUser.waitToShow(list, yesterday.toString()));
    }

    @Test
    public void aDoctorReviewsAnAssistantsMonthOfWork() throws Exception {
        Activity members = AppUser.myPage(AppUser.PHONE, "日程管理");
        assertTrue("the org's assistants", AppUser.waitToShow(members, "周敏"));
        AppUser.tap(members, "周敏");
        Activity months = AppUser.follow(members);
        // The year picker takes its day from the app's clock and that day's time from Robolectric's,
        // which starts in 1970 and runs ahead while waiting; on midnight's time its day never lies
        // past its maximum, now, which it would from 0 to 8 a.m. here.
        SystemClock.setCurrentTimeMillis(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        AppUser.tap(months, "日期");
        DatePickerDialog year = (DatePickerDialog) ShadowDialog.getLatestDialog();
        year.updateDate(2026, 10, 1);
        year.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("the months with records", AppUser.waitToShow(months, "2026-11-01 至 2026-11-30"));
        AppUser.tap(months, "2026-11-01 至 2026-11-30");
        Activity workload = AppUser.follow(months);
        assertEquals(WorkloadActivity.class, workload.getClass());
        assertTrue(AppUser.waitToShow(workload, "签约居民数"));
        View item = (View) AppUser.find(workload.getWindow().getDecorView(), "签约居民数").getParent();
        assertEquals("the month's sum", "5", ((TextView) item.findViewById(R.id.textView_qianyue_number)).getText().toString());
    }
}
