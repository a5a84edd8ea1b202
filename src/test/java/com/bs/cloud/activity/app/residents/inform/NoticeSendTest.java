/*
 * Sends a notice from the residents tab. chooseFor goes from a template to the receiver choice
 * with one group picked; send confirms, checks the success toast and opens 通知记录 from the template
 * list. The two share the types field, which chooseFor sets, so send must follow chooseFor in the
 * same test. One test taps two residents before sending, and the other sends to the group alone.
 */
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
 * lists it with its two receivers. A notice to a group alone reaches the residents who carry its
 * label.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeSendTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    /**
     * chooseFor sets this to the template list, which stays open under the later screens. send
     * taps its 通知记录 entry.
     */
    private Activity types;

    /** From the residents tab, the template 冬季流感预防 to the choice of its receivers, with the group picked. */
    private Activity chooseFor(String group) throws Exception {
        MainTabActivity tabs = AppUser.logIn();
        tabs.findViewById(R.id.lay2).performClick();
        AppUser.waitToShow(tabs, "通知居民");
        AppUser.tap(tabs, "通知居民");
        types = AppUser.follow(tabs);
        assertTrue(AppUser.waitToShow(types, "冬季流感预防"));
        AppUser.tap(types, "冬季流感预防");
        Activity edit = AppUser.follow(types);
        // The edit screen shows the template's text once it loads, and the detail screen shows the
        // same text after sending.
        assertTrue(AppUser.waitToShow(edit, "近期气温下降，流感高发，请注意保暖、勤洗手，按时接种流感疫苗。"));
        AppUser.tap(edit, "下一步");
        Activity choice = AppUser.follow(edit);

        AppUser.tap(choice, "按人群选择");
        Activity groups = AppUser.follow(choice);
        assertTrue(AppUser.waitToShow(groups, group));
        AppUser.tap(groups, group);
        // The confirm button carries the number picked, so 确定(1) is found only once exactly one
        // group has been tapped.
        AppUser.tap(groups, "确定(1)");
        AppUser.back(groups);
        // The choice screen counts the picked groups, which confirms that the pick came back from
        // the groups screen.
        assertTrue(AppUser.shows(choice, "已选择1个群组"));
        return choice;
    }

    /** Sends the notice chosen for; 通知记录 then opens. */
    private Activity send(Activity choice) {
        AppUser.tap(choice, "发送");
        AppUser.answer("确认");
        // The choice screen finishing marks the send as done; the toast read next is then the
        // send's answer.
        assertTrue(AppUser.waitFor(choice::isFinishing, 10000));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        AppUser.tap(types, "通知记录");
        return AppUser.follow(types);
    }

    @Test
    public void aNoticeSentToTwoResidentsIsInTheRecords() throws Exception {
        Activity choice = chooseFor("高血压人群");
        assertTrue(AppUser.waitToShow(choice, "刘芳"));
        AppUser.tap(choice, "张伟");
        AppUser.tap(choice, "刘芳");
        Activity records = send(choice);
        // 共2人 counts the receivers of the sent notice, here the two residents tapped.
        assertTrue(AppUser.waitToShow(records, "共2人"));
        AppUser.tap(records, "健康教育");
        Activity detail = AppUser.follow(records);
        assertTrue(AppUser.waitToShow(detail, "近期气温下降，流感高发，请注意保暖、勤洗手，按时接种流感疫苗。"));
    }

    @Test
    public void aNoticeToAGroupAloneReachesItsResidents() throws Exception {
        Activity records = send(chooseFor("糖尿病人"));
        // With no resident tapped, the count comes from the group alone.
        assertTrue("张伟 carries the label", AppUser.waitToShow(records, "共1人"));
        AppUser.tap(records, "健康教育");
        Activity detail = AppUser.follow(records);
        assertTrue(AppUser.waitToShow(detail, "共1人"));
        AppUser.tap(detail, "通知居民详情");
        assertTrue("the receiver", AppUser.waitToShow(AppUser.follow(detail), "张伟"));
    }
}
