/*
 * Answers 周敏's sign request through the AppUser helpers, and for 陈静 the static row and show
 * helpers are reused by TerminationTest. answer() reaches the answer screen and stores the request
 * list in the requests field; the confirm and refuse tests then read that list again after the
 * answer screens close. A further test opens the same request from a scanned code, and another
 * compares the days-left text on the list with the same text on the search screen.
 */
package com.bs.cloud.activity.app.home.confirmsign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bs.cloud.AppUser;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.residents.SearchResidentsTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.Base64;

/**
 * The doctor answers 周敏's sign request from the home 签约 tile: confirmed, it leaves the pending
 * list and shows signed under 全部; refused with a reason, it shows not passed. Scanning her code
 * from the home opens the request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ConfirmSignTest {

    /**
     * Set by answer() and by the search test, then read by their later row checks after other
     * screens have closed.
     */
    private FragmentActivity requests;

    @Rule
    public final TestRule backend = AppUser.backend();

    /** The row of the person on the request list's page shown, or null. */
    public static View row(FragmentActivity requests, String name) {
        // Only the pager's page now shown is searched, and the row is taken to be the name's
        // parent view.
        View text = AppUser.find(AppUser.page(requests, R.id.pager), name);
        return text == null ? null : (View) text.getParent();
    }

    /** Turns the request list to another page through its menu. */
    public static void show(FragmentActivity requests, String page) {
        AppUser.tapIcon(requests, R.drawable.ic_menu);
        // The page names sit in a popup menu, found through Robolectric's latest popup window.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppUser.tap(menu.getContentView(), page);
        // Gives the page change a second before rows are read from the new page.
        AppUser.idle(1000);
    }

    /** From the home 签约 tile, past the check of 周敏's details, to the answer screen. */
    private Activity answer() throws Exception {
        Activity tabs = AppUser.logIn();
        AppUser.tap(tabs, "签约");
        requests = (FragmentActivity) AppUser.follow(tabs);
        assertTrue(AppUser.waitFor(() -> row(requests, "周敏") != null, 10000));
        assertNotNull("a pending sign request", AppUser.find(row(requests, "周敏"), "签约"));
        // Whole years since the birth date in the code, so the expected age moves up on each New
        // Year's Day, just as the row's age should.
        int age = Period.between(LocalDate.of(1985, 1, 1), LocalDate.now()).getYears();
        assertNotNull("her age of today", AppUser.find(row(requests, "周敏"), age + "岁"));
        AppUser.tap(row(requests, "周敏"), "周敏");
        Activity check = AppUser.follow(requests);
        assertTrue(AppUser.waitToShow(check, "基础服务包"));
        assertTrue("the period asked for", AppUser.shows(check, "1年"));
        AppUser.tap(check, "下一步");
        return AppUser.follow(check);
    }

    @Test
    public void scanningTheRequestersCodeOpensTheRequest() throws Exception {
        Activity tabs = AppUser.logIn();
        // Granted before the scan button is pressed, so the scanner opens without a permission
        // request.
        shadowOf(tabs.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        tabs.findViewById(R.id.ivScan).performClick();
        Activity scanner = AppUser.follow(tabs);
        // The code holds a small JSON object with type 2 and the person's id, Base64-encoded and
        // sent as the data parameter of the typed address.
        String code = Base64.getEncoder().encodeToString("{\"type\":\"2\",\"mpiId\":\"r005\"}".getBytes(StandardCharsets.UTF_8));
        AppUser.type(scanner, "二维码内容", "https://localhost/resident?data=" + code);
        AppUser.tap(scanner, "确定");
        AppUser.back(scanner);
        // Leaving the scanner brings up a screen for the scanned code, and that screen in turn
        // opens the request check.
        Activity scanned = AppUser.follow(tabs);
        Activity check = AppUser.follow(scanned);
        assertEquals(ValidateActivity1.class, check.getClass());
        assertTrue("周敏's request", AppUser.waitToShow(check, "基础服务包") && AppUser.shows(check, "周敏"));
    }

    @Test
    public void aConfirmedRequestLeavesThePendingListAndShowsSigned() throws Exception {
        Activity answer = answer();
        AppUser.tap(answer, "人群管理");
        Activity labels = AppUser.follow(answer);
        assertTrue(AppUser.waitToShow(labels, "高血压"));
        AppUser.tap(labels, "高血压");
        // The chosen label is saved before going back to the answer screen.
        AppUser.tap(labels, "保存");
        AppUser.back(labels);
        AppUser.tap(answer, "确认");
        assertTrue(AppUser.shows(AppUser.follow(answer), "签约成功"));

        // The pending page drops the row once the request is answered.
        assertTrue("gone from the pending list", AppUser.waitFor(() -> row(requests, "周敏") == null, 10000));
        show(requests, "全部");
        assertTrue(AppUser.waitFor(() -> row(requests, "周敏") != null, 10000));
        assertNotNull(AppUser.find(row(requests, "周敏"), "已签约"));
    }

    @Test
    public void aRefusedRequestShowsNotPassed() throws Exception {
        Activity answer = answer();
        AppUser.tap(answer, "不同意");
        // The refusal reason goes into the etAdvice field before it is confirmed.
        AppUser.type(answer, R.id.etAdvice, "资料不全");
        AppUser.tap(answer, "确认");
        assertTrue(AppUser.shows(AppUser.follow(answer), "签约失败"));

        show(requests, "全部");
        assertTrue(AppUser.waitFor(() -> row(requests, "周敏") != null, 10000));
        assertNotNull(AppUser.find(row(requests, "周敏"), "未通过"));
    }

    /** Found by the request list's search, 周敏's request made today shows 剩30天过期, as on the list. */
    @Test
    public void theSearchRowCountsTheDaysLeftAsTheListDoes() throws Exception {
        Activity tabs = AppUser.logIn();
        AppUser.tap(tabs, "签约");
        requests = (FragmentActivity) AppUser.follow(tabs);
        assertTrue(AppUser.waitFor(() -> row(requests, "周敏") != null, 10000));
        // The list's own text is kept so the search row can be compared with it exactly.
        String listed = ((TextView) row(requests, "周敏").findViewById(R.id.tvLastTime)).getText().toString();
        assertEquals("made today, 30 days left", "剩30天过期", listed);

        requests.findViewById(R.id.laySearch).performClick();
        Activity search = AppUser.follow(requests);
        SearchResidentsTest.search(search, "周敏");
        View results = search.findViewById(R.id.recyclerview);
        assertTrue(AppUser.waitFor(() -> AppUser.find(results, "周敏") != null, 10000));
        // The search row is taken as the name's parent view, the same way row() does it on the
        // list.
        TextView found = ((View) AppUser.find(results, "周敏").getParent()).findViewById(R.id.tvLastTime);
        assertEquals("the days left, as on the list", listed, found.getText().toString());
    }
}
