/*
 * Moves residents' orders from the my tab through their states. orders opens the list, waiting
 * opens a listed order's details while it shows 待确认, and pass fills the 同意 screen with a service
 * person and a note. Each action opens a screen, waits for it to finish and steps back, and then
 * the details screen shows the new state. The details screen is finished before stepping back to
 * the list, which ends by showing each order's latest state.
 */
package com.bs.cloud.activity.app.my.order.residentsorder;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;

import com.bs.cloud.AppUser;
import com.bs.cloud.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Residents' orders (my tab, 预约记录): a waiting order passed with a service person and a note,
 * then cancelled; another refused; a passed one served through 完成. Each state shows in the
 * order's details and in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderAuditTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void anOrderIsPassedThenCancelledAndAnotherRefused() throws Exception {
        Activity list = orders();

        Activity details = waiting(list, "上门测血压");
        // getGlobalVisibleRect returns false when the view lies wholly off screen. So this checks
        // that the refuse button is actually visible, not just present in the layout.
        assertTrue("同意 and 不同意 on the screen",
                AppUser.find(details.getWindow().getDecorView(), "不同意").getGlobalVisibleRect(new Rect()));
        pass(details);
        assertTrue(AppUser.waitToShow(details, "预约状态:待服务"));
        assertTrue(AppUser.waitToShow(details, "带上血压计") && AppUser.shows(details, "李秀兰"));

        AppUser.tap(details, "取消预约");
        Activity cancel = AppUser.follow(details);
        AppUser.tap(cancel, "已经线下完成服务");
        AppUser.tap(cancel, "取消");
        AppUser.waitFor(cancel::isFinishing, 10000);
        AppUser.back(cancel);
        assertTrue(AppUser.waitToShow(details, "预约状态:已取消"));
        assertTrue(AppUser.waitToShow(details, "已经线下完成服务"));
        // The details screen is finished here so that stepping back returns to the list, which the
        // next order is opened from.
        details.finish();
        AppUser.back(details);

        assertTrue(AppUser.waitToShow(list, "健康咨询"));
        // The second order must still show 待确认, so its refusal starts from the same state as the
        // first order's pass.
        details = waiting(list, "健康咨询");
        AppUser.tap(details, "不同意");
        Activity refuse = AppUser.follow(details);
        AppUser.type(refuse, "请填写原因", "本周无法上门");
        AppUser.tap(refuse, "确认");
        AppUser.waitFor(refuse::isFinishing, 10000);
        AppUser.back(refuse);
        assertTrue(AppUser.waitToShow(details, "预约状态:未通过"));
        assertTrue(AppUser.waitToShow(details, "本周无法上门"));
        details.finish();
        AppUser.back(details);
        // Both rows keep their final states on the list after the details close: the refused order
        // shows 未通过 and the cancelled one 已取消.
        assertTrue(AppUser.waitToShow(list, "未通过") && AppUser.shows(list, "已取消"));
    }

    @Test
    public void aPassedOrderIsServed() throws Exception {
        Activity list = orders();
        Activity details = waiting(list, "上门测血压");
        pass(details);
        assertTrue(AppUser.waitToShow(details, "预约状态:待服务"));

        AppUser.tap(details, "完成");
        Activity serve = AppUser.follow(details);
        // The serve screen shows the resident who placed the order, not the service person picked
        // in pass.
        assertTrue("the order's resident", AppUser.waitToShow(serve, "张伟"));
        AppUser.type(serve, "请填写服务说明", "血压 128/80");
        AppUser.tap(serve, "提交");
        assertTrue(AppUser.waitFor(serve::isFinishing, 10000));
        AppUser.back(serve);
        assertTrue(AppUser.waitToShow(details, "预约状态:已服务"));
        assertTrue(AppUser.waitToShow(details, "血压 128/80"));
        details.finish();
        AppUser.back(details);
        assertTrue(AppUser.waitToShow(list, "已服务"));
    }

    /** The residents' orders, from the my tab. */
    private static Activity orders() throws Exception {
        Activity list = AppUser.myPage(AppUser.PHONE, "我的预约记录");
        assertTrue(AppUser.waitToShow(list, "上门测血压"));
        return list;
    }

    /** The details of the listed order of the service, while it waits to be passed. */
    private static Activity waiting(Activity list, String service) {
        AppUser.tap(list, service);
        Activity details = AppUser.follow(list);
        assertTrue(AppUser.waitToShow(details, "预约状态:待确认"));
        return details;
    }

    /** Passes the order shown, with 李秀兰 to serve it and a note. */
    private static void pass(Activity details) {
        AppUser.tap(details, "同意");
        Activity pass = AppUser.follow(details);
        AppUser.tap(pass, "服务人");
        Activity person = AppUser.follow(pass);
        // The list of people loads after the screen opens, so the wait guards the tap below.
        assertTrue(AppUser.waitToShow(person, "李秀兰"));
        AppUser.tap(person, "李秀兰");
        // Stepping back after the tap returns to the pass screen with the person set. The note and
        // the 同意 tap below depend on that.
        AppUser.back(person);
        // The note box is found by its view id rather than by a hint. The note then shows on the
        // details screen once the order is passed.
        AppUser.type(pass, R.id.et_feedback, "带上血压计");
        AppUser.tap(pass, "同意");
        AppUser.waitFor(pass::isFinishing, 10000);
        AppUser.back(pass);
    }
}
