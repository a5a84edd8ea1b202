package com.selverio.healthy.bean;

import java.io.Serializable;

/**
 * One measured item of a device's upload, with its normal range and its judgement
 * ("low", "normal", "high").
 */
public class Items implements Serializable {

    public String itemSn;
    public String itemTitle;
    public String measureValue;
    public String measureUnits;
    public String measureTip;
    public float upper;
    public float lower;
}
