/*
 * Holds one feedback entry and its reply; both times are kept as strings, unlike the Long
 * timestamps in the order models.
 */
package com.bs.cloud.model.my.feedback;

import com.bs.cloud.model.BaseVo;

public class MyFeedbacksVo extends BaseVo {

    public String id;
    public String avatar;
    public String statusType; //反馈状态
    public String createDt; //反馈时间
    public String content; //反馈内容
    public String replyContent; //回复内容
    public String replyDt; //回复时间
}
