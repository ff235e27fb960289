/*
 * Shows one drawable resource with rounded corners and lets the user save it to the gallery. start
 * puts the resource id in the intent, and initView decodes it into the bitmap field and wires the
 * back and save buttons. A save tap writes at once if storage permission is held. Otherwise the
 * first tap shows a tips dialog whose callback requests the permission, and later taps request it
 * directly. Writing runs on the IO dispatcher through the view model.
 */
package com.teltenex.star.page.tab2

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.teltenex.star.databinding.DoudoustarActivityTab2DetailBinding
import com.teltenex.star.page.tab2.vm.DoudoustarTab2DetailVM
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.substitute.R
import com.quaronia.substitute.base.BaseSubstituteActivity
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.ImageLoader
import unnamed.PermissionHelper
import unnamed.ToastUtils2 as ToastUtil
import unnamed.dp

class Doudoustartab2DetailActivity: BaseSubstituteActivity<DoudoustarActivityTab2DetailBinding>() {

    /**
     * Decoded once in initView, so saveBitmap depends on initView having run first.
     */
    private lateinit var bitmap: Bitmap

    private val viewModel by lazy { getViewModel(DoudoustarTab2DetailVM::class.java) }

    // Set once the pre-permission tips dialog has been shown
    private var tipsShown = false

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onSaveClick(view: View) {

        if (PermissionHelper.hasPermissions(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            saveBitmap()
            return
        }

        lifecycleScope.launch {

            if (!tipsShown) {

                com.quaronia.substitute.common.permission.PermissionPreTipsDialog.show(
                    this@Doudoustartab2DetailActivity,
                    "\u5b58\u50a8\u6743\u9650\u4ec5\u7528\u4e8e\u4fdd\u5b58\u56fe\u7247\u5230\u60a8\u7684\u76f8\u518c, \u8bf7\u77e5\u6089"
                ) {
                    lifecycleScope.launch {
                        if (checkPermission()) {
                            saveBitmap()
                        }
                    }
                }

                // Set as soon as show returns, not from the dialog callback, so every later tap
                // skips the dialog and requests the permission directly.
                tipsShown = true

            } else if (checkPermission()) {
                saveBitmap()
            }
        }

    }

    /**
     * Returns at once when the permission is already held; otherwise it suspends until the grant
     * or deny callback resumes it with true or false.
     */
    private suspend fun checkPermission(): Boolean {

        if (PermissionHelper.hasPermissions(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            return true
        }

        return suspendCoroutine { c ->
            PermissionHelper.requestPermissions(
                this@Doudoustartab2DetailActivity,
                listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                "\u5b58\u50a8\u6743\u9650\u4ec5\u7528\u4e8e\u4fdd\u5b58\u56fe\u7247\u5230\u60a8\u7684\u76f8\u518c, \u8bf7\u77e5\u6089",
                {
                    c.resume(true)
                },
                {
                    c.resume(false)
                },
                true
            )
        }
    }

    companion object {

        const val EXTRA_IMAGE = "image"

        /**
         * Passes only a resource id, which initView reads back under EXTRA_IMAGE.
         */
        fun start(context: Context, imageRes: Int) {
            val intent = Intent(context, Doudoustartab2DetailActivity::class.java)
            intent.putExtra(EXTRA_IMAGE, imageRes)
            context.startActivity(intent)
        }
    }

    override fun initView(bundle: Bundle?) {

        ImmersionBar
            .with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true, 0.2f)
            .transparentStatusBar()
            .init()

        // A missing extra yields 0, which is then used as the resource id.
        val imageRes = intent.getIntExtra(EXTRA_IMAGE, 0)

        bitmap = BitmapFactory.decodeResource(resources, imageRes)

        ImageLoader.loadRoundedResourceWithSize(
            this,
            imageRes,
            binding.ivImage,
            0,
            dp(20f),
            0,
            RoundedCornersTransformation.CornerType.ALL
        )

        binding.btnBack.setOnClickListener { onBackClick(it) }
        binding.btnSave.setOnClickListener { onSaveClick(it) }
    }

    private fun saveBitmap() {

        // The gallery write runs off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {

            // A null result means no success toast is shown.
            if (viewModel.saveToGallery(this@Doudoustartab2DetailActivity, bitmap) == null) return@launch

            // The toast is switched back to the main dispatcher before it is shown.
            withContext(Dispatchers.Main) {
                ToastUtil.show("\u4fdd\u5b58\u6210\u529f", this@Doudoustartab2DetailActivity)
            }
        }

    }
}
