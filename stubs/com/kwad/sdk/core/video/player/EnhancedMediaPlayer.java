// Stand-in for the ad SDK's enhanced player (outside code): the SDK's own native player can't be had; this stand-in
// has nothing to tune, so the flags it is made with and its anti-hijack setting change nothing.
package com.kwad.sdk.core.video.player;

public class EnhancedMediaPlayer extends AbstractMediaPlayer {
    public EnhancedMediaPlayer(int flags) {
    }

    public void configure(boolean disableAntiHijack) {
    }

    @Override
    public int getMediaPlayerType() {
        return 2;
    }
}
