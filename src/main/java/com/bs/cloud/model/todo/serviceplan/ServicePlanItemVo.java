/*
 * Holds one service item of a signed service plan with its selection state, and two getters that
 * turn the person count and remaining times into display text.
 */
package com.bs.cloud.model.todo.serviceplan;

import com.bs.cloud.model.BaseVo;

public class ServicePlanItemVo extends BaseVo {

    public int personCount;

    public int signServiceId; // 签约服务Id
    public String appointmentFlag;
    public String finishFlag;
    public String serviceName;
    public int times;
    public int remainTimes;
    public String tel;
    public String helpDoc;
    public String serviceDesc;

    public int signPackId;
    public String spPackName; // 服务包名称
    public int spPackId; // 服务包Id

    public int spServiceId; // 服务Id

    public boolean isSelected = false;

    /**
     * A zero count returns empty text so nothing shows, while 3 gives "3人".
     */
    public String getCount() {
        if (personCount == 0) {
            return "";
        } else {
            return String.valueOf(personCount) + "人";
        }
    }

    public String getRemainTimes() {
        return String.valueOf(remainTimes) + "次";
    }

}
