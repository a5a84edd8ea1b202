package com.ralvomex.mall.model;

import com.ralvomex.xlibs.model.BaseModel;

/**
 * A background (banner) image of the mall.
 */
public class BakImgModel extends BaseModel {
    public String id;
    public String imgUrl;
}
