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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.activity.home.MainTabActivity;
import com.bs.cloud.customview.EnterView;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
    /** The screens opened and not yet destroyed: a finished one is destroyed, as Android does. */
    private static final Map<Activity, ActivityController<? extends Activity>> OPENED = new HashMap<>();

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
        OPENED.clear();
        // FileProvider keeps the folders of its roots for the process, while each test has folders of its own
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in started before each test and stopped after it: {@code @Rule public final TestRule backend = AppUser.backend();} */
    public static TestRule backend() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                startBackend();
            }

            @Override
            protected void after() {
                stopBackend();
            }
        };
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
        for (Dialog privacy : ShadowDialog.getShownDialogs()) {
            if (privacy.isShowing() && privacy.findViewById(R.id.tv_agree) != null) {
                privacy.findViewById(R.id.tv_agree).performClick();
            }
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

    /** Logged in as the given doctor, the screen that an entry of the my tab opens. */
    public static Activity myPage(String phone, String entry) throws Exception {
        MainTabActivity tabs = logIn(phone, PASSWORD);
        tabs.findViewById(R.id.lay5).performClick();
        idle(300);
        tap(tabs, entry);
        return follow(tabs);
    }

    public static Activity open(Class<?> type, Intent intent) {
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup();
        OPENED.put(controller.get(), controller);
        idle(300);
        return controller.get();
    }

    /** Waits for the screen that the current one (or the app) starts, and opens it. */
    public static Activity follow(Activity current) {
        final ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (asked[0] = shadowOf(current).getNextStartedActivityForResult()) != null, 15000);
        assertNotNull(current.getClass().getSimpleName() + " opened no screen", asked[0]);
        Activity opened;
        try {
            opened = open(Class.forName(screenOf(asked[0].intent)), asked[0].intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        CALLERS.put(opened, asked[0]);
        PARENTS.put(opened, current);
        destroyFinished();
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
        destroyFinished();
        return parent;
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Types into the shown field whose hint is the given one, as a user finds it. */
    public static void type(Activity screen, String hint, String text) {
        TextView field = hinted(screen.getWindow().getDecorView(), hint);
        assertNotNull("no field hinted \"" + hint + "\" shown", field);
        field.setText(text);
    }

    private static TextView hinted(View view, String hint) {
        if (view instanceof TextView && view.isShown() && hint.contentEquals(String.valueOf(((TextView) view).getHint()))) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = hinted(((ViewGroup) view).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the visible text (or the nearest of its parents that takes taps). */
    public static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no \"" + text + "\" shown", view);
        // a check box takes its own tap
        while (!view.hasOnClickListeners() && !(view instanceof CompoundButton) && view.getParent() instanceof View) {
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

    /** Taps a button of the shown dialog that has it, the latest first, once one shows it. */
    public static void answer(String button) {
        waitFor(() -> dialogWith(button) != null, 10000);
        tap(dialogWith(button), button);
    }

    private static View dialogWith(String button) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && find(shown.get(i).getWindow().getDecorView(), button) != null) {
                return shown.get(i).getWindow().getDecorView();
            }
        }
        return null;
    }

    /** Types into the shown form field (EnterView) whose drawn title is the given one. */
    public static void enter(View view, String title, String text) {
        View field = field(view, title);
        assertNotNull("no field \"" + title + "\" shown", field);
        ((TextView) field).setText(text);
    }

    private static View field(View view, String title) {
        if (view instanceof EnterView && view.isShown()) {
            try {
                Field f = EnterView.class.getDeclaredField("mTitle");
                f.setAccessible(true);
                if (title.equals(f.get(view))) {
                    return view;
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = field(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Destroys the screens that have finished, as Android does once the next one shows. */
    private static void destroyFinished() {
        for (Activity screen : new ArrayList<>(OPENED.keySet())) {
            if (screen.isFinishing()) {
                OPENED.remove(screen).pause().stop().destroy();
            }
        }
    }

    /** Taps the icon that shows this drawable (or the nearest of its parents that takes taps). */
    public static void tapIcon(Activity screen, int drawable) {
        View icon = icon(screen.getWindow().getDecorView(), drawable);
        assertNotNull("no icon " + drawable + " shown", icon);
        while (!icon.hasOnClickListeners() && icon.getParent() instanceof View) {
            icon = (View) icon.getParent();
        }
        icon.performClick();
        idle(300);
    }

    private static View icon(View view, int drawable) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null && view.isShown()
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawable) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = icon(((ViewGroup) view).getChildAt(i), drawable);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The screen class an intent opens: its component, or the app's activity that takes its action. */
    public static String screenOf(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no screen takes " + intent, info);
        return info.activityInfo.name;
    }

    /** Prints the visible texts (hints in brackets) of a screen or part of one, under a title. */
    public static void print(String title, View view) {
        System.out.println("== " + title);
        printTexts(view);
    }

    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                System.out.println("   " + text.toString().replace('\n', ' '));
            } else if (hint != null && hint.length() > 0) {
                System.out.println("   [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The user comes back to a screen from the ones above it: it pauses and resumes. */
    public static void comeBack(Activity screen) {
        OPENED.get(screen).pause().resume();
        idle(300);
    }

    /** Taps the back arrow of the screen's title bar. */
    public static void tapBack(Activity screen) {
        ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.actionbar)).getChildAt(0)).getChildAt(0).performClick();
        idle(300);
    }

    /** Waits until the latest toast says the text; tells whether it did. */
    public static boolean toasts(String text) {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** Waits for the stand-in to send the phone a new SMS code (not the previous one), and gives it. */
    public static String smsCode(String phone, String previous) {
        waitFor(() -> BackendServer.lastSms(phone) != null && !BackendServer.lastSms(phone).equals(previous), 10000);
        return BackendServer.lastSms(phone);
    }

    /** The page that the screen's pager (a FragmentPagerAdapter's) shows. */
    public static View page(FragmentActivity screen, int pager) {
        ViewPager view = screen.findViewById(pager);
        return screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager + ":" + view.getCurrentItem()).getView();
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

    /** Writes a red picture (JPEG) into the file, as the album or the camera does; gives the file. */
    public static File redPicture(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap red = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Waits until the middle of the view draws red (a red picture shows there); tells whether it did. */
    public static boolean drawsRed(View view) {
        return waitFor(() -> {
            Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(drawn));
            int centre = drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
            return Color.red(centre) > 200 && Color.green(centre) < 50;
        }, 10000);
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
