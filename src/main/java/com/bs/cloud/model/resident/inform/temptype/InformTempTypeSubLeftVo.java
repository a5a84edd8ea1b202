/*
 * Groups the notification templates of one business type under its name, with a flag that marks
 * whether the whole group is selected.
 */
package com.bs.cloud.model.resident.inform.temptype;

import com.bs.cloud.model.BaseVo;

import java.util.List;

public class InformTempTypeSubLeftVo extends BaseVo {
    public String businessType;
    public String businessName;
    public List<InformTempTypeSubRightVo> notificationDefs;
    public boolean isSelected;

}
