package com.bs.cloud.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bs.cloud.AppUser;
import com.bs.cloud.R;
import com.bs.cloud.activity.home.MainTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A new doctor starts the app (privacy agreed, guide seen) and logs in: the stand-in's doctor
 * reaches the main tabs with the residents from the server; a wrong password is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void theDoctorLogsInToTheMainTabsFilledByTheServer() throws Exception {
        MainTabActivity tabs = AppUser.logIn();
        tabs.findViewById(R.id.lay2).performClick();
        assertTrue("the residents tab lists the server's residents", AppUser.waitToShow(tabs, "张伟"));
    }

    @Test
    public void aWrongPasswordIsRefusedAndOpensNothing() throws Exception {
        Activity login = AppUser.startToLogin();
        assertEquals(LoginActivity.class, login.getClass());
        AppUser.type(login, R.id.et_user, AppUser.PHONE);
        AppUser.type(login, R.id.et_pwd, "Wrong1234");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(AppUser.toasts("用户名或密码错误"));
        assertNull(shadowOf(login).getNextStartedActivityForResult());
    }
}
