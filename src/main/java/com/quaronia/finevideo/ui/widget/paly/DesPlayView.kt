package com.quaronia.finevideo.ui.widget.paly

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import com.aliyun.vodplayer.media.AliyunPlayAuth
import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.quaronia.finevideo.R
import unnamed.VideoSizeListener

/**
 * The app's video player view: plays a local file, or a VOD video given its play auth (which the VOD SDK resolves), with
 * auto play, mute and a switch [setCanPlay] that keeps it paused while its page is out of sight. The app's watermark logo
 * shows in its lower right corner while [setWaterMark] is on, at the size [setRenderSize] gives.
 */
class DesPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val videoView = VideoView(context)
    private var autoPlay = true
    private var canPlay = true
    private var muted = false
    private var paused = false
    private var sizeListener: VideoSizeListener? = null
    private var firstFrameListener: (() -> Unit)? = null
    private val waterMark = ImageView(context).apply {
        setImageResource(R.drawable.ic_video_mark_logo)
        scaleType = ImageView.ScaleType.FIT_CENTER
        visibility = GONE
    }

    /** The VOD video last handed in, and the cache the VOD player may use for it. */
    var playAuth: AliyunPlayAuth? = null
        private set
    var cacheDir: String? = null
        private set
    var scalingMode = IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT
        private set
    /** The view the player fills in full screen. */
    var container: ViewGroup? = null
        private set

    val isPlaying: Boolean get() = videoView.isPlaying

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(waterMark, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.BOTTOM))
        videoView.setOnPreparedListener { player -> onPrepared(player) }
        videoView.setOnCompletionListener { if (autoPlay && canPlay) videoView.start() }
    }

    private fun onPrepared(player: MediaPlayer) {
        if (muted) player.setVolume(0f, 0f)
        sizeListener?.onVideoSizeChanged(player.videoWidth, player.videoHeight)
        firstFrameListener?.invoke()
    }

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    fun setMuteMode(mute: Boolean) {
        muted = mute
    }

    fun setMVideoSizeListener(listener: VideoSizeListener) {
        sizeListener = listener
    }

    fun setOnFirstFrameStartListener(listener: () -> Unit) {
        firstFrameListener = listener
    }

    fun setVideoScalingMode(mode: IAliyunVodPlayer.VideoScalingMode) {
        scalingMode = mode
    }

    fun setCacheConfig(enable: Boolean, dir: String, maxDurationS: Int, maxSizeMB: Long) {
        cacheDir = if (enable) dir else null
    }

    fun attachContainer(container: ViewGroup) {
        this.container = container
    }

    /** Plays a local file, from the start when auto play is on. */
    fun setVideoPath(path: String) {
        videoView.setVideoPath(path)
        paused = !autoPlay
        if (autoPlay && canPlay) videoView.start()
    }

    /** Plays a VOD video: its source is the auth, which only the VOD service can turn into a stream. */
    fun playWithAuth(auth: AliyunPlayAuth) {
        playAuth = auth
        paused = !autoPlay
    }

    fun setCanPlay(canPlay: Boolean) {
        this.canPlay = canPlay
    }

    fun play() {
        paused = false
        if (canPlay) videoView.start()
    }

    fun pause() {
        paused = true
        videoView.pause()
    }

    fun isPaused(): Boolean = paused

    fun release() {
        videoView.stopPlayback()
        playAuth = null
    }

    /** The watermark logo's size on screen, in pixels. */
    fun setRenderSize(width: Int, height: Int) {
        waterMark.layoutParams = LayoutParams(width, height, Gravity.END or Gravity.BOTTOM)
    }

    /** Whether the watermark logo shows over the video. */
    fun setWaterMark(show: Boolean) {
        waterMark.visibility = if (show) VISIBLE else GONE
    }

    /** Leaves full screen if the player is in it; it never is, so back goes to the page. */
    fun handleBackPressed(): Boolean = false
}
