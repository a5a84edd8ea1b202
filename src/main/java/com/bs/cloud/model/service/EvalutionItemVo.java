/*
 * One item of a service evaluation; isAppendFlage is true only when appendFlag is 1, which marks
 * an appended item.
 */
package com.bs.cloud.model.service;

import com.bs.cloud.model.BaseVo;

public class EvalutionItemVo extends BaseVo {
    public String id;
    public String content;
    public String level;
    public String recordId;
    public String orderNum;
    public String itemId;
    //是否被追加状态  0初始状态  1被追加评价项
    public int appendFlag;

    public boolean isAppendFlage() {
        return appendFlag == 1;
    }

}
