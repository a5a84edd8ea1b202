package com.bs.cloud.model;

import com.bs.cloud.Constants;
import com.bs.cloud.util.ImageUrlUtil;

/**
 * A chat group: id, name and picture.
 */
public class RIMGroup extends BaseVo {
    public String groupId;
    public String groupName;
    public String avatarFileId;

    /**
     * The picture's address; "" when the group has none.
     */
    public String getAvatar() {
        String url = ImageUrlUtil.getUrl(Constants.HttpImgUrl, avatarFileId);
        return url == null ? "" : url;
    }
}
