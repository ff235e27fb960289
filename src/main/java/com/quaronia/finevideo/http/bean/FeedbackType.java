/*
 * One feedback category offered for the user to pick. The constructor fixes code and value, while
 * the select flag can change.
 */
package com.quaronia.finevideo.http.bean;

import androidx.annotation.Keep;

/**
 * 意见反馈类型
 */
@Keep
public class FeedbackType {
    private String code;
    private String value;
    /**
     * Starts false and is the only field that can change after construction.
     */
    private boolean select;

    public FeedbackType(String code, String value) {
        this.code = code;
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
