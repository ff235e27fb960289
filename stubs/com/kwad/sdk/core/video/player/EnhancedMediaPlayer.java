// Stand-in for the ad SDK's enhanced player (outside code): the SDK's own native player can't be had; this stand-in
// plays through the system player and keeps the flags it was made with.
package com.kwad.sdk.core.video.player;

public class EnhancedMediaPlayer extends AbstractMediaPlayer {
    private final int flags;
    private boolean antiHijackDisabled;

    public EnhancedMediaPlayer(int flags) {
        this.flags = flags;
    }

    public void configure(boolean disableAntiHijack) {
        this.antiHijackDisabled = disableAntiHijack;
    }

    @Override
    public int getMediaPlayerType() {
        return 2;
    }
}
