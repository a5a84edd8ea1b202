/*
 * Holds the outcome of a network request: message, status code and string data from the response,
 * plus a has-next-page flag, an extras map, the request's tag and the parsed object or list.
 * Setters store the given reference and getters return it, with no checks.
 */
package com.ralvomex.xlibs.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Until set, code is 0, the has-next flag is false and every object field is null.
 */
public class NetResult {
    /**
     * 返回消息
     */
    private String msg;
    /**
     * 返回状态码
     */
    private int code;

    /**
     * 返回字符串数据
     */
    private String data;

    /**
     * 返回主体内容
     */
    public String body;


    /**
     * 是否含有下一页
     */
    private boolean mHasNext;
    /**
     * 附加数据
     */
    private HashMap<Object, Object> mExtras;

    /**
     * 请求的Tag
     */
    private Object mTag;

    /**
     * 解析后的数据集
     */
    private Object mResultData;

    /**
     * 解析后的集合
     */
    private ArrayList<?> mResultList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isHasNext() {
        return mHasNext;
    }

    public void setHasNext(boolean mHasNext) {
        this.mHasNext = mHasNext;
    }

    public HashMap<Object, Object> getExtras() {
        return mExtras;
    }

    public void setExtras(HashMap<Object, Object> mExtras) {
        this.mExtras = mExtras;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object mTag) {
        this.mTag = mTag;
    }

    public Object getResultData() {
        return mResultData;
    }

    public void setResultData(Object mResultData) {
        this.mResultData = mResultData;
    }

    /**
     * The raw ArrayList return type leaves element type checks to the caller.
     */
    public ArrayList getResultList() {
        return mResultList;
    }

    public void setResultList(ArrayList<?> mResultList) {
        this.mResultList = mResultList;
    }


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
