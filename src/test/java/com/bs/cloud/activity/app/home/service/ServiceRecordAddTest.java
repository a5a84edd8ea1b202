/*
 * Adds a service record from the 服务 list and checks both the new row and the service's use count.
 * chooseServicesOf walks 添加 → resident → service choice, and it is called twice: once to add the
 * record and once more to read the count after it.
 */
package com.bs.cloud.activity.app.home.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.bs.cloud.AppUser;
import com.bs.cloud.util.DateUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 服务 → 添加 → a resident → one of the services signed for, with no plan waiting: the record of the
 * service done is listed first, and the service has been used once more.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceRecordAddTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void aServiceDoneForAResidentIsListedAndCounted() throws Exception {
        Activity tabs = AppUser.logIn();
        AppUser.tap(tabs, "服务");
        Activity records = AppUser.follow(tabs);
        Activity choice = chooseServicesOf(records, "张伟");
        // The starting count is checked so that the later 已2次 proves exactly one use was added.
        assertTrue(AppUser.waitToShow(choice, "已1次 / 共4次"));
        AppUser.tap(choice, "健康咨询");
        Activity add = AppUser.follow(choice);
        AppUser.type(add, "请填写服务说明", "血压 128/80，继续低盐饮食");
        AppUser.tap(add, "提交");
        assertTrue(AppUser.waitFor(add::isFinishing, 10000));

        String today = DateUtil.getDateTime("yyyy-MM-dd", System.currentTimeMillis());
        // The new row is found by today's date and then checked for the resident, the service and
        // 家庭.
        assertTrue("the new record is listed", AppUser.waitToShow(records, today));
        View row = AppUser.row(records, today);
        assertNotNull(AppUser.find(row, "张伟"));
        assertNotNull(AppUser.find(row, "健康咨询"));
        assertNotNull(AppUser.find(row, "家庭"));

        // The choice screen is reopened from the records list to read the count again.
        assertTrue("the service has been used once more", AppUser.waitToShow(chooseServicesOf(records, "张伟"), "已2次 / 共4次"));
    }

    /**
     * Takes the records screen and returns the service choice screen for the resident, after
     * waiting for the resident to be listed.
     */
    private static Activity chooseServicesOf(Activity records, String resident) {
        AppUser.tap(records, "添加");
        Activity residents = AppUser.follow(records);
        assertTrue(AppUser.waitToShow(residents, resident));
        AppUser.tap(residents, resident);
        return AppUser.follow(residents);
    }
}
