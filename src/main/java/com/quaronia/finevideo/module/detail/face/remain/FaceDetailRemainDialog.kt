/*
 * Builds the stay-or-leave popup from its layout and binds the views once the popup has created
 * them. Both buttons dismiss the popup first; one then runs the page's callback and the other
 * finishes the activity.
 */
package com.quaronia.finevideo.module.detail.face.remain

import android.app.Activity
import android.view.View
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogFaceDetailRemainBinding
import razerdp.basepopup.BasePopupWindow

/** Asks a user leaving the template detail to stay: continue makes the template, quit leaves the page. */
class FaceDetailRemainDialog(private val activity: Activity, private val onContinue: () -> Unit) : BasePopupWindow(activity) {
    private lateinit var binding: DialogFaceDetailRemainBinding

    init {
        setContentView(createPopupById(R.layout.dialog_face_detail_remain))
        // Touching outside does not close the popup, so the user has to pick one of the two
        // buttons.
        setOutSideDismiss(false)
        // binding is assigned only in onViewCreated, so this line needs onViewCreated to have run
        // during setContentView above.
        binding.tvBtnContinue.setOnClickListener {
            // The popup is dismissed before the callback runs, so it is already gone when the page
            // acts.
            dismiss()
            onContinue()
        }
        binding.tvBtnQuit.setOnClickListener {
            dismiss()
            activity.finish()
        }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogFaceDetailRemainBinding.bind(contentView)
    }
}
