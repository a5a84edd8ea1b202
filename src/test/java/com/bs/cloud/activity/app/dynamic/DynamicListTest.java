/*
 * Logs in, opens 我的动态 from the tab bar, deletes the listed post from its edit screen, then checks
 * the toast and the list, all through the AppUser helpers.
 */
package com.bs.cloud.activity.app.dynamic;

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

/** 我的动态: the doctor's post is listed; opened and deleted, it leaves the list. */
@RunWith(RobolectricTestRunner.class)
public class DynamicListTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void aPostIsListedAndDeleted() throws Exception {
        MainTabActivity tabs = AppUser.logIn();
        tabs.findViewById(R.id.lay5).performClick();
        // The result is not asserted, so a missing entry only shows up at the tap or later.
        AppUser.waitToShow(tabs, "我的动态");
        AppUser.tap(tabs, "我的动态");
        Activity posts = AppUser.follow(tabs);
        assertTrue(AppUser.waitToShow(posts, "本周三下午开展社区义诊。"));
        AppUser.tap(posts, "本周三下午开展社区义诊。");
        Activity edit = AppUser.follow(posts);
        AppUser.tap(edit, "删除");
        AppUser.answer("确认");
        assertTrue(AppUser.waitFor(edit::isFinishing, 10000));
        // The toast is compared with the app's own string resource, so the check follows any
        // change to that text.
        assertEquals(edit.getString(R.string.dynamic_edit_delete_success), ShadowToast.getTextOfLatestToast());
        // With its post deleted the list falls back to its empty text.
        assertTrue(AppUser.waitToShow(posts, "暂无内容~"));
    }
}
