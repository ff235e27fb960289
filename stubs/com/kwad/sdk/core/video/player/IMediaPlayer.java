// Stand-in for the ad SDK's media player contract (outside code).
package com.kwad.sdk.core.video.player;

public interface IMediaPlayer {
    /** 1 = the system player, 2 = the SDK's enhanced player. */
    int getMediaPlayerType();
}
