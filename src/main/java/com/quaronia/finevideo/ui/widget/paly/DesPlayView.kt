package com.quaronia.finevideo.ui.widget.paly

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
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

    enum class ScreenMode { Small, Full }

    /** The bar over the video: back (its click listener) and a menu. */
    class TopView(context: Context) : FrameLayout(context) {
        private val back = TextView(context).apply { text = "<"; setTextColor(Color.WHITE); setPadding(24, 24, 24, 24) }
        private val menu = TextView(context).apply { text = "..."; setTextColor(Color.WHITE); setPadding(24, 24, 24, 24) }

        init {
            addView(back, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START))
            addView(menu, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END))
        }

        fun setClickListener(listener: (View) -> Unit) = back.setOnClickListener(listener)

        fun setMenuVisible(visible: Boolean) {
            menu.visibility = if (visible) VISIBLE else GONE
        }
    }

    /** The bar under the video, with the full-screen switch. */
    class BottomView(context: Context) : FrameLayout(context) {
        val mFullStateBtn: View = TextView(context).apply { text = "[ ]"; setTextColor(Color.WHITE); setPadding(24, 24, 24, 24) }

        init {
            addView(mFullStateBtn, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END))
        }
    }

    /** The cover shown until the video plays. */
    private val cover = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    var mDesTopView: TopView? = TopView(context)
    var mBottomView: BottomView? = BottomView(context)
    var mBottomProgress: ProgressBar? = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    var mCurrentScreenMode = ScreenMode.Small
        private set

    fun setMCurrentScreenMode(mode: ScreenMode) {
        mCurrentScreenMode = mode
        mDesTopView?.visibility = if (mode == ScreenMode.Full) VISIBLE else GONE
    }

    fun setCoverUrl(url: String?) {
        cover.visibility = if (url.isNullOrEmpty()) GONE else VISIBLE
        if (!url.isNullOrEmpty()) Glide.with(this).load(url).into(cover)
    }

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).also { cover.visibility = GONE })
        addView(mDesTopView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP))
        addView(mBottomView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        addView(mBottomProgress, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        mDesTopView?.visibility = GONE
        mBottomView?.visibility = GONE
        mBottomProgress?.visibility = GONE
        addView(waterMark, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.BOTTOM))
        videoView.setOnPreparedListener { player -> onPrepared(player) }
        videoView.setOnCompletionListener { if (autoPlay && canPlay) videoView.start() }
    }

    private fun onPrepared(player: MediaPlayer) {
        cover.visibility = GONE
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
