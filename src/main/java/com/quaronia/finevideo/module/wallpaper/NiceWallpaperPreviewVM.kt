/*
 * Keeps the preview screen's unlock flag and tells video paths apart by a case-sensitive
 * substring.
 */
package com.quaronia.finevideo.module.wallpaper

import androidx.lifecycle.ViewModel
import unnamed.StringDecoder

class NiceWallpaperPreviewVM : ViewModel() {
    var unlocked = false

    fun isVideoSource(path: String): Boolean {
        return path.contains(StringDecoder.decode("", ""), ignoreCase = false)
    }
}
