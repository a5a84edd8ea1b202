package com.ralvomex.mall.model;

import com.ralvomex.xlibs.model.BaseModel;

/**
 * The picture-and-text message behind a banner image.
 */
public class ImageTextModel extends BaseModel {
    public String title;
    public String content;
}
