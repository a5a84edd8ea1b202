/*
 * Writes a string, a boolean and a long through the TPreferences singleton. It then reads them
 * back straight from the SharedPreferences file named by TConfig.SERVICES_PREFERENCES, and through
 * a second TPreferences built on the same application. A later null write through the singleton is
 * seen by that second instance too.
 */
package com.dallavan.baselib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Values kept through TPreferences.getInstance() live in the app's own preferences file, where
 * the next launch (and any other reader of that file) finds them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TPreferencesTest {

    @Test
    public void valuesRoundTripThroughTheAppPreferencesFile() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs before the first TPreferences.getInstance() call below.
        AppContext.initialize(app, "http://localhost/", "header.action");

        TPreferences.getInstance().setStringData("accessToken", "token-1");
        TPreferences.getInstance().setBooleanData("loginState", true);
        TPreferences.getInstance().setLongData("residentTime", 42L);

        // The file is opened directly by name with MODE_PRIVATE, bypassing TPreferences, to show
        // where the singleton wrote.
        SharedPreferences file = app.getSharedPreferences(TConfig.SERVICES_PREFERENCES, Context.MODE_PRIVATE);
        assertEquals("token-1", file.getString("accessToken", null));
        assertTrue(file.getBoolean("loginState", false));

        // A separately constructed instance on the same application reads what the singleton
        // stored, the long included.
        TPreferences fresh = new TPreferences(app);
        assertEquals("token-1", fresh.getStringData("accessToken"));
        assertEquals(42L, fresh.getLongData("residentTime"));

        // Logging out stores null, which reads back as absent.
        TPreferences.getInstance().setStringData("accessToken", null);
        // The earlier instance sees the singleton's later write, so both read the same storage
        // rather than a snapshot.
        assertNull(fresh.getStringData("accessToken"));
        // With the key absent, the two-argument getter falls back to the default it was given.
        assertEquals("dflt", fresh.getStringData("accessToken", "dflt"));
        // A boolean key that was never written reads as false.
        assertFalse(fresh.getBooleanData("never-set"));
    }
}
