/*
 * Follows one new doctor from registration through the certification form to the pending state,
 * using the AppUser helpers and backend rule like the other account tests. The same login screen
 * is used twice: after the first log-in the form opens, and after the form has been submitted the
 * second log-in shows the state screen instead. The form's choice rows are filled through pick,
 * which opens each row's picker and chooses there.
 */
package com.bs.cloud.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bs.cloud.AppUser;
import com.bs.cloud.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A new doctor registers, is asked for the certification on the first log-in, fills the form
 * (its fields and rows by their words) and submits it: the form is stored, and the next log-in
 * shows the certification pending.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void aNewDoctorsSubmittedFormIsPendingAtTheNextLogIn() throws Exception {
        Activity login = AppUser.startToLogin();
        AppUser.tap(login, "注册");
        Activity register = AppUser.follow(login);
        AppUser.type(register, R.id.et_user, "13900000007");
        AppUser.tap(register, "获取验证码");
        AppUser.type(register, R.id.et_pwd, "Newpass123");
        AppUser.type(register, R.id.et_checknum, AppUser.smsCode("13900000007", null));
        // The word is looked up inside the submit button's own view, so the tap hits that button
        // and no other view with the same word.
        AppUser.tap(register.findViewById(R.id.tv_get_checkno), "注册");
        assertTrue(AppUser.toasts("注册成功，请登录"));
        // Going back from registration gives the login screen, which both later log-ins reuse.
        login = AppUser.back(register);

        Activity form = logIn(login);
        assertEquals(AuthDocActivity2.class, form.getClass());
        // The form fields may not show at once, so the test waits up to 5000 ms before typing.
        assertTrue(AppUser.waitFor(() -> form.findViewById(R.id.etName).isShown(), 5000));
        AppUser.type(form, R.id.etName, "李明");
        AppUser.type(form, R.id.etIdcard, "110105198001010016");
        AppUser.type(form, R.id.etWorkId, "GW1001");
        pick(form, "性别", "男");
        pick(form, "家医类型", "全科医生");
        pick(form, "机构", "朝阳区第二社区卫生服务中心");
        // The chosen type must show on the form, proving the picker handed its choice back.
        assertTrue(AppUser.shows(form, "全科医生"));
        AppUser.tap(form, "提交");
        Activity state = AppUser.follow(form);
        assertEquals(AuthStateActivity.class, state.getClass());
        AppUser.tap(state, "好的");
        assertTrue(state.isFinishing());

        // Same account and credentials as before; only the stored form makes this log-in open the
        // state screen instead of the form.
        Activity pending = logIn(login);
        assertEquals(AuthStateActivity.class, pending.getClass());
        assertTrue("the stored form waits for review", AppUser.shows(pending, "认证审核中"));
    }

    /**
     * The phone and password match the ones registered in the test.
     */
    private static Activity logIn(Activity login) {
        assertEquals(LoginActivity.class, login.getClass());
        AppUser.type(login, R.id.et_user, "13900000007");
        AppUser.type(login, R.id.et_pwd, "Newpass123");
        AppUser.tap(login, "登录");
        return AppUser.follow(login);
    }

    /** Taps the form's row by its word, then the choice in the picker it opens. */
    private static void pick(Activity form, String row, String choice) {
        AppUser.tap(form, row);
        Activity picker = AppUser.follow(form);
        // The choices may load after the picker opens; the choice is the message, so a failure
        // names the missing one.
        assertTrue(choice, AppUser.waitToShow(picker, choice));
        // Looking only inside the picker's list keeps the tap off any other view showing the same
        // word.
        AppUser.tap(picker.findViewById(R.id.recyclerview), choice);
        // Going back returns to the form, so the next pick or tap acts on it.
        AppUser.back(picker);
    }
}
