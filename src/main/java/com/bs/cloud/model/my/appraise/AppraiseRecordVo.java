/*
 * Holds one appraisal with its business link, author, content, optional follow-up and level, plus
 * a formatter for the appraisal date.
 */
package com.bs.cloud.model.my.appraise;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;

public class AppraiseRecordVo extends BaseVo {
    public String businessId;//业务id
    public String businessType;//业务类型
    public String businessName;//业务名称
    public String tenantId;//租户号
    public String userId;//评价人
    public String userName;//评价人名字
    /**
     * Boxed Long, so an absent time stays null and giveAddTime can detect it.
     */
    public Long addTime;//评价时间
    public String content;//内容
    public String appendFlag;//是否追评
    public String appendContent;//追评内容
    public Long appendTime;//追评时间

    public int level;//评价等级

    /**
     * Returns an empty string when addTime is null, otherwise the timestamp formatted by DateUtil
     * as yyyy-MM-dd.
     */
    public String giveAddTime() {
        if (addTime == null) return "";
        return DateUtil.getDateTime("yyyy-MM-dd", addTime);
    }

}
