package com.selverio.healthy.bean;

import java.io.Serializable;

/**
 * A kind of measured item the server knows, by its sn and title (as 收缩压).
 */
public class ItemTypeBean implements Serializable {

    public String sn;
    public String title;
}
