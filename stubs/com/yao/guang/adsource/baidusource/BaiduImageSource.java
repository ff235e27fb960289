/* Stand-in for the ad SDK's adapters of Baidu's feed ads (com.yao.guang): the Baidu stand-in has no ads, so none is made. */
package com.yao.guang.adsource.baidusource;

import com.baidu.mobads.sdk.api.NativeResponse;

import unnamed.AdLoadCallback;

/** A Baidu feed ad of picture and text. */
public class BaiduImageSource extends BaiduSource {

    public BaiduImageSource(NativeResponse response, AdLoadCallback listener) {
        super(response, listener);
    }

    @Override
    public boolean isVideo() {
        return false;
    }
}
