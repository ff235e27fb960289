/*
 * Shows a popup that can only be closed with its confirm button, because outside taps and back
 * press are turned off. The button runs the caller's callback and then dismisses the popup, which
 * fades in with the shared dialog animation.
 */
package com.quaronia.finevideo.module.camera.dialog

import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogNoFaceDetectedBinding
import razerdp.basepopup.BasePopupWindow
import unnamed.AnimationLoader
import unnamed.AnimationRes

/**
 * 照片未识别到人脸弹窗
 *
 * @property confirmListener Function0<Unit>
 */
class NoFaceDetectedDialog(context: Context, private val confirmListener: () -> Unit) :
    BasePopupWindow(context) {
    lateinit var binding: DialogNoFaceDetectedBinding
    init {
        setContentView(createPopupById(R.layout.dialog_no_face_detected))
        setOutSideDismiss(false)
        setBackPressEnable(false)
        setPopupFadeEnable(true)

        // binding is assigned in onViewCreated, so this line relies on setContentView above having
        // triggered that callback; otherwise the lateinit read throws.
        binding.tvConfirm.setOnClickListener {
            confirmListener()
            dismiss()
        }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogNoFaceDetectedBinding.bind(contentView)
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.instance.loadAnimation(AnimationRes.DIALOG_ANIMATION)
            .getAnimation()
    }
}
