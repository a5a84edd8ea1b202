package com.bs.cloud.model.event;

import com.bs.cloud.activity.app.home.appoint.appointDocList.AppointDocListDateVo;

/**
 * A day (or all days) was picked on the doctors-by-date page.
 */
public class AppointDocListSelectEvent {
    public AppointDocListDateVo vo;
    public boolean isAll;
}
