/*
 * Describes one executed service record and turns its raw fields into display values:
 * comma-separated attachment IDs become a list, timestamps become formatted strings, and
 * evaluationFlag is tested against 0, 1 and 2. The date getters return an empty string for a null
 * timestamp; the execution date shows only the day, while the creation date also shows hours and
 * minutes.
 */
package com.bs.cloud.model.service;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录服务执行
 */

public class ServiceRecordVo extends BaseVo {
    public String exeId;//服务记录ID
    public String orgId;//执行服务的机构

    public String spServiceId;//服务人员表ID
    public String spPackId;//服务商服务包表ID
    public String spPackName;//服务包名称
    public String serviceId;//服务度的项目表ID
    public String serviceName;//服务项目名称（包名称+_+名称）
    public String exeUserId;//执行人ID
    public String exeUserName;//执行人名称
    public String exeWay;//执行方式（微信、电话，上门）
    public String exeWayText;//执行方式（微信、电话，上门）
    public String personName;//服务人员名称
    public String exeAddr;//执行地址
    public String mpiId;
    public String tenantId;
    public Long exeDt;//执行时间
    public String exeDesc;//执行内容
    public String serviceExecAttaIds;//附件列表
    public String status;//服务执行状态0:未支付1:成功2:失败
    public String createUser;//创建人
    public Long createDt;//创建时间
    public String signPackId;//签约服务包ID


    /**
     * 0 未评价   1 首次评价  2追加评价
     */
    public int evaluationFlag;//评价标志
    public String teamId;

    public List<String> giveAttaIds() {
        // Returns null rather than an empty list when no IDs are stored, so callers must check for
        // null.
        if (StringUtil.isEmpty(serviceExecAttaIds)) {
            return null;
        }
        List<String> attas = new ArrayList<>();
        // Pieces that StringUtil.isEmpty rejects are skipped, so "12,,34" yields ["12", "34"].
        for (String str : serviceExecAttaIds.split(",")) {
            if (!StringUtil.isEmpty(str)) {
                attas.add(str);
            }
        }
        return attas;
    }

    public String giveExeDate() {
        if (exeDt == null) {
            return "";
        }
        return DateUtil.getDateTime("yyyy-MM-dd", exeDt);
    }

    public String giveCreateDate() {
        if (createDt == null) {
            return "";
        }
        return DateUtil.getDateTime("yyyy-MM-dd HH:mm", createDt);
    }


    //未评价
    public boolean noEvaluation() {
        // A flag outside 0 to 2 makes all three of these checks false.
        return evaluationFlag == 0;
    }

    //首次评价
    public boolean fristEvaluation() {
        return evaluationFlag == 1;
    }

    //追加评价
    public boolean twoEvaluation() {
        return evaluationFlag == 2;
    }


}
