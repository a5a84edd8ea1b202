/*
 * Carries the fields resent after uploading the ID-card, handheld and signature pictures.
 */
package com.bs.cloud.model.confirmsign;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;

/**
 * 上传图片后重新提交基础信息
 */
public class SignSubmitExtraVo extends BaseVo {
    public Integer id;
    public String mpiId;
    public String tenantId;
    public Integer signId;
    public String idCardPicFront;
    public String idCardPicCon;
    public String handheldPicFront;
    public String handheldPicCon;
    public String autograph;
    public String faceSignDate;

    /**
     * Returns null or empty as it is; otherwise keeps at most the first 10 characters, so a
     * 16-character date-time is cut to its date part.
     */
    public String getFaveSignDate() {
        if (TextUtils.isEmpty(faceSignDate)) {
            return faceSignDate;
        }
        return faceSignDate.length() > 10 ? faceSignDate.substring(0, 10) : faceSignDate;
    }
}
