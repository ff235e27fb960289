// Stand-in for the ad SDK's system-player wrapper (outside code).
package com.kwad.sdk.core.video.player;

public class DefaultMediaPlayer extends AbstractMediaPlayer {
    @Override
    public int getMediaPlayerType() {
        return 1;
    }
}
