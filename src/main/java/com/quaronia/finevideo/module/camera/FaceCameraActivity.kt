/*
 * Runs a face photo capture screen. Each shot is saved to a cache file and passed to FaceCameraVM
 * for compression. The activity switches between the preview panel (clPreview) and the confirm
 * panel (clConfirm) based on faceValidResult, and shows a spinning loading layer while the VM
 * checks the face. On compressResult success it returns the image as a LocalFile and finishes. On
 * a failure that carries a message it shows NoFaceDetectedDialog. Almost every step also reports a
 * tracking event.
 */
package com.quaronia.finevideo.module.camera

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.fragment.app.Fragment

import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityFaceCameraBinding
import com.quaronia.finevideo.module.camera.dialog.NoFaceDetectedDialog
import com.quaronia.finevideo.module.camera.vm.FaceCameraVM
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Mode

import java.io.File

import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.TrackReporter
import com.otaliastudios.cameraview.CameraListener

/**
 * @Description 人脸摄像头
 */
class FaceCameraActivity : BaseVBActivity<ActivityFaceCameraBinding,FaceCameraVM>(),
    View.OnClickListener {
    /**
     * Built in initData, started and cancelled by setLoadingVisible, and cancelled when
     * compression succeeds. It is null until initLoadingAnimator runs, so every use goes through a
     * safe call.
     */
    private var loadingAnimator: Animator? = null
    /**
     * Every capture is written to this same name under cacheDir.
     */
    private val imageFileName = StringDecoder.decode("", "")

    companion object {
        // @JvmField exposes the key as a plain static field for Java callers.
        @JvmField
        val EXTRA_AUTO_START = StringDecoder.decode("", "")
        // Launches from the fragment's host activity, so the result reaches that activity's
        // onActivityResult, not the fragment's. If the fragment has no activity, nothing is
        // started.
        fun start(target: Fragment, autoStart: Boolean = true) {
            val intent = Intent()
            intent.putExtra(EXTRA_AUTO_START, autoStart)
            target.activity?.run {
                intent.setClass(this, FaceCameraActivity::class.java)
                // request code of the face camera result
                startActivityForResult(intent, 1042)
            }

        }
    }

    override fun initData() {
        // Defaults to true when the extra is missing, which matches the default in start.
        viewModel.recordHistory = intent.getBooleanExtra(EXTRA_AUTO_START, true)
        // The animator must exist before any setLoadingVisible call, or the spinner shows without
        // turning.
        initLoadingAnimator()
        TrackReporter.getTrackInfo()?.run {
            TrackReporter.trackEvent(StringDecoder.decode("", ""), this, null)
        }
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener(this)
        binding.ivShoot.setOnClickListener(this)
        binding.ivOverturn.setOnClickListener(this)
        binding.ivChange.setOnClickListener(this)
        binding.ivConfirm.setOnClickListener(this)
        // 绑定cameraView生命周期
        binding.pvPreview.setLifecycleOwner(this)
        binding.pvPreview.addCameraListener(object : CameraListener() {
            override fun onPictureTaken(result: PictureResult) {
                super.onPictureTaken(result)
                // toFile hands null to its callback if writing fails. Only a non-null file is sent
                // on to compressFile.
                val file = File(cacheDir, imageFileName)
                result.toFile(file) {
                    it?.run {
                        viewModel.compressFile(this)
                    }
                }

            }
        })
        // True shows the captured image from imagePath on the confirm panel. False returns the
        // user to the live preview.
        viewModel.faceValidResult.observe(this) {
            if (it) {
                // 人脸检测有效
                binding.ivImagePreview.setImageBitmap(
                    BitmapFactory.decodeFile(
                        viewModel.imagePath
                    )
                )
                binding.clConfirm.visibility = View.VISIBLE
                binding.clPreview.visibility = View.GONE
            } else {
                binding.clPreview.visibility = View.VISIBLE
                binding.clConfirm.visibility = View.GONE
            }
        }
        // On success the spinner stops and its rotation is reset to 0, since cancel leaves it
        // mid-turn. After 1000 ms the result is returned with the file's path, size and
        // last-modified time. This happens only if imagePath is non-null.
        viewModel.compressResult.observe(this) { result ->
            if (result.isSuccess) {
                TrackReporter.getTrackInfo()?.run {
                    TrackReporter.trackEvent(StringDecoder.decode("", ""), this, null)
                }
                loadingAnimator?.cancel()
                binding.ivLoading.setImageResource(R.mipmap.ic_face_camera_done)
                binding.ivLoading.rotation = 0f
                binding.tvLoading.text = StringDecoder.decode("", "")
                binding.ivLoading.postDelayed({
                    viewModel.imagePath?.run {
                        setLoadingVisible(false)
                        val file = File(this)
                        finishWithResult(
                            LocalFile(
                                file.absolutePath,
                                file.length(),
                                file.lastModified()
                            )
                        )
                    }
                }, 1000)
            } else if (StringUtils2.hasText(result.message)) {
                TrackReporter.getTrackInfo()?.run {
                    TrackReporter.trackEvent(StringDecoder.decode("", ""), this, result.message)
                }
                setLoadingVisible(false)
                NoFaceDetectedDialog(this) {
                    binding.clPreview.visibility = View.VISIBLE
                    binding.clConfirm.visibility = View.GONE
                    TrackReporter.getTrackInfo()?.run {
                        TrackReporter.trackEvent(StringDecoder.decode("", ""), this, null)
                    }
                }.showPopupWindow()
            }
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }


    /**
     * On the preview panel, back behaves normally. On the confirm panel, it only returns to the
     * preview. The tracking event fires in both cases.
     */
    override fun handleBackPressed() {
        if (binding.clPreview.visibility == View.VISIBLE) {
            super.handleBackPressed()
        } else {
            binding.clPreview.visibility = View.VISIBLE
            binding.clConfirm.visibility = View.GONE
        }
        TrackReporter.getTrackInfo()?.run {
            TrackReporter.trackEvent(StringDecoder.decode("", ""), this, null)
        }
    }
    
    override fun onClick(v: View?) {
        when (v?.id) {
            com.ddxq.star.R.id.iv_back -> {
                handleBackPressed()
            }

            // Taps are ignored in video mode or while a picture is being taken, so takePicture
            // calls never overlap.
            R.id.iv_shoot -> {
                if (binding.pvPreview.mode == Mode.VIDEO) {
                    return
                }
                if (binding.pvPreview.isTakingPicture()) {
                    return
                }
                binding.pvPreview.takePicture()
                TrackReporter.getTrackInfo()?.run {
                    TrackReporter.trackEvent(StringDecoder.decode("", ""), this, null)
                }
            }

            // viewModel.faceValid is used here as the lens toggle. If it is false, the lens
            // becomes FRONT and the flag flips to true; the next tap selects BACK and flips it
            // back to false.
            R.id.iv_overturn -> {
                if (viewModel.faceValid) {
                    binding.pvPreview.facing = Facing.BACK
                } else {
                    binding.pvPreview.facing = Facing.FRONT
                }
                viewModel.faceValid = !viewModel.faceValid
            }

            R.id.iv_change -> {
                binding.clPreview.visibility = View.VISIBLE
                binding.clConfirm.visibility = View.GONE
                TrackReporter.getTrackInfo()?.run {
                    TrackReporter.trackEvent(StringDecoder.decode("", ""), this, null)
                }
            }

            // The spinner is shown before the check starts, and the compressResult observer hides
            // it again.
            com.ddxq.star.R.id.iv_confirm -> {
                setLoadingVisible(true)
                viewModel.checkFaceValid()
                TrackReporter.getTrackInfo()?.run {
                    TrackReporter.trackEvent(StringDecoder.decode("", ""), this, null)
                }
            }
        }
    }

    /**
     * Returns RESULT_OK with the LocalFile extra to the caller that started this screen with
     * request code 1042.
     */
    fun finishWithResult(file: LocalFile) {
        setResult(RESULT_OK, Intent().apply {
            putExtra(StringDecoder.decode("", ""), file)
        })
        finish()
    }

    private fun initLoadingAnimator() {
        // Rotates ivLoading from 0 to 360 degrees every 1000 ms. It repeats forever, and the
        // linear interpolator keeps the speed constant.
        loadingAnimator = ObjectAnimator.ofFloat(binding.ivLoading, StringDecoder.decode("", ""), 0f, 360f).apply {
            duration = 1000
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            interpolator = LinearInterpolator()
        }
    }

    /**
     * Showing the layer starts the animation, and hiding it cancels the animation first.
     */
    fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            binding.clLoading.visibility = View.VISIBLE
            loadingAnimator?.start()
        } else if (!visible) {
            loadingAnimator?.cancel()
            binding.clLoading.visibility = View.GONE
        }
    }
}
