/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/** Logs the app downloads that ads start. */
public class AdDownloadListener implements TTAppDownloadListener {

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        AdLog.info("ygsdk_DOWNLOAD", appName + " downloaded: " + fileName);
    }
}
