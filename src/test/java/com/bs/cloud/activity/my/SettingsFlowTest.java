/*
 * Exercises the settings reached from the my tab, checking each change after a round trip through
 * the server. The password change is proved by logging out and logging in again, and the phone
 * change by the masked number and the prefilled log-in field. The sound switch is proved by
 * reopening message settings, and the upgrade item by its toast. The helpers at the end open
 * settings and message settings, log out through the dialog, and fill the log-in form; logOut
 * returns the LoginActivity that logIn then fills.
 */
package com.bs.cloud.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bs.cloud.AppUser;
import com.bs.cloud.R;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.activity.home.MainTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The logged-in doctor's settings, from the "my" tab: change password, change phone, and message
 * settings, each kept by the server and seen again afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFlowTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void theDoctorChangesThePasswordWithTheRightOldOne() throws Exception {
        Activity settings = openSettings();
        AppUser.tap(settings, "账号与安全");
        Activity security = AppUser.follow(settings);
        AppUser.tap(security, "修改密码");
        Activity pwd = AppUser.follow(security);
        // A wrong old password goes first, so one form shows the refusal before the right one is
        // typed over it; the second submit reuses the new and confirm fields already filled.
        AppUser.type(pwd, R.id.old, "Wrong1234");
        AppUser.type(pwd, R.id.newpwd, "Newpass123");
        AppUser.type(pwd, R.id.editText_sure_pwd, "Newpass123");
        AppUser.tap(pwd, "提交");
        assertTrue(AppUser.toasts("原密码错误"));
        AppUser.type(pwd, R.id.old, AppUser.PASSWORD);
        AppUser.tap(pwd, "提交");
        assertTrue(AppUser.toasts("密码修改成功"));
        // the next log-in refuses the old password and takes the new one
        Activity login = logOut(settings);
        // The old password must now be refused, which shows the server, not only the screen, kept
        // the change.
        logIn(login, AppUser.PASSWORD);
        assertTrue(AppUser.toasts("用户名或密码错误"));
        AppUser.idle(1000); // the log-in button drops a second press within a second
        logIn(login, "Newpass123");
        assertEquals(MainTabActivity.class, AppUser.follow(login).getClass());
    }

    @Test
    public void theDoctorChangesThePhoneWithTheCodeSentToTheNewOne() throws Exception {
        Activity settings = openSettings();
        AppUser.tap(settings, "账号与安全");
        Activity security = AppUser.follow(settings);
        AppUser.tap(security, "更换手机号");
        Activity phone = AppUser.follow(security);
        AppUser.type(phone, R.id.et_user, "13900000008");
        phone.findViewById(R.id.tv_checkcard).performClick();
        // The code is whatever the backend sent to the new number after tv_checkcard; the wrong
        // code is whichever of 000000 and 111111 differs from it, so it can never match by chance.
        String code = AppUser.smsCode("13900000008", null);
        AppUser.type(phone, R.id.et_checknum, code.equals("000000") ? "111111" : "000000");
        phone.findViewById(R.id.tv_get_checkno).performClick();
        assertTrue(AppUser.toasts("验证码错误或已失效"));
        AppUser.type(phone, R.id.et_checknum, code);
        phone.findViewById(R.id.tv_get_checkno).performClick();
        assertTrue(AppUser.toasts("手机号更换成功"));
        AppUser.back(phone);
        // 13900000008 must show as 139****0008, with the middle four digits masked.
        assertEquals("139****0008", ((TextView) security.findViewById(R.id.tv_phone_num)).getText().toString());
        // after logging out, the log-in screen offers the new phone
        Activity login = logOut(settings);
        // The log-in field may fill after the screen starts, so the test polls for up to 5 seconds
        // for the new phone.
        assertTrue(AppUser.waitFor(() -> "13900000008".equals(((TextView) login.findViewById(R.id.et_user)).getText().toString()), 5000));
    }

    @Test
    public void theMessageSoundTurnedOffStaysOff() throws Exception {
        Activity settings = openSettings();
        CheckBox sound = openMessageSettings(settings);
        // Sound starts on, so the single tap below turns it off.
        assertTrue(sound.isChecked());
        Activity msg = (Activity) sound.getContext();
        AppUser.tap(msg, "声音提醒");
        // The screen is left by its back control, and message settings is reopened only once this
        // screen is finishing, so the box read next comes from a fresh screen, not this one.
        AppUser.tapBack(msg);
        assertTrue(AppUser.waitFor(msg::isFinishing, 10000));
        AppUser.back(msg);
        assertFalse(openMessageSettings(settings).isChecked());
    }

    @Test
    public void theAppOfTheLatestVersionIsToldItIsUpToDate() throws Exception {
        Activity settings = openSettings();
        // isShown is false when the new-version mark or any of its parents is hidden.
        assertFalse("no 有新版本 mark", settings.findViewById(R.id.newV).isShown());
        AppUser.tap(settings, "软件升级");
        AppUser.idle(500);
        assertTrue(AppUser.toasts("已是最新版,无需更新!"));
    }

    private static Activity openSettings() throws Exception {
        return AppUser.myPage(AppUser.PHONE, "设置");
    }

    private static CheckBox openMessageSettings(Activity settings) {
        AppUser.tap(settings, "消息通知");
        Activity msg = AppUser.follow(settings);
        CheckBox sound = msg.findViewById(R.id.cb_sound);
        // The checkbox becoming shown is what the test takes as message settings having loaded; it
        // waits for up to 10 seconds.
        assertTrue("message settings loaded", AppUser.waitFor(sound::isShown, 10000));
        return sound;
    }

    private static Activity logOut(Activity settings) {
        AppUser.tap(settings, "退出登录");
        // The view with id delect in the latest dialog confirms the log-out.
        ShadowDialog.getLatestDialog().findViewById(R.id.delect).performClick();
        Activity login = AppUser.follow(settings);
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    private static void logIn(Activity login, String password) {
        // The phone is retyped on each call, so the helper does not rely on what the field already
        // holds.
        AppUser.type(login, R.id.et_user, AppUser.PHONE);
        AppUser.type(login, R.id.et_pwd, password);
        login.findViewById(R.id.tv_login).performClick();
    }
}
