/*
 * Holds one receiver of a notification record, linking the record id to the receiver's id, name
 * and type.
 */
package com.bs.cloud.model.resident.inform;

import com.bs.cloud.model.BaseVo;

/**
 * 通知时的被通知人
 */

public class InformResidentVo extends BaseVo {
    public Long notificationRecordId;// 通知记录Id
    public Long notificationReceiverId; // 通知接收者Id
    public String receiver; // 接收者
    public String receiverName; // 接收者姓名
    public String receiverType; // 接收者类型
}
