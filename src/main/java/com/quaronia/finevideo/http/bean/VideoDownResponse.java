/*
 * Holds the download address of a finished work, or null if it was not set.
 */
package com.quaronia.finevideo.http.bean;

import androidx.annotation.Keep;

/**
 * 作品下载地址
 */
@Keep
public class VideoDownResponse {
    private String downloadUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
