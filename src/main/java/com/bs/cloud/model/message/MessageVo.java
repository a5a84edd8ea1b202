package com.bs.cloud.model.message;

import com.bs.cloud.model.BaseVo;

/**
 * 消息实体类
 *
 */

public class MessageVo extends BaseVo {
    public String businessType;//	String	审核消息 ，；公告消息 msg
    public int count;//	Integer	消息数量
    public String businessName;//	String	展示的消息头
    public String title;//	String	消息标题
    public String content;//	String	内容
    /**
     * Primitive long, so a missing send time reads as 0 rather than null.
     */
    public long sendTime;//	DateTime	消息通知日期

}
