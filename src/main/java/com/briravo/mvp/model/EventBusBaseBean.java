package com.briravo.mvp.model;

/** An EventBus event: its code and what it carries. */
public class EventBusBaseBean<T> {
    public int code;
    public T data;

    public EventBusBaseBean(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
