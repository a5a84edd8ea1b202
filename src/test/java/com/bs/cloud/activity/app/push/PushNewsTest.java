/*
 * Pushes one news item from the home tabs and follows it to the records screen. The confirm screen
 * must finish before the toast and the 已推送 mark are checked, and then the records screen lists the
 * pushed item.
 */
package com.bs.cloud.activity.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bs.cloud.AppUser;
import com.bs.cloud.activity.home.MainTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 咨询推送: a news item pushed to the residents is then marked pushed and listed in its 记录. */
@RunWith(RobolectricTestRunner.class)
public class PushNewsTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void aPushedNewsItemIsInTheRecords() throws Exception {
        MainTabActivity tabs = AppUser.logIn();
        AppUser.tap(tabs, "咨询推送");
        Activity news = AppUser.follow(tabs);
        assertTrue(AppUser.waitToShow(news, "冬季老年人防跌倒指南"));
        AppUser.tap(news, "推送");
        Activity confirm = AppUser.follow(news);
        AppUser.tap(confirm, "确定");
        // The test waits for the confirm screen to finish before reading the toast, so the toast
        // read next comes from this push.
        assertTrue(AppUser.waitFor(confirm::isFinishing, 10000));
        // getTextOfLatestToast returns only the last toast shown, so any later toast would replace
        // the one checked here.
        assertEquals("推送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppUser.waitToShow(news, "已推送"));

        AppUser.tap(news, "记录");
        Activity records = AppUser.follow(news);
        assertTrue(AppUser.waitToShow(records, "冬季老年人防跌倒指南"));
    }
}
