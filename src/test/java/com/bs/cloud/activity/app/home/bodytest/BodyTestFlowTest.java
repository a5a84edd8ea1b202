/*
 * Logs in, opens 中医体质辨识, picks an untested resident and takes the test. It checks that 下一题 with no
 * answer raises one toast, answers every question, and reads the result. It then opens the history
 * from the list screen that is still open underneath.
 */
package com.bs.cloud.activity.app.home.bodytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/**
 * 中医体质辨识: a resident not yet tested this year answers the 33 questions (阳虚质's four
 * "总是", the rest "没有"); the result is 阳虚质, and the history of this year lists the resident
 * with it.
 */
@RunWith(RobolectricTestRunner.class)
public class BodyTestFlowTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void aSubmittedTestIsInTheHistory() throws Exception {
        MainTabActivity tabs = AppUser.logIn();
        AppUser.tap(tabs, "中医体质辨识");
        Activity main = AppUser.follow(tabs);
        assertTrue(AppUser.waitToShow(main, "刘芳"));
        assertFalse("tested this year", AppUser.shows(main, "张伟"));
        AppUser.tap(main, "刘芳");
        Activity person = AppUser.follow(main);
        AppUser.tap(person, "开始测试");
        Activity test = AppUser.follow(person);
        assertTrue(AppUser.waitToShow(test, "没有（根本不）"));

        // The count before the tap lets the check prove that exactly one toast came from it.
        int toasts = ShadowToast.shownToastCount();
        AppUser.tap(test, "下一题");
        assertEquals("the check shows once", toasts + 1, ShadowToast.shownToastCount());
        assertEquals("请先选择答案", ShadowToast.getTextOfLatestToast());
        // The loop never taps 下一题, so each answer tap must bring up the next question for the 33
        // taps to end on 提交.
        for (int q = 1; q <= 33; q++) {
            boolean yang = q == 11 || q == 12 || q == 13 || q == 29;
            AppUser.tap(test, yang ? "总是（非常）" : "没有（根本不）");
        }
        AppUser.tap(test, "提交");
        Activity result = AppUser.follow(test);
        assertTrue(AppUser.waitToShow(result, "阳虚质"));
        assertTrue(AppUser.shows(result, "20分"));

        // main is still open under the result, so the history is opened from it.
        AppUser.tap(main, "历史记录");
        Activity history = AppUser.follow(main);
        assertTrue(AppUser.waitToShow(history, "刘芳"));
        assertTrue(AppUser.shows(history, "阳虚质"));
    }
}
