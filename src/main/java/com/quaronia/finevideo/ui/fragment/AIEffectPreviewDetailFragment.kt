/*
 * Reads its template from the arguments into the view model, narrows the detail activity's
 * templates to those with the same action type, and loads the small preview. A tap on the button
 * reports an event. Unless the user is VIP or this page was already unlocked, the tap then routes
 * by lockType to an unlock page, a plan dialog or the VIP purchase page; other lock types unlock
 * at once. Results come back through onActivityResult: codes 1035 and 1041 lead to the photo pick,
 * and 1028 carries the picked LocalFile on to openEditor.
 */
package com.quaronia.finevideo.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentAiEffectPreviewDetailBinding
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.making.VipOrAdUnLockPageActivity
import com.quaronia.finevideo.module.user.vip.ui.VipSubscribePlanDialog
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.AIEffectPreviewDetailActivity
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.vm.AIEffectPreviewDetailVM
import unnamed.AIEffectEditNavigator
import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.TrackReporter
import unnamed.UserSessionManager

/**
 * One page of [AIEffectPreviewDetailActivity]: an AI effect template's preview and its "use" button. The button passes
 * the template's lock (VIP, reward ad or VIP plans, as the preview page does), then lets the user pick a photo; the
 * activity hands the pick back here, and [AIEffectEditNavigator] opens the editor of the template's type.
 */
class AIEffectPreviewDetailFragment :
    BaseVBFragment<FragmentAiEffectPreviewDetailBinding, AIEffectPreviewDetailVM>() {

    companion object {
        /**
         * newInstance stores the template under this key and initView reads it back; both use this
         * one constant.
         */
        private val EXTRA_ITEM = StringDecoder.decode("", "")

        fun newInstance(item: AIEffectClassifyInfoItem) = AIEffectPreviewDetailFragment().apply {
            arguments = Bundle().apply { putParcelable(EXTRA_ITEM, item) }
        }
    }

    /**
     * Set once any unlock path succeeds; it is a plain field, so a newly created fragment instance
     * starts locked again.
     */
    private var isUnlocked = false

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentAiEffectPreviewDetailBinding.inflate(inflater, container, false)

    override fun initView(savedInstanceState: Bundle?) {
        // Null when the fragment was built without newInstance; onUseClick then returns at once.
        viewModel.selectedItem = arguments?.getParcelable(EXTRA_ITEM)
        // the editor lists the detail's other templates of the same effect beside this one
        viewModel.classifyList = (activity as? AIEffectPreviewDetailActivity)?.viewModel?.items
            ?.filter { it.actionType == viewModel.selectedItem?.actionType }
        viewModel.updateTrackInfo()
        ImageLoader.loadWithRadius(requireContext(), viewModel.selectedItem?.bgUrlSmall, binding.ivImagePreview, 10)
        binding.flBottomBtn.setOnClickListener { onUseClick() }
    }

    private fun onUseClick() {
        val item = viewModel.selectedItem ?: return
        // The event is reported on every tap, before the VIP and unlock checks, so taps on locked
        // templates are counted too.
        TrackReporter.trackEvent(StringDecoder.decode("", ""), VideoEffectTrackInfo.fromAIEffectTrack(viewModel.trackInfo), null)
        // A VIP session or an already unlocked page skips the lock switch entirely.
        if (UserSessionManager.isVip() || isUnlocked) {
            selectPhoto()
            return
        }
        // lockType 1 opens the unlock page, 2 the subscription plan dialog, and 4 the VIP purchase
        // page; any other value, including 0, unlocks at once.
        when (item.lockType) {
            1 -> VipOrAdUnLockPageActivity.launchWithId(
                requireActivity(), item.bgUrl, item.actionType, VideoEffectTrackInfo.fromAIEffectTrack(viewModel.trackInfo)
            )
            // The dialog unlocks only when it is dismissed with closeAndSkipAd set; any other
            // dismissal leaves the page locked.
            2 -> VipSubscribePlanDialog.newInstance(
                sourceType = item.lockType,
                trackInfo = TrackReporter.getTrackInfo(),
                scene = viewModel.trackInfo.templateType,
                trackSource = viewModel.actionKey,
                onDismissCallback = { if (it.closeAndSkipAd) unlockAndSelect() }
            ).show(childFragmentManager, StringDecoder.decode("", ""))
            // Request code 1035 is matched in onActivityResult, where the VIP state is checked
            // again before the photo pick.
            4 -> VipActivity.launchVipPurchase(
                requireActivity(), viewModel.trackInfo.templateType, viewModel.actionKey, 1035, item.actionType
            )
            else -> unlockAndSelect()
        }
    }

    /**
     * Marking the page unlocked first lets any later tap go straight to the photo picker.
     */
    private fun unlockAndSelect() {
        isUnlocked = true
        selectPhoto()
    }

    private fun selectPhoto() {
        // 0 is passed when no template is set.
        SelectMaterialActivity.start(requireActivity(), viewModel.selectedItem?.actionType ?: 0)
    }

    /** The results of the unlock pages and of the photo pick, handed on by the activity. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as a cancelled pick, is ignored for every request
        // code.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Continues only if the session now reports VIP, so closing the purchase page without
            // buying does nothing.
            1035 -> if (UserSessionManager.isVip()) selectPhoto()
            // Unlocks only when the boolean extra is true; a missing extra defaults to false.
            1041 -> if (data?.getBooleanExtra(StringDecoder.decode("", ""), false) == true) unlockAndSelect()
            // The picked file arrives as a Serializable extra; a missing extra, or one of another
            // type, is dropped.
            1028 -> (data?.getSerializableExtra(StringDecoder.decode("", "")) as? LocalFile)?.let { openEditor(it) }
        }
    }

    private fun openEditor(file: LocalFile) {
        val item = viewModel.selectedItem ?: return
        // actionType 7 has its own editor, which takes classify and template ids; every other type
        // goes through startEditByType.
        if (item.actionType == 7) {
            AIEffectEditNavigator.startHairStyleEdit(
                requireContext(), file, viewModel.trackInfo, viewModel.getClassifyId(), viewModel.getTemplateId()
            )
        } else {
            // The same-type template list is passed only when the view model reports classify URL
            // items; otherwise null is passed.
            AIEffectEditNavigator.startEditByType(
                requireContext(), item.actionType, file, viewModel.trackInfo,
                if (viewModel.hasClassifyUrlItems()) viewModel.classifyList else null, item.classifyUrl
            )
        }
    }
}
