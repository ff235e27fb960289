/*
 * Same data, code and message shape as HttpResult but with no count and no constructor arguments,
 * so its fields are filled only by reflection.
 */
package com.quaronia.finevideo.mvp.model.bean;

import androidx.annotation.Keep;

/**
 * 列表接口返回：code 为 0 表示成功，data 为列表数据
 */
@Keep
public class HttpResultList<T> implements IHttpResult<T> {
    private T data;
    private int code;
    private String message;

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
