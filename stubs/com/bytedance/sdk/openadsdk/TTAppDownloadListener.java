/* Stand-in for the CSJ (pangle) ad SDK (com.bytedance.sdk.openadsdk), which can't be had: it has no ads, so every load answers an error. */
package com.bytedance.sdk.openadsdk;

/** Hears an ad's app download. */
public interface TTAppDownloadListener {
    void onDownloadFinished(long totalBytes, String fileName, String appName);
}
