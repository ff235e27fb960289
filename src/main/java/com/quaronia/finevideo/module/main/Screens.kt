package com.quaronia.finevideo.module.main

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.core.os.bundleOf
import unnamed.StringDecoder

/**
 * The screens that the home tabs and lists open and that later issues bring in: they are opened by class name, so the
 * intent goes out while their classes are not in the build yet. Each carries the extras its own launcher puts, in the
 * same order and under the same (hidden) keys.
 */
object Screens {
    const val FACE_DETAIL = "com.quaronia.finevideo.module.detail.face.FaceDetailActivity"
    const val IMAGE_MATTING_DETAIL = "com.quaronia.finevideo.module.detail.image_matting.ImageMattingDetailActivity"
    const val PHOTO_SING_DETAIL = "com.quaronia.finevideo.module.photosing.detail.page.PhotoSingDetailActivity"
    const val BABY_PREDICT_DETAIL = "com.quaronia.finevideo.module.detail.baby.BabyPredictDetailActivity"
    const val HAIR_STYLE_GUIDE = "com.quaronia.finevideo.module.aieffect.hairstyle.page.AIEffectHairStyleGuideActivity"
    const val MINE = "com.quaronia.finevideo.module.mine.MineActivity"

    fun intent(context: Context, screen: String, vararg extras: Any?): Intent {
        val intent = Intent().setClassName(context, screen)
        extras.forEach {
            val key = StringDecoder.decode("", "")
            if (it is ArrayList<*> && it.firstOrNull() is Parcelable) {
                @Suppress("UNCHECKED_CAST")
                intent.putParcelableArrayListExtra(key, it as ArrayList<Parcelable>)
            } else {
                intent.putExtras(bundleOf(key to it))
            }
        }
        return intent
    }

    fun start(context: Context, screen: String, vararg extras: Any?) = context.startActivity(intent(context, screen, *extras))
}
