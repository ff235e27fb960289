package unnamed;

import com.quaronia.finevideo.common.ad.AdState;

/**
 * A page's record of its reward ad: the last state it reported and whether the user skipped the video. Pages let the
 * user through only when the reward was earned or the video was not skipped.
 */
public class AdStateHolder {
    private AdState state = AdState.INITIALIZED;
    private boolean skipped;

    public AdState getState() {
        return state;
    }

    public void setState(AdState state) {
        this.state = state;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    /** The video was watched to its end. */
    public boolean isRewarded() {
        return state == AdState.VIDEO_FINISHED;
    }

    /** The ad is on its way or on screen. */
    public boolean isLoadOrPlaying() {
        return state == AdState.PREPARING || state == AdState.LOADING || state == AdState.LOADED
                || state == AdState.SHOWED;
    }
}
