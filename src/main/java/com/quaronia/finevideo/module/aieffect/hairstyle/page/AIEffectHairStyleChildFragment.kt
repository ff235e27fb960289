package com.quaronia.finevideo.module.aieffect.hairstyle.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentAiEffectHairStyleChildBinding
import com.quaronia.finevideo.module.aieffect.hairstyle.AIEffectHairStyleChildListAdapter
import com.quaronia.finevideo.module.aieffect.hairstyle.vm.AIEffectHairStyleChildVM
import com.quaronia.finevideo.module.aieffect.hairstyle.vm.AIEffectHairStyleVM
import com.quaronia.finevideo.module.making.VipOrAdUnLockPageActivity
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.ui.activity.VipActivity
import unnamed.UserSessionManager

/**
 * A tab of the hair style editor: the hair styles of one classify. Picking one has the editor's photo made with that
 * style; a locked style is first unlocked on the VIP page (lock type 4) or the ad-or-VIP unlock page (the others),
 * whose result the editor hands on to the tab shown.
 */
internal class AIEffectHairStyleChildFragment :
    BaseVBFragment<FragmentAiEffectHairStyleChildBinding, AIEffectHairStyleChildVM>() {

    companion object {
        private const val ARG_CLASSIFY_ID = "classifyId"
        private const val ARG_TEMPLATE_ID = "templateId"
        private const val ARG_SOURCE_TAG = "sourceTag"
        private const val ARG_FACE_SHAPE = "faceShape"
        private const val ARG_WITH_ORIGIN = "withOrigin"

        /**
         * The tab of classify [classifyId]; [templateId] and [sourceTag] name the classify and style to pick at once,
         * [faceShape] the list type of the photo's face; [withOrigin] puts the photo as it is first in the list.
         */
        fun newInstance(
            classifyId: String,
            templateId: String,
            sourceTag: String,
            faceShape: Int,
            withOrigin: Boolean
        ) = AIEffectHairStyleChildFragment().apply {
            arguments = bundleOf(
                ARG_CLASSIFY_ID to classifyId, ARG_TEMPLATE_ID to templateId, ARG_SOURCE_TAG to sourceTag,
                ARG_FACE_SHAPE to faceShape, ARG_WITH_ORIGIN to withOrigin
            )
        }
    }

    private val adapter = AIEffectHairStyleChildListAdapter()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentAiEffectHairStyleChildBinding.inflate(inflater, container, false)

    override fun initView(savedInstanceState: Bundle?) {
        val args = requireArguments()
        viewModel.setup(
            args.getString(ARG_CLASSIFY_ID).orEmpty(),
            args.getString(ARG_TEMPLATE_ID).orEmpty(),
            args.getString(ARG_SOURCE_TAG).orEmpty(),
            args.getInt(ARG_FACE_SHAPE, 2),
            args.getBoolean(ARG_WITH_ORIGIN)
        )
        viewModel.attachVM(getActivityViewModel(AIEffectHairStyleVM::class.java))
        binding.rvStyleList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvStyleList.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> onItemClick(position) }
        viewModel.getVideoList().observe(viewLifecycleOwner) { adapter.setNewData(it.toMutableList()) }
        viewModel.getSelectedIndex().observe(viewLifecycleOwner) { adapter.setSelectedPosition(it) }
        viewModel.getLockType().observe(viewLifecycleOwner) { showUnlockPage(it) }
        viewModel.fetchStyleList()
    }

    private fun onItemClick(position: Int) {
        val item = adapter.getItem(position) ?: return
        if (!viewModel.isReady()) return
        viewModel.reportTemplateSelect(viewModel.getTrackInfo().templateCategory, item.name.orEmpty(), item.lockType)
        viewModel.selectItem(item)
    }

    private fun showUnlockPage(lockType: Int) {
        val activity = activity ?: return
        val trackInfo = viewModel.getTrackInfo()
        if (lockType == 4) {
            VipActivity.launchVipPurchase(activity, trackInfo.templateType, trackInfo.templateName, REQUEST_VIP, 7)
        } else {
            VipOrAdUnLockPageActivity.launchWithId(
                activity, viewModel.coverUrl(), 7, VideoEffectTrackInfo.fromAIEffectTrack(trackInfo)
            )
        }
    }

    /** The editor hands on the result of an unlock page: a style unlocked is made at once. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val unlocked = when (requestCode) {
            REQUEST_VIP -> UserSessionManager.isVip()
            REQUEST_UNLOCK -> resultCode == Activity.RESULT_OK
            else -> false
        }
        if (unlocked) viewModel.reapplySelected()
    }
}

/** The request codes of the VIP page and of the ad-or-VIP unlock page (which starts itself with 1041). */
private const val REQUEST_VIP = 1035
private const val REQUEST_UNLOCK = 1041
