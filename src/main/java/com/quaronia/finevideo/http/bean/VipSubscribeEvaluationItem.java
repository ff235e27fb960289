/*
 * One member review: the author's avatar and nickname, the review text, an image tag, a time
 * string and the review images, all read only.
 */
package com.quaronia.finevideo.http.bean;

import androidx.annotation.Keep;
import java.util.List;

/**
 * 会员评价
 */
@Keep
public class VipSubscribeEvaluationItem {
    private String headImg;
    private String nickname;
    private String evaluateContent;
    private String imgTag;
    /**
     * ctime is kept as a string, so any formatting or parsing is left to the caller.
     */
    private String ctime;
    private List<String> evaluateImgs;

    public String getHeadImg() {
        return headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public String getImgTag() {
        return imgTag;
    }

    public String getCtime() {
        return ctime;
    }

    public List<String> getEvaluateImgs() {
        return evaluateImgs;
    }
}
