package com.bs.cloud.model.resident.sign;

import com.bs.cloud.model.BaseVo;

/**
 * 签约相关证件
 */
public class SignCertificateVo extends BaseVo {
    /**
     * Certificate used for signing; its type and its source each come as a code plus a text.
     */
    public String certificateNo;// 证件号
    public String certificateType;// 证件类型编码代码
    public String certificateTypeText;// 证件类型名称
    public String source;// 身份证号： 户口
    public String sourceText;// 来源文本
}
