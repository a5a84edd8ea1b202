package com.selverio.bluetoothpic.model;

/**
 * What a device handler reports: a code (0 a reading in data, negative a connection state) and a
 * message.
 */
public class BluetoothData<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
