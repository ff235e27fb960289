/*
 * Holds the users who liked a work as a list of strings, which is null when absent.
 */
package com.quaronia.finevideo.http.bean;

import androidx.annotation.Keep;
import java.util.List;

/**
 * 作品点赞用户
 */
@Keep
public class LikeInfoResponse {
    private List<String> likeUser;

    public List<String> getLikeUser() {
        return likeUser;
    }
}
