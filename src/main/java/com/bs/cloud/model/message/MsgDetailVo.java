package com.bs.cloud.model.message;

import com.bs.cloud.model.BaseVo;

/**
 * One notification of a message list: its id and code, business type, text, send time, the
 * extras a tap hands on (JSON), and whether it is ticked for deleting.
 */
public class MsgDetailVo extends BaseVo {
    public String notificationId;
    public String notificationCode;
    public String businessType;
    public String content;
    public Long sendTime;
    public String extras;
    public boolean isSelected;
}
