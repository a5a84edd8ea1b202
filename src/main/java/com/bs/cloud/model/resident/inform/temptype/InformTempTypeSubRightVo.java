/*
 * Carries one notification template inside a business-type group, with the same fields as
 * InformTempVo except for the image path list.
 */
package com.bs.cloud.model.resident.inform.temptype;

import com.bs.cloud.model.BaseVo;

public class InformTempTypeSubRightVo extends BaseVo {
    public Long notificationDefineId;
    public String notificationType;
    public String notificationCode;
    public String notificationName;
    public String businessType;
    public String businessTypeText;
    public String conditionName;
    public String content;
    public String status;
    public String tenantId;
    /**
     * Selection flag for this template within its group; it is false until set.
     */
    public boolean isSelected;
}
