/*
 * Shows the finished baby prediction and lets the user switch between the girl and boy versions,
 * save the selected one, go back, or return to the home screen. `initData` hands the launch intent
 * to the view model. `initListener` then ties each view model LiveData to a private handler:
 * result info goes to `showResult`, loading state to `handleLoading`, messages to
 * `showMessageAndFinish`, and newly produced image paths to `updatePreview`. The gender state
 * lives in `viewModel.selectGirl` and the two per-gender path fields, which the click handler and
 * `updatePreview` both read and write. A missing version is requested through `requestFaceFusion`:
 * directly for VIP users, after a successful unlock result in `onActivityResult`, or from the
 * subscribe dialog's skip-ad dismissal.
 */
package com.quaronia.finevideo.module.completed

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityBabyPredictCompletedBinding
import com.quaronia.finevideo.module.babypredict.BabyPredictVipOrAdUnLockPageActivity
import com.quaronia.finevideo.module.completed.vm.BabyPredictCompletedVM
import com.quaronia.finevideo.module.making.bean.BabyPredictInfo
import com.quaronia.finevideo.module.user.vip.ui.VipSubscribePlanDialog
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.activity.MainActivity
import com.quaronia.finevideo.ui.widget.BabyPredictToast
import com.quaronia.finevideo.ui.widget.dialog.BabyPredictLoadingDialog
import com.quaronia.finevideo.utils.FileUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import unnamed.AppEventBus
import unnamed.EventMessage2
import unnamed.ImageLoader
import unnamed.DensityUtils
import unnamed.RedirectEvent
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ToastUtils2
import unnamed.TrackReporter
import unnamed.UserSessionManager

/**
 * One `onClick` serves all five views registered in `initListener`, so each new clickable view
 * needs both a `setOnClickListener` call there and a branch in the `when`.
 */
class BabyPredictCompletedActivity : BaseVBActivity<ActivityBabyPredictCompletedBinding, BabyPredictCompletedVM>(),
    View.OnClickListener {
    /**
     * Built lazily on the first loading signal. `handleLoading` checks `isShowing` first, so a
     * repeated true or false value does nothing.
     */
    private val loadingDialog: BabyPredictLoadingDialog by lazy { BabyPredictLoadingDialog(this) }

    /**
     * Only used when the result info delivered to `showResult` is null.
     */
    private val babyPredictToast: BabyPredictToast by lazy { BabyPredictToast(this) }

    companion object {
        @JvmField
        val TAG = StringDecoder.decode("", "")

        /**
         * Opens the page for a result with request code 1031, so the caller's `onActivityResult`
         * sees `RESULT_OK` after a successful save. The info string travels as an intent extra,
         * and `initData` passes the whole intent to `viewModel.loadIntentInfo`.
         */
        fun start(activity: Activity, info: String) {
            val intent = Intent()
            intent.putExtra(
                StringDecoder.decode("", ""),
                info
            )
            intent.setClass(activity, BabyPredictCompletedActivity::class.java)
            activity.startActivityForResult(intent, 1031)
        }
    }

    /**
     * The main image is loaded from `completedFilePath` whenever info is non-null, without
     * checking the path. A parent avatar is shown only when its path is non-empty and the file
     * exists on disk; otherwise that view keeps its layout visibility. The 8 dp corner radius is
     * converted to pixels for the current screen density.
     */
    private fun showResult(activity: BabyPredictCompletedActivity, info: BabyPredictInfo?) {
        if (info != null) {
            //展示预测结果
            val completedFilePath: String? = info.completedFilePath
            ImageLoader.loadRoundedResourceAlt(
                activity,
                completedFilePath,
                binding.ivPreview,
                R.color.color_F6F5F7,
                DensityUtils.dpToPx(8, activity),
                0,
                RoundedCornersTransformation.CornerType.ALL
            )

            // `isNotEmpty` is evaluated first, so the `!!` only runs on a non-empty path. The
            // existence check keeps a path to a deleted file from revealing an empty avatar.
            if (StringUtils2.isNotEmpty(info.fatherFilePath) && FileUtils.isFileExists(info.fatherFilePath!!)) {
                ImageLoader.loadEmptyHeadCircle(activity, info.fatherFilePath, binding.ivFatherPreview, true)
                binding.ivFatherPreview.visibility = View.VISIBLE
            }
            if (StringUtils2.isNotEmpty(info.motherFilePath) && FileUtils.isFileExists(info.motherFilePath!!)) {
                ImageLoader.loadEmptyHeadCircle(activity, info.motherFilePath, binding.ivMotherPreview, true)
                binding.ivMotherPreview.visibility = View.VISIBLE
            }
        } else {
            this.babyPredictToast.showToast(StringDecoder.decode("", ""))
        }

    }

    /**
     * The `isShowing` guards make this idempotent, for example a second true while the dialog is
     * open causes no second popup.
     */
    private fun handleLoading(activity: BabyPredictCompletedActivity, aBoolean: Boolean) {
        if (aBoolean) {
            if (!activity.loadingDialog.isShowing) {
                activity.loadingDialog.showPopupWindow()
            }
        } else {
            if (activity.loadingDialog.isShowing) {
                activity.loadingDialog.dismiss()
            }
        }
    }

    /**
     * Every `toastMessage` emission ends the activity right after the toast, so anything posted
     * there closes the page.
     */
    private fun showMessageAndFinish(activity: BabyPredictCompletedActivity, message: String?) {
        ToastUtils2.showToast(
            message!!,
            AppContext.instance
        )
        activity.finish()
    }

    /**
     * Runs for each `imagePathEvent`. The gender UI is refreshed first from the current
     * `selectGirl`. The new path is then stored in the slot that `selectGirl` names at that
     * moment: if `selectGirl` is false when a girl image arrives, the path lands in
     * `boyCompletedFilePath`.
     */
    private fun updatePreview(activity: BabyPredictCompletedActivity, completedFilePath: String?) {
        activity.updateGenderSelection()
        if (activity.viewModel.selectGirl) {
            activity.viewModel.girlCompletedFilePath = completedFilePath
        } else {
            activity.viewModel.boyCompletedFilePath = completedFilePath
        }
        ImageLoader.loadRoundedResourceAlt(
            activity,
            completedFilePath,
            activity.binding.ivPreview,
            R.color.color_F6F5F7,
            DensityUtils.dpToPx(8, activity),
            0,
            RoundedCornersTransformation.CornerType.ALL
        )
    }

    /**
     * Pure view refresh driven only by `viewModel.selectGirl`. The selected side gets its selected
     * background, white text and selected icon; the other gets a transparent background, its
     * unselect colour and unselect icon. The zeros mean no top, end or bottom drawable.
     */
    fun updateGenderSelection() {
        if (viewModel.selectGirl) {
            binding.flGirl.setBackgroundResource(R.drawable.bg_baby_predict_girl_selected)
            binding.tvGirl.setTextColor(Color.WHITE)
            binding.tvGirl.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.ic_baby_predict_girl_selected, 0, 0, 0
            )
            binding.flBoy.setBackgroundColor(Color.TRANSPARENT)
            binding.tvBoy.setTextColor(ContextCompat.getColor(this, R.color.color_boy_unselect))
            binding.tvBoy.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.ic_baby_predict_boy_unselect, 0, 0, 0
            )
        } else {
            binding.flBoy.setBackgroundResource(R.drawable.bg_baby_predict_boy_selected)
            binding.tvBoy.setTextColor(Color.WHITE)
            binding.tvBoy.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.ic_baby_predict_boy_selected, 0, 0, 0
            )
            binding.flGirl.setBackgroundColor(Color.TRANSPARENT)
            binding.tvGirl.setTextColor(ContextCompat.getColor(this, R.color.color_girl_unselect))
            binding.tvGirl.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.ic_baby_predict_girl_unselect, 0, 0, 0
            )

        }
    }

    /**
     * `loadIntentInfo` must come first, because `updateGenderSelection` and the page-view report
     * both read view model state (`selectGirl`, `extraText`).
     */
    override fun initData() {
        viewModel.loadIntentInfo(intent)
        updateGenderSelection()
        TrackReporter.reportPageView(
            viewModel.extraText,
            "",
            TrackReporter.getTrackInfo()
        )
    }

    /**
     * Observers use the activity as lifecycle owner, so callbacks arrive only while it is started
     * and are removed when it is destroyed.
     */
    override fun initListener() {
        binding.ivBack.setOnClickListener(this)
        binding.ivBackToHome.setOnClickListener(this)
        binding.flGirl.setOnClickListener(this)
        binding.flBoy.setOnClickListener(this)
        binding.ivSave.setOnClickListener(this)
        viewModel.predictInfoLiveData.observe(this) { info ->
            showResult(this@BabyPredictCompletedActivity , info)
        }
        viewModel.loadingLiveData.observe(this) { aBoolean ->
            handleLoading(this@BabyPredictCompletedActivity, aBoolean)
        }
        viewModel.toastMessage.observe(this) { message ->
            showMessageAndFinish(this@BabyPredictCompletedActivity, message)
        }
        viewModel.imagePathEvent.observe(this) { completedFilePath ->
            updatePreview(this@BabyPredictCompletedActivity, completedFilePath)
        }
    }

    /**
     * Transparent status bar with light icons. `keyboardEnable(true)` lets ImmersionBar adjust the
     * layout when the soft keyboard opens.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false).transparentStatusBar().keyboardEnable(true).init()
    }

    /**
     * Only request code 1041 with `RESULT_OK` is handled. Each boolean extra falls back to false
     * when data or the key is missing, so a null intent triggers nothing. Example:
     * `fromVip`=false, `fromAd`=true, `isGirl`=true leads to `requestFaceFusion(true)`; both flags
     * false leads to no request.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1041 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val fromVip = data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
                        val fromAd = data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
                        val isGirl =
                            data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
                        if (fromVip || fromAd) {
                            viewModel.requestFaceFusion(isGirl)
                        }
                    }
                }
            }
        }
    }

    /**
     * `trackViewOnClick` runs after the `when` for every click, including views that match no
     * branch.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // 获取点击事件的ID
        when (v?.id) {
            // 处理返回按钮点击事件
            com.ddxq.star.R.id.iv_back -> {
                // 处理返回逻辑
                handleBackPressed();
                // Reported after `handleBackPressed` has already run.
                TrackReporter.reportClick(
                    viewModel.extraText,
                    StringDecoder.decode("", ""),
                    null,
                    "",
                    TrackReporter.getTrackInfo()
                )
            }
            // 处理回到首页按钮点击事件
            R.id.iv_back_to_home -> {
                // Returns to `MainActivity` before posting, so the redirect event, sent under
                // message code 10034, reaches listeners once the home screen is the target.
                AppContext.instance.backToActivity(MainActivity::class.java)
                // 发送事件
                val event = RedirectEvent(4, 0, null)
                AppEventBus.getDefault().post(
                    EventMessage2(
                        10034,
                        event
                    )
                );
                TrackReporter.reportClick(
                    viewModel.extraText,
                    StringDecoder.decode("", ""),
                    null,
                    "",
                    TrackReporter.getTrackInfo()
                )
            }
            // 处理女孩按钮点击事件
            R.id.fl_girl -> {
                // 检查是否有girl的预测信息，并且文件存在
                if (
                    StringUtils2.isNotEmpty(viewModel.girlCompletedFilePath) &&
                    FileUtils.isFileExists(viewModel.girlCompletedFilePath!!)
                ) {
                    // 设置选择为女孩
                    viewModel.selectGirl = true
                    // 更新性别选择
                    updateGenderSelection()
                    // 加载girl的图片
                    ImageLoader.loadRoundedResourceAlt(
                        this@BabyPredictCompletedActivity,
                        viewModel.girlCompletedFilePath,
                        binding.ivPreview,
                        R.color.color_F6F5F7,
                        DensityUtils.dpToPx(8, this@BabyPredictCompletedActivity),
                        0,
                        RoundedCornersTransformation.CornerType.ALL
                    )
                } else {
                    // 如果有Vip权限，直接开始预测
                    if (UserSessionManager.isVip()) {
                        // A stored girl image is reused only if its file still exists. Otherwise
                        // VIP users regenerate it here, and others open the unlock page with the
                        // girl flag true. `selectGirl` is not changed on this path.
                        viewModel.requestFaceFusion(true)
                    } else {
                        // 否则打开解锁页面
                        BabyPredictVipOrAdUnLockPageActivity.startWithFlag(
                            this@BabyPredictCompletedActivity ,
                            true
                        )
                    }
                }
                // Reported in all three cases: reused, regenerated or sent to unlock.
                TrackReporter.reportClick(
                    viewModel.extraText,
                    StringDecoder.decode("", ""),
                    null,
                    "",
                    TrackReporter.getTrackInfo()
                )
            }
            // 处理男孩按钮点击事件
            R.id.fl_boy -> {
                // 检查是否有boy的预测信息，并且文件存在
                if (
                    StringUtils2.isNotEmpty(viewModel.boyCompletedFilePath) &&
                    FileUtils.isFileExists(viewModel.boyCompletedFilePath!!)
                ) {
                    // 设置选择为男孩
                    viewModel.selectGirl = false
                    // 更新性别选择
                    updateGenderSelection()
                    // 加载boy的图片
                    ImageLoader.loadRoundedResourceAlt(
                        this@BabyPredictCompletedActivity,
                        viewModel.boyCompletedFilePath,
                        binding.ivPreview,
                        R.color.color_F6F5F7,
                        DensityUtils.dpToPx(8, this@BabyPredictCompletedActivity),
                        0,
                        RoundedCornersTransformation.CornerType.ALL
                    )
                } else {
                    // 如果有Vip权限，直接开始预测
                    if (UserSessionManager.isVip()) {
                        // Mirror of the girl branch with false. The boy image is regenerated only
                        // when its stored path is empty or its file is gone.
                        viewModel.requestFaceFusion(false)
                    } else {
                        // 否则打开解锁页面
                        BabyPredictVipOrAdUnLockPageActivity.startWithFlag(
                            this@BabyPredictCompletedActivity ,
                            false
                        )
                    }
                }
                TrackReporter.reportClick(
                    viewModel.extraText,
                    StringDecoder.decode("", ""),
                    null,
                    "",
                    TrackReporter.getTrackInfo()
                )
            }
            // 处理保存图片按钮点击事件
            R.id.iv_save -> {
                // 检查选择的性别
                if (viewModel.selectGirl && StringUtils2.isNotEmpty(viewModel.girlCompletedFilePath) &&
                    FileUtils.isFileExists(viewModel.girlCompletedFilePath!!)
                ) {
                    // 保存girl的图片
                    viewModel.saveGirlImage()
                    // Reached only when `selectGirl` is true and the girl file exists. If the
                    // selected gender has no file on disk, neither save branch runs: no toast, no
                    // result, no click report and no finish. The toast follows `saveGirlImage`
                    // without checking any outcome.
                    ToastUtils2.showToast(
                        StringDecoder.decode("", ""),
                        AppContext.instance
                    )
                    // 设置结果为成功，通知调用者
                    setResult(Activity.RESULT_OK)
                    TrackReporter.reportClick(
                        viewModel.extraText,
                        StringDecoder.decode("", ""),
                        null,
                        "",
                        TrackReporter.getTrackInfo()
                    )
                    // Called after `setResult`, so the caller that used `start` receives
                    // `RESULT_OK` for request code 1031.
                    finish()
                } else if (!viewModel.selectGirl &&
                    StringUtils2.isNotEmpty(viewModel.boyCompletedFilePath)
                    && FileUtils.isFileExists(viewModel.boyCompletedFilePath!!)
                ) {
                    // 保存boy的图片
                    viewModel.saveBoyImage()
                    // Boy counterpart, reached only when `selectGirl` is false and the boy file
                    // exists.
                    ToastUtils2.showToast(
                        StringDecoder.decode("", ""),
                        AppContext.instance
                    )
                    // 设置结果为成功，通知调用者
                    setResult(Activity.RESULT_OK);
                    TrackReporter.reportClick(
                        viewModel.extraText,
                        StringDecoder.decode("", ""),
                        null,
                        "",
                        TrackReporter.getTrackInfo()
                    )
                    // 关闭活动
                    finish();
                }
            }
        }
        // 跟踪视图点击事件
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * On dismissal, a closed dialog reports an event and, when `hasVerifiedPhone(true)` returns
     * true, forces the login page. A dismissal marked `closeAndSkipAd` requests fusion for the
     * gender passed in and then reports. With neither flag set, nothing follows the dismissal.
     */
    fun showSubscribeVipDialog(isGirl: Boolean) {
        VipSubscribePlanDialog.newInstance(
            sourceType = 2,
            trackInfo = TrackReporter.getTrackInfo(),
            scene = StringDecoder.decode("", ""),
            trackSource = StringDecoder.decode("", ""),
            onDismissCallback = {
                if (it.isClosed) {
                    // The report is skipped when `getTrackInfo` returns null, but the login check
                    // below still runs.
                    TrackReporter.getTrackInfo()?.let { trackInfo ->
                        TrackReporter.reportEvent(StringDecoder.decode("", ""), trackInfo)
                    }
                    UserSessionManager.hasVerifiedPhone(true).let { value ->
                        if (value) {
                            // Passes this activity as the context for starting the forced login.
                            LoginActivity.startLoginForced(this)
                        }
                    }
                } else if (it.closeAndSkipAd) {
                    // Uses the `isGirl` captured when the dialog was opened, not the current
                    // `selectGirl`.
                    viewModel.requestFaceFusion(isGirl)
                    TrackReporter.getTrackInfo()?.let { trackInfo ->
                        TrackReporter.reportEvent(StringDecoder.decode("", ""), trackInfo)
                    }
                }
            },
            initialPlanIndex = 11
        ).show(
            supportFragmentManager,
            StringDecoder.decode("", "")
        )
    }

}
