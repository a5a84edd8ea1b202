/*
 * Follows a 监测异常 message from the message icon through its detail to the temperature page. It
 * checks that the page shows 38.5, marked 偏高, with the ℃ unit. Each screen is awaited with
 * waitToShow because its text loads after the screen opens.
 */
package com.bs.cloud.activity.message;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bs.cloud.AppUser;
import com.bs.cloud.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The 监测异常 message tells of 张伟's high temperature; its detail opens the health module's
 * 体温 page with that reading, marked high.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorMessageTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void theMessageOpensTheReadingItTellsOf() throws Exception {
        Activity tabs = AppUser.logIn();
        tabs.findViewById(R.id.ivMsg).performClick();
        Activity messages = AppUser.follow(tabs);
        assertTrue(AppUser.waitToShow(messages, "监测异常"));
        AppUser.tap(messages, "监测异常");
        Activity detail = AppUser.follow(messages);
        assertTrue(AppUser.waitToShow(detail, "居民张伟的体温测量值偏高，请关注。"));
        AppUser.tap(detail, "查看详情");
        Activity temperature = AppUser.follow(detail);
        // 38.5 is matched as shown text, the same reading the message's sentence speaks of.
        assertTrue("the reading told of", AppUser.waitToShow(temperature, "38.5"));
        assertTrue(AppUser.shows(temperature, "偏高") && AppUser.shows(temperature, "℃"));
    }
}
