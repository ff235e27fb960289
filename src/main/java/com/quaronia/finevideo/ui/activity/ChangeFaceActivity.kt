/*
 * Lets the user crop an image to a target size and passes the crop on to SelectPicActivity.
 * initView reads the crop width and height (default 544 by 960) and a source path from the intent.
 * After layout it sizes fl_material with ViewUtils.computeDisplaySize and adds a ClipView that
 * Glide fills with the bitmap. Tapping btn_select_pic has the ClipView save the crop, records the
 * new temp path, and launches SelectPicActivity with request code 1020. An OK result carrying the
 * expected extra is forwarded as this screen's result; the temp file is deleted on back and on
 * destroy.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.ui.widget.ClipView
import java.io.File
import com.bumptech.glide.request.target.CustomViewTarget
import unnamed.AppLogger as LogPrinter
import com.bumptech.glide.request.transition.Transition
import unnamed.StringDecoder
import unnamed.ViewUtils

/**
 * 更换人物形象
 */
class ChangeFaceActivity : BaseActivity(), View.OnClickListener {
    //裁剪出来的图片宽度
    private var cropWidth = 0
    //裁剪出来的图片高度
    private var cropHeight = 0
    /**
     * Created in loadImageIntoClip; null until initView's posted layout step runs.
     */
    var clipView: ClipView? = null
    /**
     * Set only when Glide delivers the bitmap. Until then the select button does nothing, because
     * onClick runs only when this is non-null.
     */
    var bitmap: Bitmap? = null
    //当前选中图片地址
    var imagePath: String? = null
    /**
     * Deletes the last crop after the base back handling.
     */
    override fun handleBackPressed() {
        super.handleBackPressed()
        deleteTempImage()
    }

    /**
     * Each call adds a new ClipView centred in fl_material at the computed display size. initView
     * calls this once.
     */
    private fun loadImageIntoClip(imagePath: String, imageWidth: Int, imageHeight: Int) {
        //1.创建空间用来显示用户选中的图片
        val materialViewLp =
            FrameLayout.LayoutParams(imageWidth, imageHeight)
        materialViewLp.gravity = Gravity.CENTER
        clipView = ClipView(getCurrentContext())
        findViewById<FrameLayout>(R.id.fl_material).addView(clipView, materialViewLp)
        // Load failures and clears are ignored, so bitmap stays null and cropping stays
        // unavailable.
        Glide.with(this@ChangeFaceActivity).asBitmap()
            .load(imagePath)
            .into(object : CustomViewTarget<ClipView, Bitmap>(clipView!!) {
                override fun onLoadFailed(placeholder: Drawable?) {

                }

                override fun onResourceCleared(placeholder: Drawable?) {

                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    this@ChangeFaceActivity.bitmap = resource
                    this@ChangeFaceActivity.clipView?.setImageBitmap(resource)
                }

            })
    }

    /**
     * Deletes only the crop path stored by onClick. The path is cleared only when the file
     * existed, so a path to a missing file stays set.
     */
    private fun deleteTempImage() {
        imagePath?.let {
            val file = File(it)
            if (file.exists()) {
                file.delete()
                LogPrinter.print(StringDecoder.decode("", ""))
                imagePath = null
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1020 matches the code used in onClick. Without the expected extra, the result is dropped
        // and this screen stays open.
        if (requestCode == 1020 && resultCode == RESULT_OK) {
            //表示已经选中了图片 返回当前页面
            data?.let {
                if (it.hasExtra(StringDecoder.decode("", ""))) {
                    setResult(RESULT_OK, data)
                    finish()
                }
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            com.ddxq.star.R.id.btn_select_pic -> {
                bitmap?.let {
                    showLoading()
                    // The previous crop is deleted before the new path is stored, so repeated
                    // crops do not pile up earlier files.
                    clipView?.saveClippedImage(it, cropWidth, cropHeight) { imagePath ->
                        //删除上一次选中的图片
                        deleteTempImage()
                        this@ChangeFaceActivity.imagePath = imagePath
                        hideLoading()
                        val intent =
                            Intent(this@ChangeFaceActivity, SelectPicActivity::class.java)
                        intent.putExtra(StringDecoder.decode("", ""), imagePath)
                        intent.putExtra(StringDecoder.decode("", ""), cropWidth)
                        intent.putExtra(StringDecoder.decode("", ""), cropHeight)
                        launchForResult(
                            intent,
                            1020
                        )
                    }
                }

            }
            else -> {

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        deleteTempImage()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // With no extras the crop target is 544 by 960; these values go both to the display-size
        // calculation and to SelectPicActivity.
        cropWidth = intent.getIntExtra(StringDecoder.decode("", ""), 544)
        cropHeight = intent.getIntExtra(StringDecoder.decode("", ""), 960)
        // This local shadows the imagePath field, so the source image is never passed to
        // deleteTempImage.
        val imagePath: String? = intent.getStringExtra(StringDecoder.decode("", ""))
        //选择照片
        findViewById<Button>(R.id.btn_select_pic).setOnClickListener(this@ChangeFaceActivity)

        setPageBackgroundColor(
            ContextCompat.getColor(
                this@ChangeFaceActivity,
                R.color.textColor_f5
            )
        )
        //只有等到Layout布局绘制完成之后 才能计算出要显示图片的具体宽和高
        findViewById<FrameLayout>(R.id.fl_container).post {
            // Index 0 is used as the width and index 1 as the height. The inputs are the
            // container's measured height, the crop size and 24f.
            val displaySize = ViewUtils.computeDisplaySize(
                findViewById<FrameLayout>(R.id.fl_container).measuredHeight,
                this.cropWidth, this.cropHeight, 24f
            )
            findViewById<FrameLayout>(R.id.fl_material).layoutParams.width =
                displaySize[0]
            findViewById<FrameLayout>(R.id.fl_material).layoutParams.height =
                displaySize[1]
            loadImageIntoClip(imagePath ?: "", displaySize[0], displaySize[1])
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_face
    }

    override fun getSensorEventId(): String? {
        return getString(R.string.sensor_event_id_change_face)
    }

    override fun getSensorTitle(): String? {
        return getString(R.string.sensor_title_change_face)
    }
    /**
     * Returns the color resource ID, whereas setPageBackgroundColor above gets a color value
     * resolved through ContextCompat.
     */
    override fun getStatusBarColor(): Int {
        return R.color.textColor_f5
    }

    override fun getActivityTitle(): String? {
        return getString(R.string.title_change_face)
    }
}
