/*
 * Does the same job as DocVerVo for a resident, keyed by mpiId. toBase64 packs the public fields
 * as Base64 of their JSON. getInstance takes the payload after "data=" and returns null when the
 * payload is empty, cannot be decoded, is not valid JSON, or lacks an mpiId.
 */
package com.bs.cloud.model.barcode;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.model.BaseVo;

public class ResidentVerVo extends BaseVo {
    public String type = "2";//type 表示居民的身份信息，值2代表扫码添加
    public String mpiId;
    /**
     * Keeps the literal only up to its last underscore.
     */
    public String pCode = "hcn.chaoyang.doctor_android".substring(0, "hcn.chaoyang.doctor_android".lastIndexOf("_"));
    public String uid;

    public static ResidentVerVo getInstance(String base64) {
        if (base64 != null && base64.contains("data=")) {
            base64 = base64.substring(base64.indexOf("data=") + "data=".length(), base64.length());
            if (TextUtils.isEmpty(base64))
                return null;
            String str = null;
            try {
                str = new String(Base64.decode(base64.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(str))
                return null;
            ResidentVerVo vo;
            try {
                // Malformed JSON makes this method return null instead of letting the parse
                // exception escape.
                vo = JSON.parseObject(str, ResidentVerVo.class);
            } catch (Exception e) {
                return null;
            }
            return vo != null && !TextUtils.isEmpty(vo.mpiId) ? vo : null;
        }
        return null;
    }

    public String toBase64() {
        String json = JSON.toJSONString(this);
        String base64 = null;
        try {
            base64 = new String(Base64.encode(json.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
        }
        return base64;
    }
}
