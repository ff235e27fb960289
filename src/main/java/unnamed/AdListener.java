package unnamed;

import com.yao.guang.base.beans.UserInfo;

/**
 * The app's listener of one ad slot (and of the ad SDK's account events). AdController reports an ad's events in
 * order: loaded or failed; then shown or show failed; clicked when clicked; video finished and reward earned for a
 * full watched video ad, or skipped when it is closed earlier; closed. Each method does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    /** The load failed; message tells why. */
    public void onAdFailed(String message) {
    }

    public void onAdShowed() {
    }

    /** The show failed; onAdError follows with the cause. */
    public void onAdShowFailed() {
    }

    public void onAdError(AdError error) {
    }

    public void onAdClicked() {
    }

    public void onVideoFinished() {
    }

    public void onRewardEarned() {
    }

    public void onSkippedVideo() {
    }

    public void onAdClosed() {
    }

    /** The ad SDK's account: the user created for this device, or null when that failed. */
    public void onUserInfo(UserInfo userInfo) {
    }
}
