// Stand-in for the UMeng share SDK (com.umeng.socialize): a share to a platform. The share service is not here:
// share() reports to the listener that it failed as unavailable; nothing is sent.
package com.umeng.socialize;

import android.app.Activity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private BaseMediaObject media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener == null) return;
        UMShareListener l = listener;
        SHARE_MEDIA p = platform;
        activity.runOnUiThread(() -> {
            l.onStart(p);
            l.onError(p, new UnsupportedOperationException("share service unavailable"));
        });
    }
}
