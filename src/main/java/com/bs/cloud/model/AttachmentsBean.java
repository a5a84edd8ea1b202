/*
 * Serializable holder for one attachment's id, type, size, URL, thumbnail links and pixel
 * dimensions, all public fields with no checks.
 */
package com.bs.cloud.model;

import java.io.Serializable;
import java.util.HashMap;

public class AttachmentsBean implements Serializable {
    private static final long serialVersionUID = 7725584810029791672L;
    public String id;
    public int type;
    public int times;
    public long size;
    public String url;
    public String thumbnail;
    public HashMap<String,String> thumbs;
    public int width;
    public int height;
}
