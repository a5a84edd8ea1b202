/*
 * Holds one fee line of a package and formats its amount with a ￥ prefix, alone or after its type
 * label.
 */
package com.bs.cloud.model.servicepackage;

import com.bs.cloud.model.BaseVo;
import com.dallavan.baselib.util.NumUtil;
import com.dallavan.baselib.util.StringUtil;

/**
 * 服务包的价格 一般是 基础包服务费 治疗费用 护理费用
 */
public class ServicePackagePriceVo extends BaseVo {
    public long id;
    public long packId;
    public String discountType;//折扣类型：基础包服务费、治疗费用、护理费用
    public String discountTypeText;
    public double discountAmount;//折扣金额

    public String getPriceStr() {
        return "￥" + NumUtil.numberFormat(discountAmount);

    }

    public String getText() {
        // Joins the label and getPriceStr with ": ", after passing discountTypeText through
        // StringUtil.notNull.
        return StringUtil.notNull(discountTypeText) + ": " + getPriceStr();
    }
}
