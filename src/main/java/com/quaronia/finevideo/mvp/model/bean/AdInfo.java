/*
 * Carries one ad for an operation slot: an id and name, a redirect type and URL, and its images as
 * a single picUrl and a picUrlList. It has only getters, so code that uses this class reads the
 * values but does not change them.
 */
package com.quaronia.finevideo.mvp.model.bean;

import androidx.annotation.Keep;
import java.io.Serializable;
import java.util.List;

/**
 * 运营位广告
 */
@Keep
public class AdInfo implements Serializable {
    private String id;
    private String adName;
    private int redirectType;
    private String redirectUrl;
    private String picUrl;
    private List<String> picUrlList;

    public String getId() {
        return id;
    }

    public String getAdName() {
        return adName;
    }

    public int getRedirectType() {
        return redirectType;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public List<String> getPicUrlList() {
        return picUrlList;
    }
}
