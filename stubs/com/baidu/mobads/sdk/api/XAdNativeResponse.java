/* Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api), which can't be had: it has no ads, so every feed load answers no ad. */
package com.baidu.mobads.sdk.api;

/** A feed ad whose video material can be fetched ahead. */
public interface XAdNativeResponse extends NativeResponse {
    void preloadVideoMaterial();
}
