/*
 * Drives the account screens as a user would, through the shared AppUser helpers and the backend
 * rule, starting either from the app's launch or from its login screen. Each step taps a view,
 * takes the screen that tap opened with follow, and checks its class, a toast or the words it
 * shows. Registration and password reset read the sent code through smsCode and first try a copy
 * with one digit changed, so each test sees the wrong code refused before the right one is
 * accepted. The private helpers hold the repeated steps: opening registration and sending a code,
 * logging in, altering a code, and firing an agreement link.
 */
package com.bs.cloud.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.bs.cloud.AppUser;
import com.bs.cloud.R;
import com.bs.cloud.activity.guide.NewGuideActivity;
import com.bs.cloud.activity.home.MainTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A new user's account jobs from the app's start: the agreement's two pages before agreeing,
 * registering (only with the code sent to the phone), a phone that already has an account, and a
 * forgotten password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void theAgreementsTwoPagesOpenAndCloseBackToTheDialogBeforeAgreeing() throws Exception {
        Activity loading = AppUser.launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView text = privacy.findViewById(R.id.protocol_content);
        // Each pair is the word linked in the dialog's text and the word its page must show; for
        // the privacy link the two differ.
        String[][] links = {{"服务协议", "服务协议"}, {"隐私政策", "隐私保护协议"}};
        for (String[] link : links) {
            tapLink(text, link[0]);
            Activity page = AppUser.follow(loading);
            assertTrue(AppUser.shows(page, link[1]));
            AppUser.tapBack(page);
            // Going back must close the agreement page and leave the dialog up, so nothing has
            // been agreed yet.
            assertTrue(page.isFinishing());
            assertTrue(privacy.isShowing());
        }
        // Only agreeing moves past the dialog, and the next screen opened from the launch screen
        // is the guide.
        privacy.findViewById(R.id.tv_agree).performClick();
        assertEquals(NewGuideActivity.class, AppUser.follow(loading).getClass());
    }

    @Test
    public void aNewDoctorRegistersOnlyWithTheCodeSentToThePhone() throws Exception {
        Activity login = AppUser.startToLogin();
        Activity register = sendCodeFromRegister(login, "13900000009");
        String code = AppUser.smsCode("13900000009", null);
        AppUser.type(register, R.id.et_pwd, "Newpass123");
        AppUser.type(register, R.id.et_checknum, wrong(code));
        // The button with this id submits the registration, as the toast after it shows; the first
        // submit carries the altered code and must be refused.
        register.findViewById(R.id.tv_get_checkno).performClick();
        assertTrue(AppUser.toasts("验证码错误或已失效"));
        AppUser.type(register, R.id.et_checknum, code);
        register.findViewById(R.id.tv_get_checkno).performClick();
        assertTrue(AppUser.toasts("注册成功，请登录"));
        assertTrue(register.isFinishing());
        // the new account logs in, and is asked for its certification
        assertEquals(AuthDocActivity2.class, logIn(AppUser.back(register), "13900000009", "Newpass123").getClass());
    }

    @Test
    public void aPhoneWithAnAccountIsValidatedOnItsOwnScreenAndThenLogsIn() throws Exception {
        Activity login = AppUser.startToLogin();
        // This number already has an account, so registering with it takes the other path from the
        // new number above.
        Activity register = sendCodeFromRegister(login, "13800000004");
        String code = AppUser.smsCode("13800000004", null);
        AppUser.type(register, R.id.et_pwd, "Newpass123");
        AppUser.type(register, R.id.et_checknum, code);
        register.findViewById(R.id.tv_get_checkno).performClick();
        // Instead of the success toast, a correct code for an existing phone opens the validation
        // screen.
        Activity validate = AppUser.follow(register);
        assertEquals(AccountValidateActivity.class, validate.getClass());
        AppUser.type(validate, "请输入验证码", AppUser.smsCode("13800000004", code));
        AppUser.tap(validate, "确定");
        Activity loginAgain = AppUser.follow(validate);
        // The existing account logs in with its own password, AppUser.PASSWORD, not the one typed
        // at registration, and still lands on the certification form.
        assertEquals(AuthDocActivity2.class, logIn(loginAgain, "13800000004", AppUser.PASSWORD).getClass());
    }

    @Test
    public void aForgottenPasswordIsResetOnlyWithTheCodeSentToThePhone() throws Exception {
        Activity login = AppUser.startToLogin();
        login.findViewById(R.id.tv_password).performClick();
        Activity phone = AppUser.follow(login);
        AppUser.type(phone, R.id.et_user, AppUser.PHONE);
        AppUser.tap(phone, "获取验证码");
        Activity codeScreen = AppUser.follow(phone);
        String code = AppUser.smsCode(AppUser.PHONE, null);
        AppUser.type(codeScreen, "请输入验证码", wrong(code));
        AppUser.tap(codeScreen, "下一步");
        assertTrue(AppUser.toasts("验证码错误或已失效"));
        // Null means the refused code started no next screen.
        assertNull(shadowOf(codeScreen).getNextStartedActivityForResult());
        AppUser.type(codeScreen, "请输入验证码", code);
        AppUser.tap(codeScreen, "下一步");
        Activity newPwd = AppUser.follow(codeScreen);
        AppUser.type(newPwd, R.id.et_user, "Newpass123");
        AppUser.tap(newPwd, "确定");
        // The reset account already has its certification, so logging in with the new password
        // goes straight to the main tabs.
        assertEquals(MainTabActivity.class, logIn(AppUser.follow(newPwd), AppUser.PHONE, "Newpass123").getClass());
    }

    /**
     * Opens registration from the login screen, types the phone and taps the send-code view; the
     * register screen is returned so the caller can read the sent code and fill in the rest.
     */
    private static Activity sendCodeFromRegister(Activity login, String phone) {
        AppUser.tap(login, "注册");
        Activity register = AppUser.follow(login);
        AppUser.type(register, R.id.et_user, phone);
        register.findViewById(R.id.tv_checkcard).performClick();
        return register;
    }

    private static Activity logIn(Activity login, String phone, String password) {
        // Checking the class first makes a wrong screen fail here, rather than at a missing view.
        assertEquals(LoginActivity.class, login.getClass());
        AppUser.type(login, R.id.et_user, phone);
        AppUser.type(login, R.id.et_pwd, password);
        login.findViewById(R.id.tv_login).performClick();
        return AppUser.follow(login);
    }

    /** The code with its last digit changed. */
    private static String wrong(String code) {
        assertNotNull("no SMS code sent", code);
        // Needs a code of at least six characters whose sixth is a digit; for example 123456 gives
        // 12345 plus (6+1)%10, that is 123457, and a last digit 9 wraps to 0.
        return code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
    }

    /** Taps the link that covers the word, as a tap on it would. */
    private static void tapLink(TextView text, String word) {
        Spanned spanned = (Spanned) text.getText();
        // The first clickable span whose covered text equals the word gets the click, called on
        // the span itself with the text view as a tap would.
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            if (word.contentEquals(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)))) {
                span.onClick(text);
                return;
            }
        }
        // Reached only when no span covers exactly that word.
        throw new AssertionError("no link on " + word);
    }
}
