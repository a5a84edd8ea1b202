/*
 * One message entry in a consult conversation: who sent it, the content and its type, read state,
 * attachments, and the sender's age and sex.
 */
package com.bs.cloud.model.consult;

import com.bs.cloud.model.BaseVo;
import com.dallavan.baselib.util.StringUtil;

public class ConsultDetailSubVo extends BaseVo {

    public int consultRecordDetailId;
    public String consultRecordId;
    public String consultServiceRecordId;
    public String content;
    public String contentType;
    public String operateUser;
    public String operateUserName;
    public String operateUserPicture;
    public String operaterType;
    public int readFlag;
    public String selfFlag;
    public String pictureFileIdString;
    public Long operateTime;
    public String voiceImageFile;
    public String ageStr;
    public String age;
    public String sex;

    /**
     * Prefers ageStr. Otherwise it appends 岁 to age, so "30" gives "30岁". It returns null when
     * both are empty.
     */
    public String getAge() {
        return !StringUtil.isEmpty(ageStr) ? ageStr : StringUtil.isEmpty(age) ? null : age + "岁";
    }
}
