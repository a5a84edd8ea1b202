/*
 * Fills in an activity record through the home tile, answers the picture chooser as the album and
 * as the camera by handing results straight to the screen, and submits. The tall screen qualifier
 * and native graphics mode let the whole form lay out and let drawsRed inspect the drawn pixels of
 * the saved pictures. The picture list always ends in the tap-to-add cell, so its item count is
 * one more than the number of pictures: 1 empty, 2 after the album, 3 after the camera. The second
 * test feeds a text file as the album's pick and expects the failure toast and no new cell.
 */
package com.bs.cloud.activity.app.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bs.cloud.AppUser;
import com.bs.cloud.R;
import com.bs.cloud.activity.home.MainTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * An activity record (home tile 会诊登记): subject, activity, place and a picture from the album and
 * one from the camera; the record then shows in 活动记录, with its pictures drawn. An album file
 * that is no picture is reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActiveRecordTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void anActivityRecordShowsWithItsPicture() throws Exception {
        MainTabActivity tabs = AppUser.logIn();
        // Granting location and camera up front keeps permission prompts out of the flow.
        shadowOf(tabs.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        AppUser.tap(tabs, "会诊登记");
        Activity apply = AppUser.follow(tabs);
        apply.findViewById(R.id.active_subject).performClick();
        Activity subjects = AppUser.follow(apply);
        assertTrue(AppUser.waitToShow(subjects, "慢病健康教育"));
        AppUser.tap(subjects, "慢病健康教育");
        apply.findViewById(R.id.active_active).performClick();
        Activity activities = AppUser.follow(apply);
        assertTrue(AppUser.waitToShow(activities, "高血压防治讲座"));
        AppUser.tap(activities, "高血压防治讲座");

        // the album gives back a picture
        RecyclerView pictures = apply.findViewById(R.id.os_img);
        // Cell 0 is the add cell while the list is empty.
        pictures.getChildAt(0).findViewById(R.id.ii_img).performClick();
        // Gives the chooser time to show before it is answered.
        AppUser.idle(300);
        AppUser.answer("相册");
        File picture = AppUser.redPicture(new File(apply.getCacheDir(), "album.jpg"));
        // The request the album answer started is answered by hand with the red picture's file
        // URI.
        Intent asked = shadowOf(apply).getNextStartedActivityForResult().intent;
        shadowOf(apply).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Adding the picture can take a while; two items means one picture plus the add cell.
        assertTrue(AppUser.waitFor(() -> pictures.getAdapter().getItemCount() == 2, 10000));
        // and the camera one, written where the camera was asked to write it
        pictures.getChildAt(1).findViewById(R.id.ii_img).performClick();
        AppUser.idle(300);
        AppUser.answer("相机");
        Intent camera = shadowOf(apply).getNextStartedActivityForResult().intent;
        // The camera was asked to write to the URI in EXTRA_OUTPUT, so the test writes the picture
        // there itself.
        try (OutputStream out = apply.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Files.copy(picture.toPath(), out);
        }
        // The data is null because the picture is already at the output URI.
        shadowOf(apply).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(AppUser.waitFor(() -> pictures.getAdapter().getItemCount() == 3, 10000));
        // the place as the locator names it (Robolectric's geocoder names none for the app)
        AppUser.type(apply, R.id.active_location, "北京市朝阳区朝阳路1号");
        AppUser.tap(apply, "提交");
        // Confirms the dialog that submitting raises.
        AppUser.answer("确定");

        Activity records = AppUser.follow(apply);
        assertEquals(ActiveRecordAct.class, records.getClass());
        assertTrue(AppUser.waitToShow(records, "高血压防治讲座"));
        // Both saved pictures, the album one and the camera one, must be drawn red on the record.
        for (int i = 0; i < 2; i++) {
            View shown = ((RecyclerView) records.findViewById(R.id.ar_img)).getChildAt(i).findViewById(R.id.ii_img);
            assertTrue(AppUser.drawsRed(shown));
        }
    }

    /** A file from the album that is no picture is reported, and no picture is added. */
    @Test
    public void anAlbumFileThatIsNoPictureIsReported() throws Exception {
        MainTabActivity tabs = AppUser.logIn();
        // Only the camera permission is granted here, as no location is needed.
        shadowOf(tabs.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppUser.tap(tabs, "会诊登记");
        Activity apply = AppUser.follow(tabs);
        RecyclerView pictures = apply.findViewById(R.id.os_img);
        pictures.getChildAt(0).findViewById(R.id.ii_img).performClick();
        AppUser.idle(300);
        AppUser.answer("相册");
        File notes = new File(apply.getCacheDir(), "notes.jpg");
        // The file is named .jpg but holds plain text bytes, so it is no picture.
        Files.write(notes.toPath(), "会诊记录".getBytes("UTF-8"));
        Intent asked = shadowOf(apply).getNextStartedActivityForResult().intent;
        shadowOf(apply).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        assertTrue("the failure is told", AppUser.toasts("图片上传失败"));
        // One item means only the add cell remains and nothing was added.
        assertEquals(1, pictures.getAdapter().getItemCount());
    }
}
