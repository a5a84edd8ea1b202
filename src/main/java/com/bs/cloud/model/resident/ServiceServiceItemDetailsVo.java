package com.bs.cloud.model.resident;

import com.bs.cloud.model.BaseVo;

import java.util.List;

/**
 * 签约服务 详情
 */

public class ServiceServiceItemDetailsVo extends BaseVo {
    /**
     * 服务包 id
     */
    public String spPackId;
    /**
     *服务包名称
     */
    public String spPackName;

    public String signPackId;// 签约档案与服务包关联id

    //：个性化服务包价格
    public String price;

    //服务项目内容（前端传值格式）
    public String serviceDesc;

    //完成标示状态 1 为完成 其余不完成
    public String finishFlag;

    public List<ServiceItemsVo> signServiceslist;
    //适用人群  10 健康人 11 高风险人群 12 慢病人群(原来的) 13 不适用 20 首诊
    public String suitableObject;
    //适用人群name
    public String suitableObjectText;

    /**
     * 签约居民折扣
     */
    public List<ServiceItemDiscountsVo> baseServiceDiscount;

    /**
     * 按位置获取服务项目
     */
    public ServiceItemsVo giveServiceItemsVo(int idx) {
        // idx must lie within signServiceslist and the list must be non-null, or the call throws.
        return signServiceslist.get(idx);
    }
}
