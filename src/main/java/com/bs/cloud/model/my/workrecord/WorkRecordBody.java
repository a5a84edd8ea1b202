/*
 * Holds a work-record response: a status code string and the list of record groups. In the sample
 * payload the first group lists targets with counts, while the later groups list visits carrying
 * name, actionFrom and saveTime keys; RecordListVo declares none of those three, and
 * WorkRecodyListVo has its own saveTime field.
 */
package com.bs.cloud.model.my.workrecord;

import com.bs.cloud.model.BaseVo;

import java.util.List;

/**
 * code : 200
 * body : [{"type":"02","name":"签约服务","recordList":[{"flag":"0","number":"3","type":"G0200","targetId":1,"tarVal":"10","targetName":"慢病自我评估率"},{"flag":"0","number":"0","type":"G0200","targetId":2,"tarVal":"84","targetName":"一般体检率"},{"flag":"0","number":"0","type":"G0200","targetId":3,"tarVal":"36","targetName":"生活方式与健康指导率"},{"flag":"0","number":"0","type":"G0200","targetId":4,"tarVal":"36","targetName":"中医体质辨识率"},{"flag":"0","number":"2","type":"G0200","targetId":5,"tarVal":"4","targetName":"健康管理记录同步率"},{"flag":"1","number":"3","type":"G0200","targetId":6,"tarVal":"2","targetName":"健康教育记录同步率"},{"flag":"0","number":"3","type":"G0200","targetId":7,"tarVal":"4","targetName":"年内完成重点人群健康管理率"},{"flag":"0","number":"0","type":"G02","targetId":8,"tarVal":"1","targetName":"残疾人"},{"flag":"0","number":"0","type":"G02","targetId":9,"tarVal":"1","targetName":"眼病眼残"},{"flag":"0","number":"0","type":"G02","targetId":10,"tarVal":"2","targetName":"肿瘤患者"},{"flag":"0","number":"0","type":"G02","targetId":11,"tarVal":"1","targetName":"糖尿病"},{"flag":"0","number":"0","type":"G02","targetId":12,"tarVal":"1","targetName":"高血压"},{"flag":"0","number":"0","type":"G02","targetId":13,"tarVal":"1","targetName":"冠心病"},{"flag":"0","number":"0","type":"G02","targetId":14,"tarVal":"5","targetName":"其他("},{"flag":"0","number":"0","type":"G02","targetId":15,"tarVal":"1","targetName":"老年人健康管理记录同步率"},{"flag":"0","number":"0","type":"G02","targetId":16,"tarVal":"8","targetName":"脑血管疾病"},{"flag":"0","number":"0","type":"G02","targetId":17,"tarVal":"17","targetName":"健康管理公共卫生服务结构比例"},{"flag":"0","number":"0","type":"G02","targetId":18,"tarVal":"83","targetName":"健康管理中医药遗传制服务结构比例"}]},{"type":"030205","name":"随访服务","recordList":[{"type":"030205","name":"传染病随访","actionFrom":"CommDoctor","saveTime":"2018-06-26 17:15:15"},{"type":"030205","name":"肺结核初始随访","actionFrom":"CommDoctor","saveTime":"2018-06-26 17:15:54"},{"type":"030205","name":"肺结核督导管理","actionFrom":"CommDoctor","saveTime":"2018-06-26 17:16:05"},{"type":"030205","name":"慢病初始","actionFrom":"CommDoctor","saveTime":"2018-06-26 17:16:20"},{"type":"030205","name":"慢病管理","actionFrom":"CommDoctor","saveTime":"2018-06-26 17:16:33"}]},{"type":"031103","name":"就診服务","recordList":[{"type":"031103","name":"社区诊疗","actionFrom":"HospitalNurse","saveTime":"2018-06-12 14:48:35"}]}]
 */

public class WorkRecordBody extends BaseVo{
    /**
     * Kept as a String, while the sample writes 200 without quotes.
     */
    public String code;
    /**
     * Groups in server order, each with its own type and recordList; in the sample, type "02"
     * holds 18 target records, type "030205" holds 5 visit records and type "031103" holds 1.
     */
    public List<WorkRecodyListVo> body;
}
