package com.bs.cloud.model.resident.inform;

import com.bs.cloud.model.BaseVo;

/**
 * One sent notification: its definition fields together with the record's own id, time and
 * attachments.
 */
public class InfoRecordVo extends BaseVo {
    public Long notificationDefineId;// 通知id
    public String notificationType;// 信息类型0平台1短信
    public String notificationTypeText;// 信息类型文本
    public String notificationCode;// 通知编码
    public String notificationName;// 通知名称
    public String businessType;// 所属业务类型(父类)
    public String businessName;// 业务名称
    public String sendertype;// 发送者类型
    public String sender;// 发送者
    public String senderName;// 发送者名称
    public String sendertypeText;// 发送者类型文本
    public String content;// 内容
    public String tenantId;// 租户id
    public Long notificationRecordId;// 记录主键id
    public Long sendTime;
    /**
     * A primitive, so it is 0 rather than null when not set.
     */
    public int sendPersonCount;// 已发送人数
    public String notificationRecordAttas;// 附件列表
}
