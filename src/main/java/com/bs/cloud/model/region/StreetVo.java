/*
 * A street option as a key with display text.
 */
package com.bs.cloud.model.region;

import com.bs.cloud.model.BaseVo;

public class StreetVo extends BaseVo {
    public String key;
    public String text;
}
