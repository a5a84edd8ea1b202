package com.selsalor.excalibur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bs.cloud.AppUser;
import com.google.gson.JsonObject;
import com.selsalor.excalibur.activity.LSeaH5Activity;
import com.selsalor.excalibur.activity.LSeaProblemBackActivity;

import org.apache.cordova.CordovaWebView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import backend.Records;

/** The H5 module as HealthH5Example's host opens it, against the backend's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HealthH5HostTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void theHomeSignsTheDoctorInAndThePageTakesFeedback() throws Exception {
        Activity main = AppUser.logIn();
        HealthH5Example.open(main);
        // The home screen starts the H5 page, so two follows lead from the main screen, past the
        // home, to it.
        Activity h5 = AppUser.follow(AppUser.follow(main));
        assertEquals(LSeaH5Activity.class, h5.getClass());
        assertEquals("王建国", LseaOftenData.getInstance().getUserVo().nmPern);
        assertEquals("1980-01-01", LseaOftenData.getInstance().getUserVo().bod);
        WebView web = (WebView) ReflectionHelpers.<CordovaWebView>getField(h5, "appView").getView();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://localhost/index.html?data="));

        HealthH5Example.pageCalls(h5, "MYHOpenPagePlugin", "feedback");
        Activity feedback = AppUser.follow(h5);
        assertEquals(LSeaProblemBackActivity.class, feedback.getClass());
        AppUser.type(feedback, R.id.et_content, "页面打不开");
        // The screen finishing is taken as the sign that the submit went through; waitFor polls
        // for it up to the given limit.
        AppUser.tap(feedback, "提交");
        assertTrue(AppUser.waitFor(feedback::isFinishing, 10000));
        JsonObject stored = Records.of("h5.feedbacks").get(0).getAsJsonObject();
        assertEquals("页面打不开", stored.get("content").getAsString());
        assertEquals("1001", stored.get("userId").getAsString());
    }

    @Test
    public void aCameraPictureUploads() throws Exception {
        Activity feedback = feedback();
        Activity camera = camera(feedback);
        // the camera's preview surface comes up, as the device's screen gives it
        SurfaceView preview = (SurfaceView) ((ViewGroup) camera.findViewById(R.id.container)).getChildAt(0);
        // Robolectric's fake holder only collects the callbacks added to it, so each one is told
        // by hand that the surface was created.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        camera.findViewById(R.id.btn_shutter_camera).performClick();
        // Leaving the camera screen brings back the feedback screen, where the taken picture
        // should show in the first slot.
        AppUser.back(camera);
        assertTrue(AppUser.waitFor(() -> feedback.findViewById(R.id.iv_1).isShown(), 10000));
        // A single record under h5.files means the photo was uploaded once.
        assertEquals(1, Records.of("h5.files").size());
    }

    @Test
    public void aPictureChosenInTheAlbumFromTheCameraUploads() throws Exception {
        Activity feedback = feedback();
        Activity camera = camera(feedback);
        // The camera screen's own album entry starts the album for result from the camera screen,
        // so the result is delivered there and not to the feedback screen.
        camera.findViewById(R.id.tv_photoalbum).performClick();
        Intent asked = shadowOf(camera).getNextStartedActivityForResult().intent;
        shadowOf(camera).receiveResult(asked, Activity.RESULT_OK, HealthH5Example.albumGives(camera, "album.jpg"));
        AppUser.back(camera);
        assertTrue(AppUser.waitFor(() -> feedback.findViewById(R.id.iv_1).isShown(), 10000));
        assertEquals(1, Records.of("h5.files").size());
    }

    @Test
    public void aPictureAddedAfterTheFirstIsDeletedShowsInItsPlace() throws Exception {
        Activity feedback = feedback();
        // fromAlbum grants nothing itself, so storage write access is granted once here for all
        // three picks.
        shadowOf(feedback.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        fromAlbum(feedback, "a.jpg", R.id.iv_1);
        fromAlbum(feedback, "b.jpg", R.id.iv_2);
        // Tapping a shown picture opens a dialog whose 删除 item removes it, which frees the first
        // slot while b stays in the second.
        feedback.findViewById(R.id.iv_1).performClick();
        choose("删除");
        // c is expected in the freed first slot, not in a third one after b.
        fromAlbum(feedback, "c.jpg", R.id.iv_1);
        assertTrue(feedback.findViewById(R.id.iv_2).isShown());
        AppUser.type(feedback, R.id.et_content, "页面打不开");
        AppUser.tap(feedback, "提交");
        assertTrue(AppUser.waitFor(feedback::isFinishing, 10000));
        // the pictures go in the order shown: c's in the first place, then b's
        String c = Records.of("h5.files").get(2).getAsJsonObject().get("id").getAsString();
        String b = Records.of("h5.files").get(1).getAsJsonObject().get("id").getAsString();
        assertEquals("[\"" + c + "\",\"" + b + "\"]",
                Records.of("h5.feedbacks").get(0).getAsJsonObject().get("pictures").toString());
    }

    private static Activity feedback() throws Exception {
        Activity main = AppUser.logIn();
        HealthH5Example.open(main);
        Activity h5 = AppUser.follow(AppUser.follow(main));
        HealthH5Example.pageCalls(h5, "MYHOpenPagePlugin", "feedback");
        return AppUser.follow(h5);
    }

    private static void choose(String item) {
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // The item is picked by its text rather than its position, so the tests do not depend on
        // the order of the dialog's choices.
        shadowOf(choose).clickOnItem(Arrays.asList(shadowOf(choose).getItems()).indexOf(item));
    }

    private static Activity camera(Activity feedback) {
        // Storage is reported as mounted and the camera permission granted before the add slot is
        // tapped, so that choosing 拍照 opens the camera screen that follow returns.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(feedback.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        feedback.findViewById(R.id.iv_4).performClick();
        choose("拍照");
        return AppUser.follow(feedback);
    }

    /** Adds the album's picture through the add slot; waits until it shows in the given place. */
    private static void fromAlbum(Activity feedback, String name, int place) throws Exception {
        feedback.findViewById(R.id.iv_4).performClick();
        choose("从相册选择");
        // The album request started for result is answered with albumGives' intent, which carries
        // a content uri whose cursor gives the picture file's path.
        Intent asked = shadowOf(feedback).getNextStartedActivityForResult().intent;
        shadowOf(feedback).receiveResult(asked, Activity.RESULT_OK, HealthH5Example.albumGives(feedback, name));
        // place is the slot the picture is expected in, which lets the deletion test check that a
        // new picture fills a freed slot.
        assertTrue(AppUser.waitFor(() -> feedback.findViewById(place).isShown(), 10000));
    }
}
