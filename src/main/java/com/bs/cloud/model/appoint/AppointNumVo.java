package com.bs.cloud.model.appoint;

import com.bs.cloud.model.BaseVo;
import com.dallavan.baselib.util.StringUtil;

/**
 * One number (time slot) of a plan: its id, from and to times, and how many are left.
 */
public class AppointNumVo extends BaseVo {
    public String timeId;
    public String startTime;
    public String endTime;
    public int availableCount;

    /**
     * The slot's times, for example 08:00-08:30.
     */
    public String getName() {
        return StringUtil.notNull(startTime) + "-" + StringUtil.notNull(endTime);
    }

    public String getInfo() {
        return isAppoint() ? "余" + availableCount : "约满";
    }

    public boolean isAppoint() {
        return availableCount > 0;
    }
}
