/* Stand-in for the ad SDK's adapters of Baidu's feed ads (com.yao.guang): the Baidu stand-in has no ads, so none is made. */
package com.yao.guang.adsource.baidusource;

import android.view.View;

import com.baidu.mobads.sdk.api.NativeResponse;

import java.util.Collections;
import java.util.List;

import unnamed.AdLoadCallback;
import unnamed.NativeAdView;

/** A Baidu feed ad as the SDK's native ad. */
public abstract class BaiduSource extends NativeAdView<NativeResponse> {

    protected BaiduSource(NativeResponse response, AdLoadCallback listener) {
        super(response, listener);
    }

    @Override
    public int getAdLayoutResId() {
        return 0;
    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public String getAppName() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public List<String> getImageUrlList() {
        return Collections.emptyList();
    }

    @Override
    public String getButtonText() {
        return null;
    }

    @Override
    public String getAdSource() {
        return "baidu";
    }

    @Override
    public void renderAdView() {
    }
}
