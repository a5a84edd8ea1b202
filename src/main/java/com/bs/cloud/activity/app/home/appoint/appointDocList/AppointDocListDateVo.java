package com.bs.cloud.activity.app.home.appoint.appointDocList;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

/**
 * The days of the doctors-by-date page, the picked one (curPostion, -1 none), and whether the
 * page may still reload them.
 */
public class AppointDocListDateVo extends BaseVo {
    public ArrayList<AppointDocListDateSubVo> subVos;
    public int curPostion = -1;
    public boolean canUpdate = true;
}
