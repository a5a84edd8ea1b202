package com.bs.cloud.push;

import com.bs.cloud.model.BaseVo;

/**
 * A pushed message: its type ("sso": signed in elsewhere), title and text.
 */
public class PushInfo extends BaseVo {
    public String type;
    public String title;
    public String description;
}
