package com.quaronia.finevideo.mvp.model.bean;

/**
 * 关闭页面事件
 */
public class EventBusClose {
}
