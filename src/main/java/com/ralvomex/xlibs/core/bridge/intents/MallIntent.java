package com.ralvomex.xlibs.core.bridge.intents;

import android.content.Context;
import android.content.Intent;

/**
 * An intent to a mall screen named by its action (createUri), with the extras of createIntent.
 */
public abstract class MallIntent {

    /** The action of the screen to open. */
    public abstract String createUri(Context context);

    /** The intent with the extras; a plain one by default. */
    public Intent createIntent() {
        return new Intent();
    }
}
