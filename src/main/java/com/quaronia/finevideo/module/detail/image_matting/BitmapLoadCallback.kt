package com.quaronia.finevideo.module.detail.image_matting

import android.graphics.Bitmap
import unnamed.rr4
import unnamed.xu2

class BitmapLoadCallback(private val callback: (bitmap: Bitmap) -> Unit) :
    xu2<Bitmap>() {
    override fun ZkGzF(resource: Bitmap, transition: rr4<in Bitmap>?) {
        super.ZkGzF(resource, transition)
        callback(resource)
    }
}
