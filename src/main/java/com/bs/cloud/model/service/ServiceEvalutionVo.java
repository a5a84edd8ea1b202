/*
 * Holds a service evaluation and its items, with helpers that format its two timestamps and split
 * the items into first-round and appended groups. Both date getters return an empty string for a
 * null timestamp and otherwise format it with DateUtil as yyyy-MM-dd. The split reads each item's
 * own appendFlag, while isSecondEvaluate reads this record's appendFlag, so the two flags are
 * separate.
 */
package com.bs.cloud.model.service;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceEvalutionVo extends BaseVo {

    public static final int FIRST_EVALUATE = 0;//首次评价
    /**
     * The value isSecondEvaluate tests on appendFlag.
     */
    public static final int SECOND_EVALUATE = 1;//追加评价

    public String id;
    public String businessType;
    public String businessId;
    public String userId;
    public String userName;
    public String productCode;
    public String content;
    public Long addTime;
    public String objectId;
    public String objectType;
    public String tenantId;
    public String defineId;
    public int addEvaluationFlag;
    public int appendFlag;
    public String appendContent;
    public Long appendTime;

    public List<EvalutionItemVo> list;

    public String giveAddTime() {
        if (addTime == null) {
            return "";
        }
        return DateUtil.getDateTime("yyyy-MM-dd", addTime);
    }

    public String giveAppendTime() {
        if (appendTime == null) {
            return "";
        }
        return DateUtil.getDateTime("yyyy-MM-dd", appendTime);
    }

    //是否可以评价
    public boolean isCanEvaluate() {
        return addEvaluationFlag == 1;
    }

    /**
     * 是否是追加评价
     */
    public boolean isSecondEvaluate() {
        return appendFlag == SECOND_EVALUATE;
    }

    /**
     * 获得首次评价信息
     */
    public List<EvalutionItemVo> giveFirstRecord() {
        // Builds a new list on each call and leaves this.list unchanged; items with any appendFlag
        // other than 1, for example 0 or 2, land here in their original order.
        List<EvalutionItemVo> list = new ArrayList<>();
        for (EvalutionItemVo evalutionItemVo : this.list) {
            if (!evalutionItemVo.isAppendFlage()) {
                list.add(evalutionItemVo);
            }
        }
        return list;
    }

    /**
     * 获得追加评价信息
     */
    public List<EvalutionItemVo> giveSecondRecord() {
        // Takes exactly the items that giveFirstRecord leaves out, so the two lists together hold
        // each item once.
        List<EvalutionItemVo> list = new ArrayList<>();
        for (EvalutionItemVo evalutionItemVo : this.list) {
            if (evalutionItemVo.isAppendFlage()) {
                list.add(evalutionItemVo);
            }
        }
        return list;
    }


}
