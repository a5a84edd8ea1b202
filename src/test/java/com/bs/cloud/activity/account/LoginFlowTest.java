package com.bs.cloud.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.LoadingActivity;
import com.bs.cloud.activity.home.MainTabActivity;
import com.dallavan.baselib.base.TPreferences;
import com.ralvomex.xlibs.core.cache.SessionData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * A returning doctor (privacy agreed, guide seen) starts the app: the launch screen leads to the
 * log-in, and the stand-in's doctor reaches the main tabs with the residents from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @Before
    public void setUp() throws Exception {
        BackendServer.start(Integer.getInteger("backend.port", 18080));
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath();
        SessionData.setObject(RuntimeEnvironment.getApplication(), "privacy_name", false);
        new TPreferences(RuntimeEnvironment.getApplication()).setStringData("first", "1");
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private LoginActivity openLogin() throws Exception {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = waitForStart(loading);
        loading.finish();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    private void logIn(LoginActivity login, String phone, String password) {
        ((TextView) login.findViewById(R.id.et_user)).setText(phone);
        ((TextView) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void theDoctorLogsInToTheMainTabsFilledByTheServer() throws Exception {
        LoginActivity login = openLogin();
        logIn(login, "13800000001", "Abc123456");

        Intent main = waitForStart(login);
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        tabs.findViewById(R.id.lay2).performClick();
        waitFor(() -> shows(tabs.getWindow().getDecorView(), "张伟"), 10000);
        assertTrue("the residents tab lists the server's residents", shows(tabs.getWindow().getDecorView(), "张伟"));
    }

    @Test
    public void aWrongPasswordIsRefusedAndOpensNothing() throws Exception {
        LoginActivity login = openLogin();
        logIn(login, "13800000001", "Wrong1234");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private static Intent waitForStart(Activity activity) throws InterruptedException {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000);
        assertNotNull(activity.getClass().getSimpleName() + " opened no screen", next[0]);
        return next[0];
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds; the app's network calls run meanwhile. */
    private static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
