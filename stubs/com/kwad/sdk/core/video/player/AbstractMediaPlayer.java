// Stand-in for the ad SDK's media player base (outside code).
package com.kwad.sdk.core.video.player;

public abstract class AbstractMediaPlayer implements IMediaPlayer {
}
