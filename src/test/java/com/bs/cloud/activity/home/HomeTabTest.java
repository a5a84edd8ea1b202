/*
 * Checks the home tab's navigation with a 1600dp-high screen qualifier. The first test taps nine
 * tile labels in turn and checks the class of the screen each one starts. Each screen is finished
 * and the test goes back to the tabs before the next tap. The second test reads the number on the
 * 签约 tile's badge, opens the sign requests, and compares that number with the person rows in the
 * list on the pager's page. It then opens the message groups and the 公告消息 group's detail.
 */
package com.bs.cloud.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.AppUser;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.active.ActiveApplyAct;
import com.bs.cloud.activity.app.home.appoint.AppointOrgActivity;
import com.bs.cloud.activity.app.home.bodytest.BodyTestMainActivity;
import com.bs.cloud.activity.app.home.confirmsign.SignTabActivity;
import com.bs.cloud.activity.app.home.consultexpert.ConsultExpertActivity;
import com.bs.cloud.activity.app.home.selfcare.SelfCareMainActivity;
import com.bs.cloud.activity.app.home.service.ServiceRecordActivity;
import com.bs.cloud.activity.app.home.todo.serviceplan.ServicePlanRecordActivity;
import com.bs.cloud.activity.app.push.PushNewsAct;
import com.bs.cloud.activity.app.women.WomenApplyAct;
import com.bs.cloud.activity.message.MsgDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home tab: each tile opens its screen, the 签约 count is the length of its list, a message group opens its messages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class HomeTabTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void eachHomeTileOpensItsScreen() throws Exception {
        Activity tabs = AppUser.logIn();
        // Each pair holds a tile's text and the activity class that tile must start; the text also
        // serves as the assertion message.
        Object[][] tiles = {
                {"待办", ServicePlanRecordActivity.class}, {"服务", ServiceRecordActivity.class},
                {"预约挂号", AppointOrgActivity.class}, {"专家咨询", ConsultExpertActivity.class},
                {"中医体质辨识", BodyTestMainActivity.class}, {"自理能力评估", SelfCareMainActivity.class},
                {"咨询推送", PushNewsAct.class}, {"会诊登记", ActiveApplyAct.class}, {"访问记录", WomenApplyAct.class}};
        for (Object[] tile : tiles) {
            AppUser.tap(tabs, (String) tile[0]);
            Activity screen = AppUser.follow(tabs);
            assertEquals((String) tile[0], tile[1], screen.getClass());
            // The screen is finished and the test returns to the tabs, so the next tile's tap
            // lands on the home tab again.
            screen.finish();
            AppUser.back(screen);
        }
    }

    @Test
    public void theSignCountIsItsListAndAMessageGroupOpensItsMessages() throws Exception {
        Activity tabs = AppUser.logIn();
        // The badge is looked up under the label's parent, so it is the vTip inside the same tile
        // as the 签约 text.
        View signTile = (View) AppUser.find(tabs.getWindow().getDecorView(), "签约").getParent();
        // The badge fills in after loading, so the test waits for non-empty text; Integer.parseInt
        // on "" would throw NumberFormatException.
        assertTrue(AppUser.waitFor(() -> ((TextView) signTile.findViewById(R.id.vTip)).length() > 0, 10000));
        int count = Integer.parseInt(((TextView) signTile.findViewById(R.id.vTip)).getText().toString());
        AppUser.tap(tabs, "签约");
        FragmentActivity requests = (FragmentActivity) AppUser.follow(tabs);
        assertEquals(SignTabActivity.class, requests.getClass());
        // The list is the one on the pager's current page in the requests screen.
        RecyclerView list = AppUser.page(requests, R.id.pager).findViewById(R.id.recyclerview);
        // The test waits until rows are bound; comparing earlier would count 0 against the badge.
        assertTrue(AppUser.waitFor(() -> rows(list) > 0, 10000));
        assertEquals(count, rows(list));
        requests.finish();
        AppUser.back(requests);

        tabs.findViewById(R.id.ivMsg).performClick();
        Activity groups = AppUser.follow(tabs);
        assertTrue(AppUser.waitToShow(groups, "公告消息"));
        AppUser.tap(groups, "公告消息");
        Activity detail = AppUser.follow(groups);
        assertEquals(MsgDetailActivity.class, detail.getClass());
        assertTrue(AppUser.waitToShow(detail, "请各团队做好重点人群流感疫苗接种宣传。"));
    }

    /** The rows of people that the list shows. */
    private static int rows(RecyclerView list) {
        // Only children that contain a tvName count, so a child without a name is skipped; for
        // example, children [header, person, person] give 2. getChildCount covers only attached
        // views, not the adapter's item count.
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tvName) != null) {
                rows++;
            }
        }
        return rows;
    }
}
