/*
 * Records a women's consult through the UI against the backend rule: log in, open the 访问记录 tile,
 * fill each field of WomenApplyAct from the picker screen it opens, submit, confirm the dialog,
 * and check the record list that follows. The team is switched before the resident is picked,
 * because the resident must be one of that team's residents whom the subject serves.
 */
package com.bs.cloud.activity.app.women;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.bs.cloud.AppUser;
import com.bs.cloud.R;
import com.bs.cloud.activity.home.MainTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A women's consult record (home tile 访问记录 -> 妇儿登记): team, subject, a resident of that team
 * whom the subject serves, source and count; the record then shows in 妇儿记录.
 */
@RunWith(RobolectricTestRunner.class)
public class WomenApplyTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void aWomensConsultOfAResidentIsRecordedAndListed() throws Exception {
        MainTabActivity tabs = AppUser.logIn();
        AppUser.tap(tabs, "访问记录");
        Activity apply = AppUser.follow(tabs);
        assertEquals(WomenApplyAct.class, apply.getClass());
        // The team comes first so that the resident picker opened below lists that team's
        // residents.
        AppUser.tap(apply, "切换团队");
        AppUser.tap(AppUser.follow(apply), "慢病管理团队");
        apply.findViewById(R.id.women_subject).performClick();
        AppUser.tap(AppUser.follow(apply), "妇女咨询记录");
        apply.findViewById(R.id.women_resident).performClick();
        Activity residents = AppUser.follow(apply);
        assertTrue(AppUser.waitToShow(residents, "陈静"));
        AppUser.tap(residents, "陈静");
        AppUser.tap(residents, "确定");
        apply.findViewById(R.id.women_from).performClick();
        AppUser.tap(AppUser.follow(apply), "电话咨询");
        // The count is typed into the count field as the text "2".
        AppUser.type(apply, R.id.women_count, "2");
        AppUser.tap(apply, "提交");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Confirming the submit dialog with its positive button leads to the records screen, which
        // must list 陈静 with the 妇女记录 kind and the chosen 电话咨询 source.
        Activity records = AppUser.follow(apply);
        assertTrue(AppUser.waitToShow(records, "陈静"));
        assertTrue(AppUser.shows(records, "妇女记录") && AppUser.shows(records, "电话咨询"));
    }
}
