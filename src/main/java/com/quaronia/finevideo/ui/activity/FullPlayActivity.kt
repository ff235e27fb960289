/*
 * Plays a video full screen, either from the server or from a file recorded in the local database.
 * initView sets up DesPlayView: caching, autoplay, full-screen mode and hidden full-screen button
 * and bottom progress. It then branches on the play-id extra. With an id, it requests play
 * credentials and plays through an AliyunPlayAuth built from the reply. Without one, it looks up
 * an UploadVideo row by title and plays its filePath, or shows a toast and closes. onPause pauses
 * playback, and onDestroy cancels the request before releasing the player.
 */
package com.quaronia.finevideo.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.aliyun.vodplayer.media.AliyunPlayAuth
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.PlayRequest
import com.quaronia.finevideo.http.bean.PlayResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import com.quaronia.finevideo.ui.widget.paly.DesPlayView
import com.quaronia.finevideo.utils.FileUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.actvity_full_start.*
import org.litepal.LitePal
import unnamed.ResultCallback
import unnamed.StringDecoder

class FullPlayActivity : BaseActivity() {

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode("", "")
    }

    var disposable: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.actvity_full_start
    }

    /**
     * Resets the bar and uses light status-bar text over the dark player.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .reset()
                .flymeOSStatusBarFontColor(R.color.white)
                .statusBarDarkFont(false, 0.2f)
                .init()
    }

    override fun getActivityTitle(): String? {
        return null
    }

    override fun getSensorEventId(): String? {
        return getString(R.string.sensor_event_id_my_play_full)
    }

    override fun getSensorTitle(): String? {
        return getString(R.string.sensor_title_my_play_full)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The third argument evaluates to 3600; all four values are passed to the player
        // unchanged.
        video_view.setCacheConfig(true, FileUtils.getVideoCacheDir(), 60 * 60, 50)
        video_view.setAutoPlay(true)
        // Any of these three extras may be absent and then comes back null.
        val playId = intent.getStringExtra(StringDecoder.decode("", ""))
        val coverUrl = intent.getStringExtra(StringDecoder.decode("", ""))
        val title = intent.getStringExtra(StringDecoder.decode("", ""))
        // Tapping the top bar just closes the page; the view argument is unused.
        video_view.mDesTopView?.setClickListener { view->
            finish()
        }
        video_view.setMCurrentScreenMode(DesPlayView.ScreenMode.Full)
        video_view.mBottomView?.mFullStateBtn?.visibility = View.GONE
        video_view.mBottomProgress?.visibility = View.GONE
        video_view.mBottomView?.visibility = View.VISIBLE
        video_view.mDesTopView?.setMenuVisible(false)
        video_view.setCoverUrl(coverUrl)
        // Any non-null id takes the online path, even an empty one; with no id and an empty title,
        // neither branch plays anything and only the cover shows.
        if (playId != null) {//来自线上视频播放
            disposable = RetrofitHelper.request(
                    StringDecoder.decode("", ""),
                    PlayRequest(playId, title, 2),
                    object : ResultCallback<HttpResult<PlayResponse>>() {
                        override fun onSuccess(httpResult: HttpResult<PlayResponse>) {
                            val playAuthBuilder = AliyunPlayAuth.AliyunPlayAuthBuilder()
                            // The video id from videoMeta and the playAuth token together make the
                            // credential; autoplay starts playback once it is set.
                            playAuthBuilder.setVid(httpResult.data.videoMeta.videoId)
                            playAuthBuilder.setPlayAuth(httpResult.data.playAuth)
                            video_view.playWithAuth(playAuthBuilder.build())
                        }
                    }
            )
        } else {//来自本地视频播放
            if (!TextUtils.isEmpty(title)) {
                // Only the first matching row is used, so duplicate titles resolve to whichever
                // row LitePal returns first.
                val defaultPath = LitePal.where(StringDecoder.decode("", ""), title).find(
                        UploadVideo::class.java
                )
                if (defaultPath.isNotEmpty()) {
                    val localPath = defaultPath[0].filePath
                    video_view.setVideoPath(localPath)
                } else {
                    //视频不存在
                    showToast(R.string.toast_video_no_upload)
                    // Closes at once because there is nothing to play.
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        // Disposing before release keeps a late success from calling playWithAuth on a released
        // player.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        video_view.release()
        super.onDestroy()
    }

    override fun onPause() {
        // Pauses whenever the page leaves the foreground.
        video_view.pause()
        super.onPause()
    }

}
