/*
 * Holds a playback credential for a video plus its metadata; either field may be null when it was
 * not set.
 */
package com.quaronia.finevideo.http.bean;

import androidx.annotation.Keep;
import java.io.Serializable;

/**
 * 视频播放凭证
 */
@Keep
public class PlayResponse implements Serializable {
    private String playAuth;
    private VideoMeta videoMeta;

    public String getPlayAuth() {
        return playAuth;
    }

    public VideoMeta getVideoMeta() {
        return videoMeta;
    }

    /**
     * The nested metadata is also Serializable, so the whole response can be serialized.
     */
    @Keep
    public static class VideoMeta implements Serializable {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }
}
