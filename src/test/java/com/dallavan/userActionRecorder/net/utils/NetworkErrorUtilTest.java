/*
 * Maps a SocketTimeoutException to NetworkErrorUtil's timeout type, and turns type keys into
 * messages read through the application context.
 */
package com.dallavan.userActionRecorder.net.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.SocketTimeoutException;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkErrorUtilTest {

    @Test
    public void errorTypeOfAThrowableReadsItsMessageFromTheResources() {
        Context context = RuntimeEnvironment.getApplication();
        String type = NetworkErrorUtil.getErrorTypeByThrow(new SocketTimeoutException("timeout"));

        assertEquals(NetworkErrorUtil.ERROR_TYPE_TIMEOUT, type);
        assertEquals("服务器响应超时", NetworkErrorUtil.getErrorByType(context, type));
        // A type with no match gets the generic request-failed message instead of null.
        assertEquals("网络请求失败", NetworkErrorUtil.getErrorByType(context, "unknown"));
    }
}
