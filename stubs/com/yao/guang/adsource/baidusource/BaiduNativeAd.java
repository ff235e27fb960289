/* Stand-in for the ad SDK's adapters of Baidu's feed ads (com.yao.guang): the Baidu stand-in has no ads, so none is made. */
package com.yao.guang.adsource.baidusource;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.NativeResponse;

import unnamed.AdLoadCallback;

/** A Baidu feed ad; it opens its landing page from the activity set here. */
public class BaiduNativeAd extends BaiduSource {
    private Activity activity;

    public BaiduNativeAd(Context context, NativeResponse response, AdLoadCallback listener) {
        super(response, listener);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isVideo() {
        return false;
    }
}
