/*
 * Holds the system dictionary as a list of code and value pairs, read only through getters.
 */
package com.quaronia.finevideo.http.bean;

import androidx.annotation.Keep;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 系统字典
 */
@Keep
public class DictResponse {
    private ArrayList<DictListBean> dictList;

    public ArrayList<DictListBean> getDictList() {
        return dictList;
    }

    /**
     * Only the entry is Serializable, not the outer response, so single entries can be passed
     * around on their own.
     */
    @Keep
    public static class DictListBean implements Serializable {
        private String code;
        private String value;

        public String getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }
    }
}
