package com.bs.cloud.model.appoint.his;

import com.bs.cloud.model.BaseVo;
import com.dallavan.baselib.util.NumUtil;

/**
 * An appointment's detail: the record, its fee and place, and whether its org is still one the
 * app can book.
 */
public class AppointDetailVo extends BaseVo {
    public AppointHisVo record;
    public double charge;
    public String address;
    public boolean containOrg;

    public String getFeeStr() {
        return "￥" + NumUtil.numberFormat(charge);
    }
}
