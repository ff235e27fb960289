/*
 * Previews a wallpaper file and applies it. The path from the launching intent is shown either as
 * a static image or as a muted, looping video on a texture view, under a clock and date overlay.
 * The bottom button sends users who are neither VIP nor unlocked to VipActivity, and otherwise
 * asks WallpaperHelper to set the wallpaper and reports the outcome to the caller. The VIP result
 * returns through onActivityResult, which stores the unlocked flag in the view model and clicks
 * the button again. A lifecycle observer, registered only for video sources, pauses, resumes and
 * releases the player.
 */
package com.quaronia.finevideo.module.wallpaper

import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.TimeUtils
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityNiceWallpaperPreviewBinding
import com.quaronia.finevideo.ui.activity.VipActivity
import java.io.IOException
import unnamed.AppLogger
import unnamed.ImageLoader
import unnamed.RadioButtonUtils
import unnamed.ResultCallback2
import unnamed.StringDecoder
import unnamed.ToastUtils2
import unnamed.TrackReporter
import unnamed.UserSessionManager
import unnamed.WallpaperHelper
import unnamed.WallpaperSupport

class NiceWallpaperPreviewActivity :
    BaseVBActivity<ActivityNiceWallpaperPreviewBinding, NiceWallpaperPreviewVM>() {
    /**
     * Set from EXTRA_PATH in initListener, then used by the preview, the VIP screen and the
     * wallpaper call.
     */
    private var wallpaperPath = ""
    /**
     * Becomes true only in the prepared callback, so the observer never starts or pauses a player
     * that is still preparing.
     */
    private var prepared = false

    /**
     * Created on first access, and image previews return before touching it, so no player is built
     * for them.
     */
    private val mediaPlayer by lazy { MediaPlayer() }

    // Follows the activity lifecycle once the player has been prepared
    private val playerLifecycleObserver: LifecycleEventObserver by lazy {
        object : LifecycleEventObserver {
            override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_DESTROY -> {
                        // Only reachable for videos, since the observer is added after the player
                        // already exists.
                        mediaPlayer.release()
                    }

                    Lifecycle.Event.ON_PAUSE -> {
                        if (prepared) {
                            if (mediaPlayer.isPlaying) {
                                mediaPlayer.pause()
                            }
                        }
                    }

                    Lifecycle.Event.ON_RESUME -> {
                        if (prepared) {
                            if (!mediaPlayer.isPlaying) {
                                mediaPlayer.start()
                            }
                        }
                    }

                    else -> {
                    }
                }
            }
        }
    }

    override fun initImmersionBar() {
    }

    override fun initView() {
    }

    override fun handleBackPressed() {
        super.handleBackPressed()
        TrackReporter.track(StringDecoder.decode("", ""), StringDecoder.decode("", ""), null, null, TrackReporter.commonParams())
    }

    /**
     * wallpaperPath has to be read first, because the click handler and loadPreview both depend on
     * it.
     */
    override fun initListener() {
        TrackReporter.trackEvent(StringDecoder.decode("", ""), "", TrackReporter.commonParams())
        wallpaperPath = intent.getStringExtra(EXTRA_PATH).orEmpty()
        binding.ivBack.setOnClickListener {
            TrackReporter.track(StringDecoder.decode("", ""), StringDecoder.decode("", ""), null, null, TrackReporter.commonParams())
            finish()
        }
        binding.tvClock.apply {
            RadioButtonUtils.applyFont(context,this,false,StringDecoder.decode("", ""))
            // The clock text is formatted once from the current time and is not refreshed
            // afterward.
            text = TimeUtils.getNowString(TimeUtils.getSafeDateFormat(StringDecoder.decode("", "")))
        }
        binding.tvDate.apply {
            // The weekday for the current time is appended to the decoded pattern, so it becomes
            // part of the format string.
            val week = TimeUtils.getChineseWeek(System.currentTimeMillis())
            text = TimeUtils.getNowString(TimeUtils.getSafeDateFormat(StringDecoder.decode("", "") + week))
        }
        binding.clBtnBottom.setOnClickListener {
            // A VIP session or an earlier unlock from the VIP screen skips straight to setting the
            // wallpaper.
            if (!UserSessionManager.isVip() && !viewModel.unlocked) {
                // The last argument is the inverse of EXTRA_NEED_UNLOCK, and the result comes back
                // under REQUEST_CODE_VIP.
                VipActivity.launchExitWithTryTimes(
                    this,
                    wallpaperPath,
                    REQUEST_CODE_VIP,
                    !intent.getBooleanExtra(EXTRA_NEED_UNLOCK, false)
                )
                TrackReporter.track(StringDecoder.decode("", ""), StringDecoder.decode("", ""), null, null, TrackReporter.commonParams())
                return@setOnClickListener
            }
            // The success flag goes to finishWithResult, which closes the screen only on success.
            WallpaperHelper.setWallpaper(wallpaperPath, true, this, object : ResultCallback2 {
                override fun onResult(isSuccess: Boolean) {
                    finishWithResult(isSuccess)
                }
            })
        }
        // setDataSource inside loadPreview can throw, and the error toast is then posted to the
        // root view's queue instead of shown inline.
        try {
            loadPreview()
        } catch (e: Exception) {
            e.printStackTrace()
            binding.root.post {
                showErrorToast()
            }
        }
    }

    @Throws(IOException::class)
    private fun loadPreview() {
        // Non-video paths hide the texture view and load the image with ImageLoader, and the
        // player and observer are never created.
        if (!viewModel.isVideoSource(wallpaperPath)) {
            binding.viewFullTexture.visibility = View.GONE
            ImageLoader.loadDefault(this, wallpaperPath, binding.ivPreview)
            return
        }
        mediaPlayer.apply {
            isLooping = true
            setVolume(0f, 0f)
            // The observer is attached before setDataSource, so the player is still released on
            // destroy even if that call throws.
            lifecycle.addObserver(playerLifecycleObserver)
            setDataSource(wallpaperPath)
            setOnVideoSizeChangedListener { _, width, height ->
                binding.viewFullTexture.post {
                    applyVideoSize(width, height)
                }
            }
        }
        binding.viewFullTexture.surfaceTextureListener =
            object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    // The surface is bound and preparation started only once the texture exists,
                    // so playback always waits for it.
                    mediaPlayer.setSurface(Surface(surface))
                    mediaPlayer.prepareAsync()
                    mediaPlayer.setOnPreparedListener {
                        // Setting the flag before start lets the observer handle pause and resume
                        // from this point on.
                        prepared = true
                        mediaPlayer.start()
                    }
                }

                override fun onSurfaceTextureSizeChanged(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                }

                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                }
            }
    }

    private fun applyVideoSize(width: Int, height: Int) {
        binding.viewFullTexture.setVideoSize(width, height)
    }

    private fun showErrorToast() {
        ToastUtils2.show(StringDecoder.decode("", ""), this)
    }

    /**
     * Shared by the wallpaper callback and onActivityResult. On success it shows a toast, tracks,
     * returns RESULT_OK with the unlocked flag and finishes; on failure it only shows a toast and
     * stays open.
     */
    fun finishWithResult(isSuccess: Boolean) {
        if (isSuccess) {
            ToastUtils2.show(StringDecoder.decode("", ""), this)
            TrackReporter.trackAction(StringDecoder.decode("", ""))
            setResult(
                RESULT_OK, Intent().putExtra(
                    StringDecoder.decode("", ""), viewModel.unlocked
                )
            )
            this.finish()
        } else {
            ToastUtils2.show(StringDecoder.decode("", ""), this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 1003 matches the request code used by start. Where live wallpapers are supported,
        // success means the live service is running, and otherwise it is judged by resultCode.
        if (requestCode == 1003) {
            if (WallpaperSupport.isLiveWallpaperSupported()) {
                finishWithResult(WallpaperHelper.isLiveServiceRunning(this))
            } else {
                finishWithResult(resultCode == RESULT_OK)
            }
        } else if (requestCode == REQUEST_CODE_VIP) {
            if (resultCode == RESULT_OK) {
                // A missing intent or extra counts as not unlocked.
                viewModel.unlocked = intent?.getBooleanExtra(
                    StringDecoder.decode("", ""),
                    false
                ) ?: false
                if (viewModel.unlocked) {
                    // Runs the button handler again, which now passes the gate and sets the
                    // wallpaper.
                    binding.clBtnBottom.performClick()
                }
            }
        }
        // Logs every result, whatever the request code.
        AppLogger.log(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "") + requestCode + StringDecoder.decode("", "") + resultCode
        )
    }

    override fun onResume() {
        super.onResume()
        val buttonText = StringDecoder.decode("", "")
        // For VIP sessions the button label is replaced on each resume, such as after returning
        // from the VIP screen.
        if (UserSessionManager.isVip()) {
            if (binding.tvBtnBottom.text != buttonText) {
                binding.tvBtnBottom.text = buttonText
            }
        }
    }

    companion object {
        const val REQUEST_CODE_VIP = 1004
        @JvmField
        val EXTRA_PATH = StringDecoder.decode("", "")
        @JvmField
        val EXTRA_NEED_UNLOCK = StringDecoder.decode("", "")

        /**
         * needUnlock defaults to false, which makes the last VipActivity flag true.
         */
        fun start(activity: Activity, path: String, needUnlock: Boolean = false) {
            activity.startActivityForResult(Intent(activity, NiceWallpaperPreviewActivity::class.java).apply {
                putExtra(EXTRA_PATH, path)
                putExtra(EXTRA_NEED_UNLOCK, needUnlock)
            }, 1003)
        }
    }
}
