/*
 * Row model pairing an image resource id and label with optional content text, a red-dot flag and
 * an Intent to launch.
 */
package com.bs.cloud.model.my;

import android.content.Intent;

import com.bs.cloud.model.BaseVo;

public class IndexListVo extends BaseVo {
    private static final long serialVersionUID = 1L;

    public int imgId;//图片id
    public String name;//名字
    public String content;
    public boolean isRed;//是否显示小红点
    public Intent intent;//跳转类

    /**
     * Leaves content and intent null and isRed false; callers set those fields afterwards when
     * needed.
     */
    public IndexListVo(int imgId, String name) {
        this.name = name;
        this.imgId = imgId;
    }


    public IndexListVo(int imgId, String name, String content) {
        this.name = name;
        this.content = content;
        this.imgId = imgId;
    }




}
