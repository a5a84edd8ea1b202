package com.bs.cloud.activity.app.home.todo.serviceplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import backend.Records;
import com.bs.cloud.AppUser;
import com.bs.cloud.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * 待办 → 服务计划 → add: a service of the team's packages, a resident holding it, a date; the plan
 * shows in the list, and its menu sets it to be pushed to the resident. The residents' search by
 * name goes on past its first page with the same name, and keeps its page when nothing follows.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicePlanAddTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void aPlanAddedForAResidentShowsInTheListAndIsPushedFromItsMenu() throws Exception {
        Activity tabs = AppUser.logIn();
        AppUser.tap(tabs, "待办");
        Activity todo = AppUser.follow(tabs);
        AppUser.tap(todo, "服务计划");
        todo.findViewById(R.id.iv_add).performClick();
        Activity services = AppUser.follow(todo);
        assertTrue("the team's residents holding the service are counted", AppUser.waitToShow(services, "2人"));
        AppUser.tap(services, "健康咨询");
        Activity residents = AppUser.follow(services);
        assertTrue(AppUser.waitToShow(residents, "刘芳"));
        AppUser.tap(residents, "刘芳");
        Activity plan = AppUser.follow(residents);

        plan.findViewById(R.id.rl_plan_date).performClick();
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        AppUser.pickDate(year, 1, 15);
        AppUser.type(plan, "推送给居民的内容", "请空腹");
        AppUser.tap(plan, "保存");
        assertTrue(AppUser.waitFor(plan::isFinishing, 10000));
        assertTrue("the screens of the choice close with it", residents.isFinishing() && services.isFinishing());

        View row = listed(todo, year + "-01-15");
        assertNotNull(AppUser.find(row, "刘芳"));
        assertNotNull(AppUser.find(row, "健康咨询"));

        row.findViewById(R.id.iv_pop).performClick();
        AppUser.tap(AppUser.popup(), "推送设置");
        Activity push = AppUser.follow(todo);
        assertEquals("请空腹", ((TextView) push.findViewById(R.id.et_feedback)).getText().toString());
        AppUser.tap(push, "推送给居民");
        AppUser.tap(push, "保存");
        assertTrue(AppUser.waitFor(push::isFinishing, 10000));
        AppUser.back(push);
        assertTrue("the plan is marked to be pushed to the resident",
                AppUser.waitFor(() -> AppUser.find(listed(todo, year + "-01-15"), "推送居民") != null, 10000));
    }

    /** A name search longer than a page, scrolled to its bottom, goes on with residents of that name only. */
    @Test
    public void aSearchScrolledToItsBottomGoesOnWithTheSameName() throws Exception {
        // 刘1 ... 刘20 and 吴21 hold 健康咨询 as 刘芳 does, so 刘 finds more than a page of 20
        for (int n = 1; n <= 21; n++) {
            Records.copy("residents", "mpiId", "r002", "mpiId", "r9" + n, "personName", (n < 21 ? "刘" : "吴") + n);
            Records.copy("signedPacks", "signServiceId", "4002", "mpiId", "r9" + n, "signServiceId", "49" + n);
        }
        Activity residents = searchedFor("刘");
        scrollToTheBottom(residents);
        assertTrue("the next page", AppUser.waitToShow(residents, "刘20"));
        assertFalse("no resident without the name is added", AppUser.shows(residents, "吴21") || AppUser.shows(residents, "张伟"));
        RecyclerView list = residents.findViewById(R.id.recyclerview);
        assertEquals("刘芳 and 刘1 ... 刘20", 21, list.getAdapter().getItemCount());

        AppUser.type(residents, "输入居民姓名搜索", "吴");
        ((TextView) residents.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue("a new search starts again from its first page", AppUser.waitFor(() -> list.getAdapter().getItemCount() == 1, 10000));
    }

    /** A name search of exactly a page, scrolled to its bottom, keeps its rows when the next page is empty. */
    @Test
    public void aSearchOfExactlyAPageKeepsItsRowsWhenTheNextPageIsEmpty() throws Exception {
        // 刘芳 and 刘1 ... 刘19 hold 健康咨询, a page of 20
        for (int n = 1; n < 20; n++) {
            Records.copy("residents", "mpiId", "r002", "mpiId", "r9" + n, "personName", "刘" + n);
            Records.copy("signedPacks", "signServiceId", "4002", "mpiId", "r9" + n, "signServiceId", "49" + n);
        }
        Activity residents = searchedFor("刘");
        scrollToTheBottom(residents);
        assertTrue("the end of the list", AppUser.waitToShow(residents, "没有更多了"));
        assertTrue("the page stays", AppUser.shows(residents, "刘芳") && AppUser.shows(residents, "刘19"));
        assertEquals(20, ((RecyclerView) residents.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    /** The residents holding 健康咨询 (待办 → 服务计划 → add), searched by the name. */
    private static Activity searchedFor(String name) throws Exception {
        Activity tabs = AppUser.logIn();
        AppUser.tap(tabs, "待办");
        Activity todo = AppUser.follow(tabs);
        AppUser.tap(todo, "服务计划");
        todo.findViewById(R.id.iv_add).performClick();
        Activity services = AppUser.follow(todo);
        assertTrue(AppUser.waitToShow(services, "健康咨询"));
        AppUser.tap(services, "健康咨询");
        Activity residents = AppUser.follow(services);
        assertTrue(AppUser.waitToShow(residents, "张伟"));
        AppUser.type(residents, "输入居民姓名搜索", name);
        ((TextView) residents.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppUser.waitFor(() -> !AppUser.shows(residents, "张伟"), 10000));
        return residents;
    }

    private static void scrollToTheBottom(Activity residents) {
        NestedScrollView scroll = residents.findViewById(R.id.scrollView);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
    }

    /** The plan row of the day, once listed; the plans come by date, so next year's is the last. */
    private static View listed(Activity todo, String day) {
        RecyclerView plans = AppUser.page((FragmentActivity) todo, R.id.pager).findViewById(R.id.recyclerview);
        assertTrue("the new plan is listed", AppUser.waitFor(() -> {
            plans.scrollToPosition(plans.getAdapter().getItemCount() - 1);
            return AppUser.shows(todo, day);
        }, 10000));
        return AppUser.row(todo, day);
    }
}
