/*
 * Describes a service package with an isSelected flag, a ￥-prefixed price, its default label
 * groups as ResidentLabelVo objects, and equality by spPackId. gainLabelList pairs two
 * comma-separated strings position by position. equals ignores every field except spPackId, so two
 * instances with the same spPackId but different data compare equal.
 */
package com.bs.cloud.model.servicepackage;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.resident.label.ResidentLabelVo;
import com.dallavan.baselib.util.NumUtil;

import java.util.ArrayList;

/**
 * 服务包Vo
 *
 */
public class ServicePackageVo extends BaseVo {
    public int signPackId;//service_id
    public int packId;//服务包id
    public String packCode;//服务包code
    public String packDesc;//服务包描述
    public String suitableObject;//适合对象
    public String suitableObjectText;//适合对象
    public String mpiId;//服务者id
    public String spPackName;//服务包名称
    public String spTypeText;//服务方类型Text
    public String spType;//服务方类型
    public String spId;//服务方id
    public String createUser;// 创建者
    public String createDt;// 创建时间
    public String tenantId;//租户
    public String status;//包状态 0失效 1可用
    public String startDt;//开始时间
    public double price;//价格
    public int spPackId;//医生代签service_id
    public int validPeriod;//有效期

    public String defaulGroupCodes;//默认标签组
    public String defaulGroupNames;//默认标签组名

    //选择包时改变
    public boolean isSelected;

    public String getPriceStr() {
        return "￥" + NumUtil.numberFormat(price);
    }

    /**
     * Returns null when either string is empty or the piece counts differ: codes "a,b" with names
     * "x,y" give labels (a,x) and (b,y), while "a,b" with "x" gives null.
     */
    public ArrayList<ResidentLabelVo> gainLabelList() {
        if (TextUtils.isEmpty(defaulGroupCodes) || TextUtils.isEmpty(defaulGroupNames)) {
            return null;
        }
        String[] codes = defaulGroupCodes.split(",");
        String[] names = defaulGroupNames.split(",");
        if (codes.length != names.length) {
            return null;
        }
        ArrayList<ResidentLabelVo> labels = new ArrayList<>();
        for (int i = 0; i < codes.length; i++) {
            labels.add(new ResidentLabelVo(codes[i], names[i]));
        }
        return labels;
    }

    @Override
    public boolean equals(Object obj) {
        ServicePackageVo obj2 = (ServicePackageVo) obj;
        return this.spPackId == obj2.spPackId;
    }
}
