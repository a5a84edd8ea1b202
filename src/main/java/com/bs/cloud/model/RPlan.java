package com.bs.cloud.model;

import com.bs.cloud.model.appoint.AppointNumVo;
import com.bs.cloud.model.appoint.RegplansVo;
import com.dallavan.baselib.util.StringUtil;

import java.util.ArrayList;

/**
 * One day's row of a department's plan list: the day, its morning and afternoon plans, their
 * numbers once loaded, and which of the two lists is open.
 */
public class RPlan extends BaseVo {
    public String week;
    public String date;
    public RegplansVo am;
    public RegplansVo pm;
    public ArrayList<AppointNumVo> amAppointNumVos;
    public ArrayList<AppointNumVo> pmAppointNumVos;
    public boolean amListOpen;
    public boolean pmListOpen;

    /**
     * True when the morning or the afternoon has numbers.
     */
    public boolean isEnable() {
        return (am != null && am.hasNum()) || (pm != null && pm.hasNum());
    }

    public String getAmNum() {
        return getNum(am);
    }

    public String getPmNum() {
        return getNum(pm);
    }

    /**
     * "医事服务费" and the fee for a plan with numbers, else "无号源".
     */
    private static String getNum(RegplansVo plan) {
        if (plan == null || plan.totalCount <= 0) {
            return "无号源";
        }
        return "医事服务费" + StringUtil.notNull(plan.getFeeStr());
    }
}
