/*
 * Action for the fragment that picks the first matching case in order, so ready face files open
 * the making page even for the special type.
 */
package com.quaronia.finevideo.module.detail.face

import unnamed.showToast

internal class FirstUserVisibleAction(
    private val fragment: FaceDetailFragment
) : () -> Unit {
    override fun invoke() {
        when {
            fragment.viewModel.isFaceFilesReady() -> fragment.gotoMakingPage()
            fragment.viewModel.isSpecialType() -> "".showToast(fragment.requireContext())
            else -> fragment.showAddPortraitDialog()
        }
    }
}
