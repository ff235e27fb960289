/*
 * Two parent photos come in through the material picker and reach the view model in
 * onActivityResult, which also shows each one in its slot. The girl/boy choice is held in the view
 * model's primary flag. The fusion starts at once for VIP users; other users get it when the
 * unlock page returns with code 1041. The view model's live data then drive the screen:
 * loadingState shows or hides the loading popup, and message shows only non-empty toasts. A
 * non-empty templateResult path opens the completed page with the view model's result JSON.
 */
package com.quaronia.finevideo.module.making

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bumptech.glide.Glide
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityBabyPredictEditBinding
import com.quaronia.finevideo.module.babypredict.BabyPredictVipOrAdUnLockPageActivity
import com.quaronia.finevideo.module.completed.BabyPredictCompletedActivity
import com.quaronia.finevideo.module.making.vm.BabyPredictEditVM
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import com.quaronia.finevideo.ui.widget.dialog.BabyPredictLoadingDialog
import unnamed.StringDecoder
import unnamed.ToastUtils2
import unnamed.UserSessionManager

/**
 * Baby predict: the user picks the father's and the mother's photos and a girl or a boy; after the unlock (VIP or a
 * reward ad) the cloud fuses the chosen parent into a baby template of the [start] classify and ages it to a child,
 * and the result page opens with it.
 */
class BabyPredictEditActivity : BaseVBActivity<ActivityBabyPredictEditBinding, BabyPredictEditVM>() {

    companion object {
        /**
         * start writes the classify id under this intent extra key, and initData reads it back.
         */
        private val EXTRA_CLASSIFY = StringDecoder.decode("", "")
        /**
         * The picker request codes, told apart in onActivityResult; the 1041 branch there belongs
         * to the unlock page.
         */
        private const val REQUEST_FATHER = 1032
        private const val REQUEST_MOTHER = 1033

        fun start(context: Context, classifyId: String) {
            context.startActivity(Intent(context, BabyPredictEditActivity::class.java).putExtra(EXTRA_CLASSIFY, classifyId))
        }
    }

    private val loadingDialog by lazy { BabyPredictLoadingDialog(this) }

    override fun initData() {
        // A missing extra becomes an empty id rather than null.
        viewModel.requestBabyList(intent.getStringExtra(EXTRA_CLASSIFY).orEmpty())
        // Makes the two gender tabs match the view model's current primary value before any click.
        showGender()
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener { finish() }
        binding.tvSelectFather.setOnClickListener { SelectMaterialActivity.startForResult(this, 12, REQUEST_FATHER, false) }
        binding.tvSelectMother.setOnClickListener { SelectMaterialActivity.startForResult(this, 13, REQUEST_MOTHER, false) }
        // primary true means girl and false means boy; showGender redraws both tabs so exactly one
        // of them is selected.
        binding.tvGirl.setOnClickListener { viewModel.primary = true; showGender() }
        binding.tvBoy.setOnClickListener { viewModel.primary = false; showGender() }
        binding.tvBtnMake.setOnClickListener { onMakeClick() }
        // true shows the loading popup and false dismisses it.
        viewModel.loadingState.observe(this) { if (it) loadingDialog.showPopupWindow() else loadingDialog.dismiss() }
        viewModel.message.observe(this) { if (it.isNotEmpty()) ToastUtils2.show(it, this) }
        viewModel.templateResult.observe(this) { path ->
            if (path.isNotEmpty()) BabyPredictCompletedActivity.start(this, viewModel.buildResultJson(path))
        }
    }

    private fun showGender() {
        binding.tvGirl.isSelected = viewModel.primary
        binding.tvBoy.isSelected = !viewModel.primary
    }

    private fun onMakeClick() {
        // When the view model reports no picked file, only a toast is shown and nothing is made.
        if (!viewModel.hasAnyFileExists()) {
            ToastUtils2.show(StringDecoder.decode("", ""), this)
        } else if (UserSessionManager.isVip()) {
            viewModel.requestImageFaceFusion()
        } else {
            BabyPredictVipOrAdUnLockPageActivity.startWithFlag(this, viewModel.primary)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are dropped here, so the unlock page has to return RESULT_OK for the
        // fusion to start.
        if (resultCode != Activity.RESULT_OK) return
        // A missing extra, or one of another type, gives null, and the picker branches then do
        // nothing.
        val file = data?.getSerializableExtra(StringDecoder.decode("", "")) as? LocalFile
        when (requestCode) {
            REQUEST_FATHER -> file?.let {
                viewModel.onSourceFileSelected(it)
                Glide.with(binding.ivFather).load(it.path).into(binding.ivFather)
            }
            REQUEST_MOTHER -> file?.let {
                viewModel.onSecondFileSelected(it)
                Glide.with(binding.ivMother).load(it.path).into(binding.ivMother)
            }
            // The unlock page's result; the file extra read above is not used in this branch.
            1041 -> viewModel.requestImageFaceFusion()
        }
    }
}
