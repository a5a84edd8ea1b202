package com.bs.cloud.model.my.workrecord;

import com.bs.cloud.model.BaseVo;

public class RecordListVo extends BaseVo {
    /**
     * flag : 0
     * number : 10
     * type : G0200
     * targetId : 1
     * tarVal : 10
     * targetName : 慢病自我评估率
     */
    public String flag;
    public String number;
    public String type;
    public int targetId;
    public int tarVal;
    public String targetName;
}
