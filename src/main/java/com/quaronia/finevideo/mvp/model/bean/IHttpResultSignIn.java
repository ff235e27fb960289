package com.quaronia.finevideo.mvp.model.bean;

/**
 * 签到接口返回
 */
public interface IHttpResultSignIn<T> extends IHttpResult<T> {
}
