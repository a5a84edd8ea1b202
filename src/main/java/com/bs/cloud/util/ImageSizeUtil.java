package com.bs.cloud.util;

import android.text.TextUtils;

/**
 * Asks the image server for a picture of the size it is shown at.
 */
public class ImageSizeUtil {

    /**
     * The address with the wanted width (pixels) added; unchanged when there is no address or
     * the size is not known yet (0 or less).
     */
    public static String getHeaderUrl(String url, int size) {
        if (TextUtils.isEmpty(url) || size <= 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "size=" + size;
    }
}
