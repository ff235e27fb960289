/*
 * Holds the wallpaper detail screen's state as LiveData and sets the shown picture as the system
 * wallpaper. initWallpaperInfo reads either a catalogue item or a local media path from the intent
 * and stores it as imageUrl. setWallpaper then loads that URL or path through Glide into a file on
 * the IO dispatcher, passes the file to WallpaperHelper, and posts the outcome to
 * setWallpaperResult.
 */
package com.quaronia.substitute.product.show.vm

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.quaronia.substitute.R
import com.quaronia.substitute.product.show.bean.ShowWallpaperItemInfo
import com.quaronia.substitute.product.show.page.ShowWallpaperDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ResultCallback2
import unnamed.WallpaperHelper

/**
 * The wallpaper detail: the picture shown (a catalogue wallpaper or a local photo) and setting it as the
 * system wallpaper.
 */
class ShowWallpaperDetailVM : ViewModel() {
    private val result = MutableLiveData<Boolean>()
    val setWallpaperResult: LiveData<Boolean> get() = result
    private val toast = MutableLiveData<String>()
    val toastMsg: LiveData<String> get() = toast
    private val handling = MutableLiveData<Boolean>()
    val filterHandling: LiveData<Boolean> get() = handling
    private val canvas = MutableLiveData<String>()
    val canvasImageUrl: LiveData<String> get() = canvas
    private val info = MutableLiveData<ShowWallpaperItemInfo>()
    val wallpaperInfo: LiveData<ShowWallpaperItemInfo> get() = info

    /** The picture that is shown, and set by [setWallpaper]. */
    var imageUrl: String? = null
        private set

    fun initWallpaperInfo(intent: Intent) {
        // A catalogue item wins; the local path is read only when this extra is absent or isn't a
        // ShowWallpaperItemInfo.
        val item = intent.getSerializableExtra(ShowWallpaperDetailActivity.KEY_WALLPAPER_ITEM_INFO) as? ShowWallpaperItemInfo
        if (item != null) {
            imageUrl = item.wallpaper_img
            info.value = item
            return
        }
        // A local photo; the filter class carries no settings, so the photo is shown as it is.
        imageUrl = intent.getStringExtra(ShowWallpaperDetailActivity.KEY_WALLPAPER_MEDIA_PATH)
        handling.value = false
        canvas.value = imageUrl
    }

    fun setWallpaper(activity: Activity) {
        val url = imageUrl
        // With no picture, a toast message is posted instead, and nothing is posted to
        // setWallpaperResult.
        if (url.isNullOrEmpty()) {
            toast.value = activity.getString(R.string.show_wallpaper_no_image)
            return
        }
        // Uses the application context so that the coroutine holds no reference to the activity.
        val app = activity.applicationContext
        viewModelScope.launch(Dispatchers.IO) {
            // ok is the value setWallpaperFromFile returns, or false when loading or setting
            // throws. It is posted because this code runs off the main thread.
            val ok = runCatching {
                val file = Glide.with(app).asFile().load(url).submit().get()
                WallpaperHelper.setWallpaperFromFile(app, file.path, object : ResultCallback2 {
                    override fun onResult(success: Boolean) {}
                })
            }.getOrDefault(false)
            result.postValue(ok)
        }
    }
}
