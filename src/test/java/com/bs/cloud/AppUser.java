package com.bs.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bs.cloud.activity.home.MainTabActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Test helper: a user of the app, against the backend's stand-in. The app starts from the
 * manifest's launcher through AppApplication, as AppStart does; screens that a screen starts are
 * opened in turn, and what a screen finishes with is handed back to the one that asked for it.
 */
public final class AppUser {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "Abc123456";

    /** The screen that started each screen opened by {@link #follow}, with the intent it asked with. */
    private static final Map<Activity, ShadowActivity.IntentForResult> CALLERS = new HashMap<>();
    private static final Map<Activity, Activity> PARENTS = new HashMap<>();

    private AppUser() {
    }

    public static void startBackend() throws Exception {
        BackendServer.start(Integer.getInteger("backend.port", BackendServer.DEFAULT_PORT));
        // a device gives every app a native library folder; Fresco's loader reads it
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath();
    }

    public static void stopBackend() {
        BackendServer.stop();
        CALLERS.clear();
        PARENTS.clear();
    }

    /** The launcher screen, opened as Android opens it. */
    public static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        return open(Class.forName(launcher.activityInfo.name), main);
    }

    /** A first run: the privacy agreement agreed, the guide swiped to its end; the log-in screen. */
    public static Activity startToLogin() throws Exception {
        Activity screen = launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            privacy.findViewById(R.id.tv_agree).performClick();
        }
        screen = follow(screen);
        if (screen.findViewById(R.id.view_pager) instanceof ViewPager) {
            ViewPager pager = screen.findViewById(R.id.view_pager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            idle(500);
            screen.findViewById(R.id.textView4).performClick();
            screen = follow(screen);
        }
        return screen;
    }

    /** From the start to the main tabs, logged in as the given doctor. */
    public static MainTabActivity logIn(String phone, String password) throws Exception {
        Activity login = startToLogin();
        type(login, R.id.et_user, phone);
        type(login, R.id.et_pwd, password);
        login.findViewById(R.id.tv_login).performClick();
        Activity main = follow(login);
        assertEquals(MainTabActivity.class, main.getClass());
        return (MainTabActivity) main;
    }

    public static MainTabActivity logIn() throws Exception {
        return logIn(PHONE, PASSWORD);
    }

    public static Activity open(Class<?> type, Intent intent) {
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup().get();
        idle(300);
        return activity;
    }

    /** Waits for the screen that the current one (or the app) starts, and opens it. */
    public static Activity follow(Activity current) {
        final ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (asked[0] = shadowOf(current).getNextStartedActivityForResult()) != null, 15000);
        assertNotNull(current.getClass().getSimpleName() + " opened no screen", asked[0]);
        Activity opened;
        try {
            Intent intent = asked[0].intent;
            // an intent naming no screen opens the one whose filter takes it, as Android does
            String screen = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            opened = open(Class.forName(screen), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        CALLERS.put(opened, asked[0]);
        PARENTS.put(opened, current);
        return opened;
    }

    /**
     * After a screen has finished: what it finished with goes to the screen that asked for it, as
     * Android does; that screen is given back.
     */
    public static Activity back(Activity finished) {
        idle(300);
        Activity parent = PARENTS.get(finished);
        ShadowActivity.IntentForResult asked = CALLERS.get(finished);
        if (parent != null && asked != null && asked.requestCode >= 0) {
            shadowOf(parent).receiveResult(asked.intent, shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
            idle(300);
        }
        return parent;
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps the visible text (or the nearest of its parents that takes taps). */
    public static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no \"" + text + "\" shown", view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                // a row of a ListView: the list takes the tap
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int at = list.getPositionForView(view);
                list.performItemClick(view, at, list.getItemIdAtPosition(at));
                idle(300);
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        idle(300);
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean shows(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text) != null;
    }

    /** Waits until the screen shows the text; tells whether it did. */
    public static boolean waitToShow(Activity screen, String text) {
        return waitFor(() -> shows(screen, text), 10000);
    }

    /** Runs the main looper for a while; the app's network calls run meanwhile. */
    public static void idle(long millis) {
        waitFor(() -> false, millis);
    }

    /** Runs the main looper until the condition holds or the time is up; tells whether it held. */
    public static boolean waitFor(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Sets the date picker that the app shows to the day (month from 1) and confirms it. */
    public static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
    }

    /** The content of the pop-up window that the app shows last. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The row of a list (the list's child) that shows the text. */
    public static View row(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" shown", view);
        while (!(view.getParent() instanceof RecyclerView || view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
