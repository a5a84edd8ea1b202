/*
 * One server dictionary entry: a key, its display text and a selection flag.
 */
package com.bs.cloud.model.netdic;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;

/**
 * 获取 网络字典vo
 */

public class DicVo extends BaseVo {

        public String key;
        public String text;
        public boolean isChoice;//是否选中

    public DicVo() {
    }

    public DicVo(String key) {
        this.key = key;
    }

    public DicVo(String key, String text) {
        this.key = key;
        this.text = text;
    }

    /**
     * Equality compares key only, with two null keys counting as equal, so text and isChoice are
     * ignored by calls such as List.contains or indexOf.
     */
    @Override
        public boolean equals(Object obj) {
            DicVo vo = (DicVo)obj;
            return TextUtils.equals(key,vo.key);

        }
    }
