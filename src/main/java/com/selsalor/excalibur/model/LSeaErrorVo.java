package com.selsalor.excalibur.model;

/**
 * The error a plug-in call hands back to the page, in the server's form: a head with errcode and
 * errmsg. Unless the server's own error is copied in, it tells that the call failed.
 */
public class LSeaErrorVo extends LSeaBaseVo {

    public Head head = new Head();

    public static class Head extends LSeaBaseVo {
        public String errcode = "-1";
        public String errmsg = "请求失败，请检查网络连接和传入的数据";
    }
}
