package com.bs.cloud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The start (README): the backend's stand-in on this machine, then the app as Android starts it,
 * through the manifest's launcher and AppApplication, followed as a user would on a first run:
 * the privacy agreement, the guide, the log-in with the stand-in's doctor, and the main tabs.
 * Each screen's visible texts are printed and a screenshot is written to target/start/.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final File OUT = new File("target/start");
    private int shots;

    @Before
    public void startBackend() throws Exception {
        BackendServer.start(Integer.getInteger("backend.port", 18080));
        OUT.mkdirs();
        // a device gives every app a native library folder; Fresco's loader reads it
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = OUT.getAbsolutePath();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Activity screen = open(Class.forName(launcher.activityInfo.name), main);

        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            show("privacy agreement", privacy.getWindow().getDecorView());
            privacy.findViewById(R.id.tv_agree).performClick();
        }
        screen = follow(screen);

        // the guide: swiped to its last page, whose text leads on
        if (screen != null && screen.findViewById(R.id.view_pager) instanceof ViewPager) {
            ViewPager pager = screen.findViewById(R.id.view_pager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            waitFor(() -> false, 1500);
            show(screen.getClass().getSimpleName() + " last page", screen.getWindow().getDecorView());
            screen.findViewById(R.id.textView4).performClick();
            screen = follow(screen);
        }

        if (screen != null && screen.getClass().getSimpleName().startsWith("Login")) {
            ((TextView) screen.findViewById(R.id.et_user)).setText(System.getProperty("login.phone", "13800000001"));
            ((TextView) screen.findViewById(R.id.et_pwd)).setText(System.getProperty("login.password", "Abc123456"));
            show(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
            screen.findViewById(R.id.tv_login).performClick();
            screen = follow(screen);
        }

        if (screen != null && screen.getClass().getSimpleName().startsWith("MainTab")) {
            for (int tab : new int[]{R.id.lay2, R.id.lay5, R.id.lay1}) {
                screen.findViewById(tab).performClick();
                waitFor(() -> false, 1500);
                show(screen.getClass().getSimpleName() + " tab", screen.getWindow().getDecorView());
            }
            // from the home tab: the messages, then one of the dashboard's modules
            screen.findViewById(R.id.ivMsg).performClick();
            follow(screen);
            View module = clickable(AppUser.find(screen.getWindow().getDecorView(), System.getProperty("module", "专家咨询")));
            if (module != null) {
                module.performClick();
                follow(screen);
            }
        }
    }

    /** The view itself or the nearest of its parents that a tap reaches. */
    private static View clickable(View view) {
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    private Activity open(Class<?> type, Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup();
        Activity activity = controller.get();
        waitFor(() -> false, 1500);
        show(type.getSimpleName(), activity.getWindow().getDecorView());
        return activity;
    }

    /** Opens the screen that the current one started, after waiting for it (and its network calls). */
    private Activity follow(Activity current) throws Exception {
        Activity next = AppUser.follow(current);
        waitFor(() -> false, 1500);
        show(next.getClass().getSimpleName(), next.getWindow().getDecorView());
        return next;
    }

    private static void waitFor(BooleanSupplier done, long millis) {
        AppUser.waitFor(done, millis);
    }

    private void show(String name, View root) throws Exception {
        AppUser.print(name, root);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // Fresco fades a picture in over 300 ms from its first draw: drawn, then drawn again after that
            root.draw(new Canvas(bitmap));
            waitFor(() -> false, 400);
            root.draw(new Canvas(bitmap));
            File file = new File(OUT, String.format("%02d-%s.png", ++shots, name.replace(' ', '-')));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   (screenshot " + file + ")");
        }
    }
}
