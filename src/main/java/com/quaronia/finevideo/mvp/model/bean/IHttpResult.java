package com.quaronia.finevideo.mvp.model.bean;

/**
 * 接口返回的统一结构：code 为 0 表示成功，data 为业务数据
 */
public interface IHttpResult<T> {
    int getCode();

    String getMessage();

    T getData();
}
