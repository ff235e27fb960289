/*
 * Reports a local operation's outcome through read-only fields. An instance made with the
 * one-argument constructor returns null from getMessage.
 */
package com.quaronia.finevideo.mvp.model.bean;

/**
 * 一次本地操作的结果：是否成功，失败时的原因
 */
public class CommonResult {
    private boolean success;
    private String message;

    public CommonResult(boolean success) {
        this.success = success;
    }

    public CommonResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
