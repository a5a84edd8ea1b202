package com.bs.cloud.model.banner;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;

/**
 * An advert of the home carousel: its picture (fileId on the image server), its order, and what a
 * tap opens (linkType 01/04 a web page at linkAddress, 02 an app page named by linkAddress,
 * 03 linkText as text).
 */
public class BannerVo extends BaseVo implements Comparable<BannerVo> {
    public String id;
    public String name;
    public String fileId;
    public int sort;
    public String linkType;
    public String linkAddress;
    public String linkText;

    @Override
    public int compareTo(@NonNull BannerVo o) {
        return sort < o.sort ? -1 : (sort == o.sort ? 0 : 1);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BannerVo)) {
            return false;
        }
        BannerVo o = (BannerVo) obj;
        return TextUtils.equals(id, o.id) && TextUtils.equals(name, o.name) && TextUtils.equals(fileId, o.fileId)
                && sort == o.sort && TextUtils.equals(linkType, o.linkType)
                && TextUtils.equals(linkAddress, o.linkAddress) && TextUtils.equals(linkText, o.linkText);
    }

    @Override
    public int hashCode() {
        return (id + "|" + fileId + "|" + sort).hashCode();
    }
}
