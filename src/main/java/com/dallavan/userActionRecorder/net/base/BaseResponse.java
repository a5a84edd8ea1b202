package com.dallavan.userActionRecorder.net.base;

/**
 * The server's answer: code 200 is success, msg tells a failure, body carries the details.
 */
public class BaseResponse<T> {

    private int code;

    private String msg;

    private T body;

    public boolean isSuccess() {
        return code == 200;
    }

    public String getCode() {
        return String.valueOf(code);
    }

    public String getMessage() {
        return msg;
    }

    public T getDetails() {
        return body;
    }
}
