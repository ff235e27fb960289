/*
 * Reply to a completion report, giving the new work's id and a popup type code; neither field has
 * a setter.
 */
package com.quaronia.finevideo.http.bean;

import androidx.annotation.Keep;

/**
 * 作品制作完成上报：生成的作品 id 与要弹出的弹窗类型
 */
@Keep
public class CompletedNotifyResponse {
    private String userWorkId;
    private int popupType;

    public String getUserWorkId() {
        return userWorkId;
    }

    public int getPopupType() {
        return popupType;
    }
}
