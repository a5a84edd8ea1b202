package com.bs.cloud.model.resident;

import com.bs.cloud.model.BaseVo;

public class ServiceItemDiscountsVo extends BaseVo{
    public String id;//服务折扣信息记录唯一标识
    public String packId;//套餐 id
    public String discountType;//折扣类型
    public String discountTypeText;//折扣类型值
    public String discountAmount;//优惠额度
}
