package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for AndroidX AppCompat's activity (not served by Maven Central), which Cordova's
 * CordovaActivity extends. Cordova calls only the platform Activity's own members on it.
 */
public class AppCompatActivity extends Activity {
}
