/*
 * Checks that a picture chosen from the album ends up as the doctor's avatar. Storage is mounted
 * and the storage and camera permissions are granted before the avatar on the my tab is tapped,
 * and the chooser is answered with 从相册选择. The test then plays the album: it writes a red picture
 * at the path getSDHeaderImageUrl gives and delivers RESULT_OK for the intent the app started. It
 * waits for the index info's avatar file id to be set and to be all digits, and then checks that
 * the avatar view draws red.
 */
package com.bs.cloud.activity.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.bs.cloud.AppApplication;
import com.bs.cloud.AppUser;
import com.bs.cloud.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The doctor's avatar (my tab -> avatar -> album): the picture the album hands back is uploaded,
 * the new file id becomes the doctor's avatar, and the picture shows on 我的.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarChangeTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void thePictureChosenInTheAlbumBecomesTheAvatar() throws Exception {
        MainTabActivity tabs = AppUser.logIn();
        // Both are set before the avatar tap, so any storage or permission checks the app makes on
        // that path see a mounted card and granted permissions.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(tabs.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        tabs.findViewById(R.id.lay5).performClick();
        AppUser.idle(500);
        tabs.findViewById(R.id.iv_avatar).performClick();
        AppUser.idle(300);
        AppUser.answer("从相册选择");

        // the album writes the cropped picture where the app asked, and answers OK
        ShadowActivity.IntentForResult pick = shadowOf(tabs).getNextStartedActivityForResult();
        // The file must exist before the result arrives, because the result carries an empty
        // Intent and the picture can only be found at this path.
        AppUser.redPicture(new File(tabs.getSDHeaderImageUrl()));
        shadowOf(tabs).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());

        AppApplication app = (AppApplication) tabs.getApplication();
        // The upload and the avatar update finish after the result, so the test polls for up to 10
        // seconds; the next line then requires a digits-only id such as "12345".
        assertTrue(AppUser.waitFor(() -> app.getIndexInfo().doctor.avatarFileId != null, 10000));
        assertTrue(app.getIndexInfo().doctor.avatarFileId.matches("\\d+"));
        View avatar = tabs.findViewById(R.id.iv_avatar);
        // Native graphics mode is what lets the decoded picture's colour be checked on the view.
        assertTrue(AppUser.drawsRed(avatar));
    }
}
