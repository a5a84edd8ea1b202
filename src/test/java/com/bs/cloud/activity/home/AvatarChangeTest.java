package com.bs.cloud.activity.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.bs.cloud.AppApplication;
import com.bs.cloud.AppUser;
import com.bs.cloud.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

/**
 * The doctor's avatar (my tab -> avatar -> album): the picture the album hands back is uploaded,
 * and the new file id becomes the doctor's avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarChangeTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void thePictureChosenInTheAlbumBecomesTheAvatar() throws Exception {
        MainTabActivity tabs = AppUser.logIn();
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
        try (FileOutputStream out = new FileOutputStream(tabs.getSDHeaderImageUrl())) {
            Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(tabs).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());

        AppApplication app = (AppApplication) tabs.getApplication();
        assertTrue(AppUser.waitFor(() -> app.getIndexInfo().doctor.avatarFileId != null, 10000));
        assertTrue(app.getIndexInfo().doctor.avatarFileId.matches("\\d+"));
    }
}
