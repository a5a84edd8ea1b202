package com.bs.cloud.model.my.dynamic;

import com.bs.cloud.model.BaseVo;

/**
 * A published news item; createDt defaults to 0 when unset.
 */
public class DynamicVo extends BaseVo {
    public String newsId; //新闻ID
    public String content; // 标题
    public String doctorId; // 发布者
    public int permission; //查看权限 0不限、 1我的关注
    public String createUser;
    public long createDt; //发布时间
}
