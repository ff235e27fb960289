/*
 * Shows a guide screen for the hair style AI effect, with two rows of gallery images loaded from
 * resource arrays, a pulsing bottom button and a back button. Tapping the bottom button reports a
 * tracking event, suspends on a permission request, and opens the material picker only if
 * permission is granted. A result with request code 1028 that carries a LocalFile opens the hair
 * style editor and closes this screen. initView starts the shared AnimatorSet and onDestroy
 * cancels it.
 */
package com.quaronia.finevideo.module.aieffect.hairstyle.page

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityAiEffectHairStyleGuideBinding
import com.quaronia.finevideo.module.aieffect.common.AIEffectTrackInfo
import com.quaronia.finevideo.module.aieffect.hairstyle.AIEffectHairStyleGuideGalleryAdapter
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.AIEffectEditNavigator
import unnamed.PermissionHelper
import unnamed.StringDecoder
import unnamed.TrackReporter
import unnamed.UserSessionManager

class AIEffectHairStyleGuideActivity :
    BaseVBActivity<ActivityAiEffectHairStyleGuideBinding, ViewModel>() {
    
    companion object {
        /**
         * 打开当前页面
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent().apply {
                setClass(activity, AIEffectHairStyleGuideActivity::class.java)
            })
        }
    }
    
    /**
     * This is created lazily on its first use, which is normally startButtonPulseAnimation during
     * initView. If onDestroy reaches it first, it is created there and then cancelled.
     */
    private val animatorSet: AnimatorSet by lazy {
        AnimatorSet()
    }
    
    // 埋点需要的信息
    private val trackInfo = AIEffectTrackInfo(
        0,
        StringDecoder.decode("", ""),
        StringDecoder.decode("", ""),
        StringDecoder.decode("", "")
    )
    
    override fun trackPageView() {
        // The popup is marked as shown before the page view event is reported.
        UserSessionManager.markPopupShown()
        TrackReporter.trackEvent(
            StringDecoder.decode("", ""),
            VideoEffectTrackInfo.fromAIEffectTrack(trackInfo),
            null
        )
    }
    
    override fun initView() {
        initImmersionBar()
        initGalleryLines()
        binding.ivBtnBack.setOnClickListener {
            onBackClick()
        }
        binding.ivBtnBottom.setOnClickListener {
            onBottomClick()
        }
        
        // 底部按钮循环动画
        startButtonPulseAnimation()
    }
    
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false, 0.2f)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }
    
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1028 is handled here. Other codes, a result other than RESULT_OK, null
        // data or a missing extra all leave the screen open with nothing done.
        if (requestCode == 1028) {
            if (resultCode == Activity.RESULT_OK && null != data && data.hasExtra(
                    StringDecoder.decode("", "")
                )
            ) {
                val localFile = data.getSerializableExtra(StringDecoder.decode("", "")) as LocalFile
                // 打开编辑界面
                AIEffectEditNavigator.startHairStyleEdit(
                    this,
                    localFile,
                    AIEffectTrackInfo(
                        0,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    ),
                    "",
                    ""
                )
                // The screen finishes after the editor is launched, so leaving the editor does not
                // come back to this guide.
                finish()
            }
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Both animators repeat forever, so they keep running until cancelled here.
        animatorSet.cancel()
    }
    
    private suspend fun checkPermission(): Boolean {
        // The coroutine stays suspended until PermissionHelper calls one of the two callbacks. The
        // first callback resumes with true and the second with false.
        return suspendCoroutine<Boolean> { continuation ->
            PermissionHelper.request(
                this,
                listOf(StringDecoder.decode("", "")),
                StringDecoder.decode("", ""),
                {
                    continuation.resume(true)
                },
                {
                    continuation.resume(false)
                },
                true
            )
        }
    }
    
    /**
     * 初始化画廊
     */
    fun initGalleryLines() {
        val resources = resources ?: return
        // This int array is read only for its length. The resource ids themselves come from the
        // TypedArray of the same resource.
        val line0Ids = resources.getIntArray(R.array.aiEffectHairStyleGuideGalleryLine0)
        val line0Array = resources.obtainTypedArray(R.array.aiEffectHairStyleGuideGalleryLine0)
        val line0 = mutableListOf<Int>()
        for (i in line0Ids.indices) {
            // getResourceId returns the default 0 for an entry that is not a resource reference,
            // and that 0 is still added to the list.
            val resourceId = line0Array.getResourceId(i, 0)
            line0.add(resourceId)
        }
        // The TypedArray is recycled once all ids are copied out, and it must not be read after
        // this point.
        line0Array.recycle()
        
        val rvGalleryLine0 = binding.rvGalleryLine0
        rvGalleryLine0.adapter = AIEffectHairStyleGuideGalleryAdapter(line0)
        // The two rows pass opposite first arguments, 2 here and -2 for the second row.
        rvGalleryLine0.start(2, 0)
        
        val line1Ids = resources.getIntArray(R.array.aiEffectHairStyleGuideGalleryLine1)
        val line1Array = resources.obtainTypedArray(R.array.aiEffectHairStyleGuideGalleryLine1)
        val line1 = mutableListOf<Int>()
        for (i in line1Ids.indices) {
            val resourceId = line1Array.getResourceId(i, 0)
            line1.add(resourceId)
        }
        line1Array.recycle()
        
        val rvGalleryLine1 = binding.rvGalleryLine1
        rvGalleryLine1.adapter = AIEffectHairStyleGuideGalleryAdapter(line1)
        rvGalleryLine1.start(-2, 0)
    }
    
    fun startButtonPulseAnimation() {
        // The view is scaled from 0.95 to 1.0 over 300 ms, and REVERSE brings it back. One full
        // pulse therefore takes 600 ms.
        val firstAnimator = ObjectAnimator.ofFloat(
            binding.ivBtnBottom,
            StringDecoder.decode("", ""),
            0.95f, 1.0f
        ).apply {
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
            duration = 300
        }
        
        val secondAnimator = ObjectAnimator.ofFloat(
            binding.ivBtnBottom,
            StringDecoder.decode("", ""),
            0.95f, 1.0f
        ).apply {
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
            duration = 300
        }
        
        // 组合动画
        animatorSet.playTogether(firstAnimator, secondAnimator)
        // Because the set plays both infinite animators together, it never ends on its own.
        animatorSet.start()
    }
    
    private fun onBackClick() {
        // 点击返回
        TrackReporter.trackEvent(
            StringDecoder.decode("", ""),
            VideoEffectTrackInfo.fromAIEffectTrack(trackInfo),
            null
        )
        finish()
    }
    
    private fun onBottomClick() {
        trackSelectMaterialClick()
        // lifecycleScope cancels this coroutine if the activity is destroyed while the permission
        // request is still pending.
        lifecycleScope.launch {
            if (checkPermission()) {
                // The picker is started only after permission is granted. A denial ends the click
                // with just the tracking event already sent.
                SelectMaterialActivity.start(this@AIEffectHairStyleGuideActivity, 7)
            }
        }
    }
    
    /**
     * 点击底部按钮埋点
     */
    fun trackSelectMaterialClick() {
        // This reports the bottom-button click with the same trackInfo used for the page view and
        // back events.
        TrackReporter.trackEvent(
            StringDecoder.decode("", ""),
            VideoEffectTrackInfo.fromAIEffectTrack(trackInfo),
            null
        )
    }
    
}
