package com.dallavan.baselib.model.http;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;

/**
 * One parsed server answer. statue is the parse state: 1 success, 2 answer not readable, 3 the
 * server reported a failure code, -6 filtered by code; 0 means nothing was parsed (no answer).
 */
public class ResultModel<T> {

    public int statue;
    private int code;
    public String message;
    public String json;
    public String pro;
    public T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return statue == 1;
    }

    /**
     * True when there is no data, or the data is an empty list or map.
     */
    public boolean isEmpty() {
        if (data == null) {
            return true;
        }
        if (data instanceof Collection) {
            return ((Collection) data).isEmpty();
        }
        if (data instanceof Map) {
            return ((Map) data).isEmpty();
        }
        return false;
    }

    /**
     * The text to show the user for this answer: the server's message, else one for the state.
     */
    public String getToast() {
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        switch (statue) {
            case 1:
                return "请求成功";
            case 2:
                return "数据解析失败";
            case 3:
                return "请求失败";
            default:
                return "请求失败";
        }
    }
}
