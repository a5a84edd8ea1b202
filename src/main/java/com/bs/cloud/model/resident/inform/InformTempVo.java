/*
 * Plain data holder for one notification template: its definition id, type, code, name, business
 * type, content and status, plus a selection flag and image paths.
 */
package com.bs.cloud.model.resident.inform;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

public class InformTempVo extends BaseVo {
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
    public boolean isSelected;
    /**
     * Stays null until assigned, so code that reads it must check for null first.
     */
    public ArrayList<String> imgPath;
}
