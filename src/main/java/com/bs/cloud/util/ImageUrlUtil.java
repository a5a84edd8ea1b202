package com.bs.cloud.util;

/**
 * Builds the address of a stored image from the image server's base and the image's id.
 */
public class ImageUrlUtil {

    /**
     * The base followed by the id; null when there is no id.
     */
    public static String getUrl(String baseUrl, Object id) {
        if (id == null || String.valueOf(id).trim().isEmpty()) {
            return null;
        }
        return (baseUrl == null ? "" : baseUrl) + id;
    }
}
