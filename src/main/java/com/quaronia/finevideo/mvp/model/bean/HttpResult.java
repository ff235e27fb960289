/*
 * Generic response wrapper read through IHttpResult; count is stored by the four-argument
 * constructor but has no getter here.
 */
package com.quaronia.finevideo.mvp.model.bean;

import androidx.annotation.Keep;

/**
 * 接口返回：code 为 0 表示成功，message 为失败原因，data 为业务数据
 */
@Keep
public class HttpResult<T> implements IHttpResult<T> {
    private T data;
    private int code;
    private int count;
    private String message;

    /**
     * Leaves code at 0, which the class comment reads as success, so an instance whose code is
     * never filled looks successful.
     */
    public HttpResult() {
    }

    public HttpResult(T data, int code, int count, String message) {
        this.data = data;
        this.code = code;
        this.count = count;
        this.message = message;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
