/*
 * Shows a detail screen with a looping background video and a pulsing start button. Tapping start
 * forwards the string extra given to start() on to BabyPredictEditActivity, tapping back closes
 * the screen, and both taps are reported to TrackReporter. initData sets up the video and the
 * animation once. If the video file is missing from the root directory, it is first copied from
 * assets on an IO thread and then played on the main thread. A lifecycle observer, attached only
 * once the file exists, keeps the playback position in viewModel.index across pause and resume.
 */
package com.quaronia.finevideo.module.detail.baby

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ResourceUtils
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityBabyPredictDetailBinding
import com.quaronia.finevideo.module.detail.baby.vm.BabyPredictDetailVM
import com.quaronia.finevideo.module.making.BabyPredictEditActivity
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ClickGuard
import unnamed.StringDecoder as StringResources
import unnamed.TrackReporter
import unnamed.UserSessionManager

class BabyPredictDetailActivity : BaseVBActivity<ActivityBabyPredictDetailBinding, BabyPredictDetailVM>(),View.OnClickListener {

    /**
     * Kept so that onDestroy can cancel the endlessly repeating animators. It stays null until
     * startPulseAnimation runs.
     */
    private var animatorSet:AnimatorSet?=null

    /**
     * Lazy, so the same observer instance is created once, on its first use inside
     * initBackgroundVideo.
     */
    private val playerLifecycleObserver by lazy {
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    // Saves the position in the view model before pausing, so that ON_RESUME can
                    // seek back to it.
                    viewModel.index = binding.vvBg.currentPosition
                    binding.vvBg.pause()
                }

                Lifecycle.Event.ON_RESUME -> {
                    binding.vvBg.seekTo(viewModel.index)
                    binding.vvBg.start()
                }

                Lifecycle.Event.ON_DESTROY -> {
                    binding.vvBg.suspend()
                    // Clearing the completion listener stops it from calling start() again after
                    // the view is suspended.
                    binding.vvBg.setOnCompletionListener(null)
                }
                else -> {}
            }
        }
    }

    companion object {
        /**
         * Builds an explicit intent that carries text as a string extra. onClick reads that extra
         * back and passes it to the edit screen.
         */
        fun start(contaxt: Context,text:String) {
            contaxt.startActivity(Intent().putExtra(StringResources.decrypt("", ""),text)
                .apply {
                    setClass(contaxt, BabyPredictDetailActivity::class.java)
                })
        }
    }

    override fun initData() {
        UserSessionManager.markPopupShown()
        initBackgroundVideo()
        startPulseAnimation()
        TrackReporter.trackPageView(
            content = viewModel.content,
            videoLabel = "",
            inspirationLabel = TrackReporter.currentLabel()
        )
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener(this)
        binding.ivStartPredict.setOnClickListener(this)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).run {
            flymeOSStatusBarFontColor(R.color.white)
            statusBarDarkFont(false)
            transparentStatusBar()
            keyboardEnable(true)
            init()
        }
    }

    override fun onClick(view: View?) {
        // Rapid repeated taps are dropped before any navigation or tracking happens.
        if (ClickGuard.isRapidClick()){
            return
        }
        when(view?.id){
            com.ddxq.star.R.id.iv_back->{
                finish()
                TrackReporter.trackClick(
                    content = viewModel.content,
                    listLabel = StringResources.decrypt("", ""),
                    buttonLabel = null,
                    elementLabel = "",
                    inspirationLabel = TrackReporter.currentLabel()
                )
            }
            R.id.iv_start_predict->{
                // orEmpty turns a missing extra into an empty string, so
                // BabyPredictEditActivity.start always receives a non-null String.
                val tagParam = intent.getStringExtra(StringResources.decrypt("", "")).orEmpty()
                BabyPredictEditActivity.start(this,tagParam)
                TrackReporter.trackClick(
                    content = viewModel.content,
                    listLabel = StringResources.decrypt("", ""),
                    buttonLabel = null,
                    elementLabel = "",
                    inspirationLabel = TrackReporter.currentLabel()
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the set stops its INFINITE repeats, which would otherwise keep updating a
        // view of the destroyed screen.
        animatorSet?.cancel()
    }

    fun startPulseAnimation() {
        // Both animators run between 0.95 and 1.0 over 300 ms and then reverse, so one full pulse
        // in and out takes 600 ms.
        val firstAnimator = ObjectAnimator.ofFloat(binding.ivStartPredict, StringResources.decrypt("", ""), 0.95f, 1.0f)
        firstAnimator.repeatMode = ValueAnimator.REVERSE // 往返播放
        firstAnimator.repeatCount = ValueAnimator.INFINITE // 无限次循环
        firstAnimator.duration = 300 // 动画持续时间

        val secondAnimator = ObjectAnimator.ofFloat(binding.ivStartPredict, StringResources.decrypt("", ""), 0.95f, 1.0f)
        secondAnimator.repeatMode = ValueAnimator.REVERSE // 往返播放
        secondAnimator.repeatCount = ValueAnimator.INFINITE // 无限次循环
        secondAnimator.duration = 300 // 动画持续时间

        // 创建 AnimatorSet 并同时播放
        animatorSet = AnimatorSet().apply {
            playTogether(firstAnimator, secondAnimator)
        }
        animatorSet?.start() // 启动动画
    }


    /**
     * 背景视频不存在时先从 assets 复制，成功后循环播放
     */
    fun initBackgroundVideo() {
        lifecycleScope.launch {
            val videoPath = FileUtils.getRootDirPath() + File.separator + StringResources.decrypt("", "")
            // result first records whether the file already exists. Only when it is absent is
            // result replaced by the outcome of the asset copy.
            var result = File(videoPath).exists()
            if (!result) {
                withContext(Dispatchers.IO) {
                    result = ResourceUtils.copyFileFromAssets(
                        StringResources.decrypt("", ""),
                        videoPath
                    )
                }
            }
            // If the copy failed, no video path is set and the lifecycle observer is never added.
            if (!result) {
                return@launch
            }
            withContext(Dispatchers.Main){
                binding.vvBg.apply {
                    // When the observer is added while the screen is already resumed, the
                    // lifecycle replays the events up to the current state to it. That replay
                    // includes ON_RESUME, which seeks to viewModel.index and starts playback.
                    lifecycle.addObserver(playerLifecycleObserver)
                    setVideoPath(FileUtils.getRootDirPath() + File.separator + StringResources.decrypt("", ""))
                    start()
                    // Restarting on completion makes the background video loop until ON_DESTROY
                    // removes this listener.
                    setOnCompletionListener {
                        start()
                    }
                }
            }
        }
    }
}
