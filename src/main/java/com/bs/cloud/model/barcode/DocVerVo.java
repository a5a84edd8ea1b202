/*
 * Packs a docId and uid for the scan-to-add-doctor QR code as Base64 of their JSON form, and
 * unpacks them again. toBase64 writes only the payload. getInstance reads the payload from
 * whatever follows "data=" in its input, so that marker must be placed before the output for it to
 * round-trip.
 */
package com.bs.cloud.model.barcode;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.model.BaseVo;

/**
 * Des:扫码加医生
 */
public class DocVerVo extends BaseVo {
    public String type = "3";//3、根据二维码扫码添加医生
    public String docId;//医生的Id
    /**
     * Set to the literal cut just before its last underscore, so the part after that underscore is
     * dropped.
     */
    public String pCode = "hcn.chaoyang.doctor_android".substring(0, "hcn.chaoyang.doctor_android".lastIndexOf("_"));
    public String uid;

    public DocVerVo() {
    }

    public DocVerVo(String uid) {
        this.uid = uid;
    }

    public DocVerVo(String uid, String docId) {
        this.uid = uid;
        this.docId = docId;
    }

    public static DocVerVo getInstance(String base64) {
        if (base64 != null && base64.contains("data=")) {
            // Only the text after the first "data=" is read. An empty tail, a Base64 or charset
            // failure, or an empty decoded string all return null.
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
            DocVerVo vo = JSON.parseObject(str, DocVerVo.class);
            // A parsed object without a docId is rejected, so callers get either a usable docId or
            // null.
            return vo != null && !TextUtils.isEmpty(vo.docId) ? vo : null;
        }
        return null;
    }

    public String toBase64() {
        // Serializes the public fields (type, docId, pCode, uid) and encodes the UTF-8 bytes with
        // NO_WRAP, so no line breaks appear. It returns null if encoding throws.
        String json = JSON.toJSONString(this);
        String base64 = null;
        try {
            base64 = new String(Base64.encode(json.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
        }
        return base64;
    }
}
