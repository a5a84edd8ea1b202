/*
 * Holds, for the whole process, the access-control record, the SDK record, the user record and a
 * clock offset, all reached through a lazily created singleton. Each read of the access-control
 * record refreshes its timestamp, signature and ticket in place, so each getAcl call yields a
 * freshly signed value. setLSeaAclVo must run before either getter is used. Until setPoorTime is
 * called the offset is zero and the local clock is used unchanged.
 */
package com.selsalor.excalibur;

import com.alibaba.fastjson.JSON;
import com.selsalor.excalibur.model.LSeaAclVo;
import com.selsalor.excalibur.model.LSeaSdkVo;
import com.selsalor.excalibur.model.LSeaUserVo;
import com.selsalor.excalibur.utils.LSeaBase64;
import com.selsalor.excalibur.utils.LSeaLogUtils;
import com.selsalor.excalibur.utils.LSeaUtils;

import java.security.SecureRandom;

public class LseaOftenData {
    private static LseaOftenData oftenData = null;
    private LSeaAclVo lSeaAclVo = null;
    private LSeaSdkVo lSeaSdkVo = null;
    private LSeaUserVo userVo = null;
    /**
     * Offset subtracted from the local clock to get the signed timestamp. It is static, so one
     * value is shared by the process.
     */
    private static long poorTime;

    private LseaOftenData() {
    }

    public static LseaOftenData getInstance() {
        if (oftenData == null) {
            oftenData = new LseaOftenData();
        }
        return oftenData;
    }

    public void setLSeaAclVo(LSeaAclVo vo) {
        this.lSeaAclVo = vo;
        LSeaLogUtils.e("setLSeaAclVo()");
    }

    public LSeaAclVo getLSeaAclVo() {
        // Builds six random digits one at a time, so leading zeros are kept, for example "047193".
        // The result is appended to the token when the ticket is built.
        SecureRandom random = new SecureRandom();
        String num = "";
        for (int i = 0; i < 6; i++) {
            num = num + random.nextInt(10);
        }
        // Adjusted time: with a local clock of 1,000,500 ms and poorTime of 500, the timestamp
        // becomes 1,000,000.
        Long timestamp = System.currentTimeMillis() - poorTime;
        // The timestamp text is encrypted with the secret and the resulting string's bytes are
        // Base64-encoded. The ticket below uses the same secret over "token&digits".
        String signature = LSeaBase64.encodeBytes(LSeaUtils.getEncrypt(timestamp + "", lSeaAclVo.secret).getBytes());
        lSeaAclVo.signature = signature;
        lSeaAclVo.timstamp = timestamp + "";
        lSeaAclVo.ticket = LSeaUtils.getEncrypt(lSeaAclVo.token + "&" + num, lSeaAclVo.secret);
        LSeaLogUtils.e("getLSeaAclVo()");
        // Returns the shared object after changing it in place, so references obtained earlier
        // also see the new values.
        return lSeaAclVo;
    }

    public String getAcl() {
        // Signs the record afresh, serialises it to JSON and passes that through getEncode.
        return LSeaUtils.getEncode(JSON.toJSONString(getLSeaAclVo()));
    }

    public void setPoorTime(long poorTime) {
        LseaOftenData.poorTime = poorTime;
        LSeaLogUtils.e("setPoorTime()" + poorTime);
    }

    public long getPoorTime() {
        return poorTime;
    }

    public void setlSeaSdkVo(LSeaSdkVo vo) {
        this.lSeaSdkVo = vo;
        LSeaLogUtils.e("setlSeaSdkVo()" + this.lSeaSdkVo.toString());
    }

    public LSeaSdkVo getlSeaSdkVo() {
        return lSeaSdkVo;
    }

    public void setUserVo(LSeaUserVo vo) {
        this.userVo = vo;
    }

    public LSeaUserVo getUserVo() {
        // Creates an empty user record on first read, so this getter never returns null.
        if (this.userVo == null) {
            this.userVo = new LSeaUserVo();
        }
        return userVo;
    }
}
