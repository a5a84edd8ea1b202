/*
 * Describes one group member. isMaster() turns the string flag into a boolean, and getAvatar()
 * builds a full image URL from imgUrl.
 */
package com.bs.cloud.model;

import android.text.TextUtils;

import com.bs.cloud.Constants;
import com.bs.cloud.util.ImageUrlUtil;

public class RIMMembers extends BaseVo {
    public String id;
    public String nickName;
    public String imgUrl;
    public String isMaster; // "1" 为群主

    public boolean isMaster() {
        return TextUtils.equals(isMaster, "1");
    }

    /**
     * Returns an empty string, never null, when ImageUrlUtil yields null or empty.
     */
    public String getAvatar() {
        String url = ImageUrlUtil.getUrl(Constants.HttpImgUrl, imgUrl);
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url;
    }
}
