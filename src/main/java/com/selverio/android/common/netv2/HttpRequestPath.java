package com.selverio.android.common.netv2;

/**
 * One request of a client: the path it posts to and the tag its listener tells it by.
 */
public class HttpRequestPath {

    private final String path;
    private final int requestTag;

    public HttpRequestPath(String path, int requestTag) {
        this.path = path;
        this.requestTag = requestTag;
    }

    public String getPath() {
        return path;
    }

    public int getRequestTag() {
        return requestTag;
    }
}
