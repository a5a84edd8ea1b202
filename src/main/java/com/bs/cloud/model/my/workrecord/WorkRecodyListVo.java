/*
 * Represents one group of work records: a type code, a display name and the group's record list.
 * The two extra fields, saveTime and targetPname, do not appear in the sample payload above and
 * are kept alongside the server data.
 */
package com.bs.cloud.model.my.workrecord;

import com.bs.cloud.model.BaseVo;

import java.util.List;

/**
 * type : 02
 * name : 签约服务
 * recordList : [{"flag":"0","number":"0","type":"G0200","targetId":1,"tarVal":"10","targetName":"慢病自我评估率"},{"flag":"0","number":"0","type":"G0200","targetId":2,"tarVal":"84","targetName":"一般体检率"},{"flag":"0","number":"0","type":"G0200","targetId":3,"tarVal":"36","targetName":"生活方式与健康指导率"},{"flag":"0","number":"0","type":"G0200","targetId":4,"tarVal":"36","targetName":"中医体质辨识率"},{"flag":"0","number":"0","type":"G0200","targetId":5,"tarVal":"4","targetName":"健康管理记录同步率"},{"flag":"0","number":"0","type":"G0200","targetId":6,"tarVal":"2","targetName":"健康教育记录同步率"},{"flag":"0","number":"0","type":"G0200","targetId":7,"tarVal":"4","targetName":"年内完成重点人群健康管理率"},{"flag":"0","number":0,"type":"G02","targetId":8,"tarVal":"1","targetName":"残疾人"},{"flag":"0","number":0,"type":"G02","targetId":9,"tarVal":"1","targetName":"眼病眼残"},{"flag":"0","number":0,"type":"G02","targetId":10,"tarVal":"2","targetName":"肿瘤患者"},{"flag":"0","number":0,"type":"G02","targetId":11,"tarVal":"1","targetName":"糖尿病"},{"flag":"0","number":0,"type":"G02","targetId":12,"tarVal":"1","targetName":"高血压"},{"flag":"0","number":0,"type":"G02","targetId":13,"tarVal":"1","targetName":"冠心病"},{"flag":"0","number":0,"type":"G02","targetId":14,"tarVal":"5","targetName":"其他("},{"flag":"0","number":0,"type":"G02","targetId":15,"tarVal":"1","targetName":"老年人健康管理记录同步率"},{"flag":"0","number":0,"type":"G02","targetId":16,"tarVal":"8","targetName":"脑血管疾病"},{"flag":"0","number":0,"type":"G02","targetId":17,"tarVal":"17","targetName":"健康管理公共卫生服务结构比例"},{"flag":"0","number":0,"type":"G02","targetId":18,"tarVal":"83","targetName":"健康管理中医药遗传制服务结构比例"}]
 */

public class WorkRecodyListVo extends BaseVo {
    /**
     * Group code such as "02" in the sample; the records inside carry their own longer type codes
     * like "G0200" or "G02".
     */
    public String type;
    /**
     * Display title shown for the whole group.
     */
    public String name;
    /**
     * Each entry pairs a target (targetId, targetName) with a count in number, a value in tarVal
     * and a flag.
     */
    public List<RecordListVo> recordList;

    /**
     * 自己添加
     */
    public  String saveTime;
    public String  targetPname;//父级name
}
