/*
 * Wraps a version check result: updateFlag says whether a newer version exists, and getConfig
 * returns its name, download URL, size, APK MD5 and forceUpdate value. Both classes are
 * Serializable and expose only getters.
 */
package com.quaronia.finevideo.mvp.model.bean;

import androidx.annotation.Keep;
import java.io.Serializable;

/**
 * 版本检查
 */
@Keep
public class CheckVersionResponse implements Serializable {
    private boolean updateFlag;
    private Config config;

    public boolean isUpdateFlag() {
        return updateFlag;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * 新版本信息
     *
     * forceUpdate 为 1 时强制更新
     */
    @Keep
    public static class Config implements Serializable {
        private String versionName;
        private String downUrl;
        private String size;
        private String apkMd5;
        /**
         * Any value other than 1, including the default 0, does not force the update.
         */
        private int forceUpdate;

        public String getVersionName() {
            return versionName;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public String getSize() {
            return size;
        }

        public String getApkMd5() {
            return apkMd5;
        }

        public int getForceUpdate() {
            return forceUpdate;
        }
    }
}
