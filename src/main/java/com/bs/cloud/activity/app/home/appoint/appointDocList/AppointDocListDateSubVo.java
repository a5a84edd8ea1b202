package com.bs.cloud.activity.app.home.appoint.appointDocList;

import com.bs.cloud.model.BaseVo;

import java.util.Calendar;

/**
 * One day of the doctors-by-date page and whether it is the picked one.
 */
public class AppointDocListDateSubVo extends BaseVo {
    public Calendar calendar;
    public boolean selected;
}
