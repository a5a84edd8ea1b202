package com.selverio.healthy.bean;

/**
 * One recent measurement as the server lists it.
 */
public class RecentItemDataBean {

    /** Device serial; "00" for a manual entry. */
    public String device_sn;
    public String measure_date;
    public String item_title;
    /** The value of a blood sugar. */
    public String measure_value;
    /** "low", "normal" or "high" of a blood sugar. */
    public String measure_tip;
    /** The value of weight, oxygen or temperature. */
    public String result;
    /** "low", "normal" or "high" of the other kinds. */
    public String resultTip;
    /** Systolic, diastolic and pulse of a blood pressure. */
    public String resultSsy;
    public String resultSzy;
    public String resultMbs;
    /** Steps. */
    public int resultBs;
}
