/*
 * Turns a raw response string into a ResultModel. It records code and msg, returns a separate
 * model for code -6, and marks non-200 responses as rejected when code checking is asked for.
 * Otherwise it AES-decrypts the value under the chosen data key and binds it with fastjson to the
 * given class, as a list or a single object depending on the decrypted text. statue records the
 * outcome: 1 accepted, 3 rejected code, 2 parse or decrypt failure, -6 from the filter. A single
 * shared instance is created lazily through the holder class.
 */
package com.bs.cloud.net.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.util.AESUtils;
import com.dallavan.baselib.dev.SelfLogger;
import com.dallavan.baselib.log.AppLogger;
import com.dallavan.baselib.log.LongLog;
import com.dallavan.baselib.model.http.ResultModel;

public class Parser {
    static final String CODE = "code";
    static final String MSG = "msg";
    static final String DATA = "body";
    static final String PRO = "properties";

    /**
     * Shape tags returned by getDataType and switched on after decryption.
     */
    private static final int LIST = 1;//list
    private static final int OBJECT = 2;//object
    private static final int BASE = 3;//BASE

    private Parser() {
    }

    public static Parser getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public ResultModel parserData(String jsonStr, Class clazz) {
        return parserSpData(jsonStr, clazz, DATA, "", true);
    }

    public ResultModel parserSpData(String jsonStr, Class clazz, String id, boolean needCode) {
        return parserSpData(jsonStr, clazz, id, "", needCode);
    }

    /**
     * Only the first character is checked, so "[{...}]" gives LIST, "{...}" gives OBJECT, and
     * "42", a quoted string or text with leading whitespace gives BASE.
     */
    private int getDataType(String jsonStr) {
        int dataType;
        if (jsonStr.startsWith("{")) {
            dataType = OBJECT;
        } else if (jsonStr.startsWith("[")) {
            dataType = LIST;
        } else {
            dataType = BASE;
        }
        return dataType;
    }

    /**
     * Holds the latest decrypted payload; as a field of the single shared instance, it is
     * overwritten by every parse.
     */
    private String decrypt;

    public ResultModel parserSpData(String jsonStr, Class clazz, String id, String subListKeyId, boolean needCode) {
        // A null string is logged through AppLogger and produces an empty model with default
        // status and no data.
        if (jsonStr != null) {
            SelfLogger.OUT_LOG += "<font color='red'>--> Result JSON :</font><p>" + jsonStr + "<p>";
            LongLog.json(jsonStr);
        } else {
            AppLogger.e(jsonStr);
        }
        ResultModel model = new ResultModel();
        if (jsonStr == null) {
            return model;
        }
        try {
            model.json = jsonStr;
            JSONObject jsonObj = JSON.parseObject(jsonStr);
            // A missing code key yields -88, which later counts as a rejected code when needCode
            // is true.
            int code = getCode(jsonObj);
            model.setCode(code);
            if (jsonObj.containsKey(MSG)) {
                model.message = jsonObj.getString(MSG);
            }
            // The filter runs before the needCode check, so code -6 returns the filter model even
            // when code checking is off; that model has no json or data.
            ResultModel filterModel = doFilter(code, jsonObj);
            if (filterModel != null) {
                filterModel.setCode(code);
                return filterModel;
            }
            // With needCode false any code is accepted; for example, code 500 still has its body
            // decrypted and bound, with statue 1.
            if (code != 200 && needCode) {
                model.statue = 3;
                if (jsonObj.containsKey(MSG)) {
                    model.message = jsonObj.getString(MSG);
                }
                return model;
            } else {
                model.statue = 1;
            }
            if (jsonObj.containsKey(PRO)) {
                model.pro = jsonObj.getString(PRO);
            }
            if (jsonObj.containsKey(id)) {
                // The payload is decrypted before its shape is known, because the shape test must
                // see plaintext.
                decrypt = AESUtils.aesDecrypt(jsonObj.getString(id), "utf-8", "AES/ECB/PKCS5Padding", "AES_KEY_16_BYTES", "AES_KEY_16_BYTES");
                switch (getDataType(decrypt)) {
                    case LIST:
                        if ("true".equals("true")) {
                            decrypt = AESUtils.aesDecrypt(jsonObj.getString(id), "utf-8", "AES/ECB/PKCS5Padding", "AES_KEY_16_BYTES", "AES_KEY_16_BYTES");
                            model.data = JSON.parseArray(decrypt, clazz);
                        } else {
                            model.data = JSON.parseArray(jsonObj.getString(id), clazz);
                        }
                        break;
                    case OBJECT:
                        // Wrapper keys are tried in order: "data", then "items", then the caller's
                        // sub-list key. Any match must hold a JSON array.
                        org.json.JSONObject jsonObject = new org.json.JSONObject(decrypt);
                        if (jsonObject.has("data")) {
                            model.data = JSON.parseArray(jsonObject.getJSONArray("data").toString(), clazz);
                        } else if (jsonObject.has("items")) {
                            model.data = JSON.parseArray(jsonObject.getJSONArray("items").toString(), clazz);
                        } else if (jsonObject.has(subListKeyId)) {//特殊key
                            model.data = JSON.parseArray(jsonObject.getJSONArray(subListKeyId).toString(), clazz);
                        } else {
                            if ("true".equals("true")) {
                                decrypt = AESUtils.aesDecrypt(jsonObj.getString(id), "utf-8", "AES/ECB/PKCS5Padding", "AES_KEY_16_BYTES", "AES_KEY_16_BYTES");
                                model.data = JSON.parseObject(decrypt, clazz);
                            } else {
                                model.data = JSON.parseObject(jsonObj.getString(id), clazz);
                            }
                        }
                        break;
                    case BASE:
                        // A bare value such as a number or string is handed to JSON.parseObject
                        // for the given class.
                        if ("true".equals("true")) {
                            decrypt = AESUtils.aesDecrypt(jsonObj.getString(id), "utf-8", "AES/ECB/PKCS5Padding", "AES_KEY_16_BYTES", "AES_KEY_16_BYTES");
                            model.data = JSON.parseObject(decrypt, clazz);
                        }
                        break;
                }
            } else if (TextUtils.isEmpty(model.message)) {
                model.message = "数据为空";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, from parsing the outer JSON, decrypting or binding, gives statue 2
            // but keeps the json, code and message already set.
            model.statue = 2;//数据解析失败
        }
        return model;
    }

    private int getCode(JSONObject jsonObj) {
        int code;
        if (jsonObj != null) {
            if (jsonObj.containsKey(CODE)) {
                // getIntValue gives 0 when the code value is null.
                code = jsonObj.getIntValue(CODE);
            } else {
                code = -88;
            }
        } else {
            code = -88;
        }
        return code;
    }

    private ResultModel doFilter(int code, JSONObject jsonObj) {
        // Code -6 gets its own statue so callers can tell it apart from an ordinary rejected code
        // (statue 3).
        if (code == -6) {
            ResultModel model = new ResultModel();
            model.statue = -6;
            if (jsonObj.containsKey(MSG)) {
                model.message = jsonObj.getString(MSG);
            }
            return model;
        }
        return null;
    }

    /**
     * The holder class is loaded only on the first getInstance call, which creates the instance
     * lazily without explicit locking.
     */
    private static class SingletonHolder {
        private static final Parser INSTANCE = new Parser();
    }
}
