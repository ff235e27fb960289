/*
 * Turns a Glide bitmap load into a plain callback: when the bitmap is ready, the base target
 * handles it first, then the lambda receives it.
 */
package com.quaronia.finevideo.module.detail.image_matting

import android.graphics.Bitmap
import com.bumptech.glide.request.transition.Transition
import unnamed.ResourceTarget

class BitmapLoadCallback(private val callback: (bitmap: Bitmap) -> Unit) :
    ResourceTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        super.onResourceReady(resource, transition)
        callback(resource)
    }
}
