package com.bs.cloud.activity.app.residents.inform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bs.cloud.AppUser;
import com.bs.cloud.R;
import com.bs.cloud.activity.home.MainTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 通知居民: a template chosen, a group and two residents chosen, the notice sent; 通知记录 then
 * lists it with its two receivers.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeSendTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void aNoticeSentToTwoResidentsIsInTheRecords() throws Exception {
        MainTabActivity tabs = AppUser.logIn();
        tabs.findViewById(R.id.lay2).performClick();
        AppUser.waitToShow(tabs, "通知居民");
        AppUser.tap(tabs, "通知居民");
        Activity types = AppUser.follow(tabs);
        assertTrue(AppUser.waitToShow(types, "冬季流感预防"));
        AppUser.tap(types, "冬季流感预防");
        Activity edit = AppUser.follow(types);
        assertTrue(AppUser.waitToShow(edit, "近期气温下降，流感高发，请注意保暖、勤洗手，按时接种流感疫苗。"));
        AppUser.tap(edit, "下一步");
        Activity choice = AppUser.follow(edit);

        AppUser.tap(choice, "按人群选择");
        Activity groups = AppUser.follow(choice);
        assertTrue(AppUser.waitToShow(groups, "高血压人群"));
        AppUser.tap(groups, "高血压人群");
        AppUser.tap(groups, "确定(1)");
        AppUser.back(groups);
        assertTrue(AppUser.shows(choice, "已选择1个群组"));

        assertTrue(AppUser.waitToShow(choice, "刘芳"));
        AppUser.tap(choice, "张伟");
        AppUser.tap(choice, "刘芳");
        AppUser.tap(choice, "发送");
        AppUser.answer("确认");
        assertTrue(AppUser.waitFor(choice::isFinishing, 10000));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        AppUser.tap(types, "通知记录");
        Activity records = AppUser.follow(types);
        assertTrue(AppUser.waitToShow(records, "共2人"));
        AppUser.tap(records, "健康教育");
        Activity detail = AppUser.follow(records);
        assertTrue(AppUser.waitToShow(detail, "近期气温下降，流感高发，请注意保暖、勤洗手，按时接种流感疫苗。"));
    }
}
