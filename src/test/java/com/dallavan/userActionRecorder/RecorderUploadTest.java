package com.dallavan.userActionRecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.bs.cloud.AppUser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Records;

/**
 * The app's launch is recorded and uploaded to the server: the first run's boot with the app's
 * product and no user; after a log-in, the app opened again records its boot with the doctor.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderUploadTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void eachLaunchUploadsItsBootRecord() throws Exception {
        Activity tabs = AppUser.logIn();
        assertTrue(AppUser.waitFor(() -> !boots().isEmpty(), 10000));
        int uploaded = boots().size();
        JsonObject first = boots().get(uploaded - 1);
        assertEquals("hcn.chaoyang.doctor_android", first.get("productCode").getAsString());
        assertEquals("20", first.get("roleType").getAsString());
        assertEquals("2", first.get("phonePlatform").getAsString());
        assertFalse(first.has("userId"));

        for (int i = 0; i < 2; i++) {
            tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        AppUser.back(tabs);
        AppUser.follow(AppUser.launch());
        assertTrue(AppUser.waitFor(() -> boots().size() == uploaded + 1, 10000));
        assertEquals("王建国", boots().get(uploaded).get("userName").getAsString());
    }

    /**
     * The boot records that the stand-in holds, in the order uploaded: a start uploads every record
     * still stored with its own boot last (the recorder's database lives as long as the process,
     * here the test run).
     */
    private static List<JsonObject> boots() {
        List<JsonObject> boots = new ArrayList<>();
        for (JsonElement action : Records.of("userActions")) {
            if ("boot".equals(action.getAsJsonObject().get("statisticalIndexCode").getAsString())) {
                boots.add(action.getAsJsonObject());
            }
        }
        return boots;
    }
}
