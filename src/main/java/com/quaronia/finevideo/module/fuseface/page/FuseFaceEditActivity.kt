/*
 * Drives the face-fusion edit screen. It reads a VideoDetailModel from the launch intent, records
 * tracking info and opens the material picker right away. A picked image comes back through
 * onActivityResult; it is previewed and passed to viewModel.requestConvert together with the
 * template's three JSON URLs. The view model's LiveData then drives the UI: the loading overlay,
 * the result GIF decoded from Base64, the horizontal list of generated images, toasts, and the
 * hand-off to FuseFaceResultActivity. Most handlers check viewModel.isLoading() first, so no new
 * pick, make, select or remove can start during a conversion.
 */
package com.quaronia.finevideo.module.fuseface.page

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.util.Base64
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityFuseFaceEditBinding
import com.quaronia.finevideo.module.fuseface.vm.FuseFaceEditVM
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.module.videoeffect.aiface.AIFacePreviewConvertListAdapter
import com.quaronia.finevideo.module.videoeffect.aiface.AIFacePreviewRemoveImgDialog
import com.quaronia.finevideo.module.videoeffect.preview.back.VideoEffectPreviewBackDialog
import com.quaronia.finevideo.module.wallpaper.NiceWallpaperPreviewActivity
import com.quaronia.finevideo.mvp.model.VideoDetailModel
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdLog
import unnamed.DensityUtils
import unnamed.ImageLoader
import unnamed.PlaceholderFrameSource
import unnamed.ResultCallback2
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ToastUtils2
import unnamed.TrackReporter
import unnamed.UserSessionManager
import unnamed.WallpaperHelper

class FuseFaceEditActivity :
    BaseVBActivity<ActivityFuseFaceEditBinding, FuseFaceEditVM>() {

    /**
     * A single lazily created adapter is shared by the RecyclerView set up in setupConvertList,
     * the imagePaths observer that replaces its data, and the selectedIndex observer that moves
     * its highlight.
     */
    val listAdapter by lazy { AIFacePreviewConvertListAdapter() }
    /**
     * Stays null until createLoadingAnimator runs. showLoading uses safe calls, so a loading
     * change before that point only toggles the overlay.
     */
    private var loadingAnimator: ObjectAnimator? = null

    companion object {
        //报告名
        val trackKey = StringDecoder.decode("", "")

        val extraVideoDetailKey = StringDecoder.decode("", "")

        /**
         * Starts the Activity with the given template detail.
         */
        fun start(context: Context, videoDetailModel: VideoDetailModel) {
            val intent = Intent().apply {
                putExtra(StringDecoder.decode("", ""), videoDetailModel)
                setClass(context, FuseFaceEditActivity::class.java)
            }
            context.startActivity(intent)
        }
    }

    override fun initData() {
        // A missing or wrongly typed extra shows a toast and returns before videoDetail is set.
        // The activity stays open, so showCoverGif then passes a null URL and handleSelectedFile
        // takes its error branch.
        val videoDetailModel = intent.getSerializableExtra(extraVideoDetailKey)
        if (videoDetailModel == null || videoDetailModel !is VideoDetailModel) {
            ToastUtils2.showRes(R.string.toast_get_template_detail_faild, this)
            return
        }
        viewModel.videoDetail = videoDetailModel
        // The fifth field puts the raw nullable names into a string template, so a missing
        // template name gives text such as "Pets-null". The fields next to it use orEmpty instead.
        TrackReporter.setTrackInfo(
            VideoEffectTrackInfo(
                videoDetailModel.templateLockType,
                StringDecoder.decode("", ""),
                videoDetailModel.categoryName.orEmpty(),
                videoDetailModel.templateName.orEmpty(),
                "${videoDetailModel.categoryName}-${videoDetailModel.templateName}",
                videoDetailModel.templateId.orEmpty()
            )
        )
        reportTrackInfo()
        // The picker opens as soon as the screen starts, so the first thing the user sees is the
        // material picker.
        openMaterialPicker()
    }

    override fun initListener() {
        setupConvertList()
        createLoadingAnimator()
        // 监听UI事件和交互
        binding.ivBack.setOnClickListener {
            onBackClick()
        }
        binding.ivReplaceBtn.setOnClickListener {
            onReplaceClick()
        }
        binding.tvBtnSelectPictureToMake.setOnClickListener {
            onSelectPictureClick()
        }
        binding.tvBtnSetWallpaper.setOnClickListener {
            onSetWallpaperClick()
        }
        binding.tvBtnMake.setOnClickListener {
            onMakeClick()
        }
        viewModel.loading.observe(this) { isLoading ->
            showLoading(isLoading)
        }
        // An empty value means there is no generated result yet, so the cover is shown. Otherwise
        // the handle buttons appear and the Base64 string is decoded with NO_WRAP into raw bytes,
        // which Glide plays as a GIF through the PlaceholderFrameSource transform.
        viewModel.currentName.observe(this) { base64Data ->
            if (StringUtils2.isEmpty(base64Data)) {
                showCoverGif()
                return@observe
            }
            setHandleButtonsVisible(true)
            val frameSource = PlaceholderFrameSource(this, 10)
            Glide.with(this)
                .asGif()
                .load(Base64.decode(base64Data, Base64.NO_WRAP))
                .transform(frameSource)
                .into(binding.ivPreview)
        }
        viewModel.imagePaths.observe(this) { paths ->
            listAdapter.setNewData(paths)
            // When the list becomes empty, for example after the last image is removed, the
            // preview goes back to the cover.
            if (paths.isEmpty()) {
                showCoverGif()
            }
        }
        // Every message is followed by selecting the newest image so the preview follows the
        // latest entry. With three paths this calls selectImage(2).
        viewModel.message.observe(this) { msg ->
            ToastUtils2.show(msg, this)
            // 选中最后一张图片
            val imagePaths = viewModel.imagePaths.value ?: arrayListOf()
            if (imagePaths.isNotEmpty()) {
                viewModel.selectImage(imagePaths.lastIndex)
            } else {
                showCoverGif()
            }
        }
        viewModel.resultIntent.observe(this) { intent ->
            AdLog.info(FuseFaceEditVM.tag, StringDecoder.decode("", ""))
            // The intent built by the view model is sent to FuseFaceResultActivity. This activity
            // then finishes, so pressing back on the result screen does not return here.
            intent.setClass(this, FuseFaceResultActivity::class.java)
            startActivity(intent)
            finish()
        }
        viewModel.selectedIndex.observe(this) { position ->
            // 更新选中项
            listAdapter.setSelectedPosition(position)
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(false)
            .statusBarColor(StringDecoder.decode("", ""))
            .fitsSystemWindows(true)
            .init()
    }

    /*事件处理*/

    /**
     * 替换按钮点击事件处理
     */
    fun onReplaceClick() {
        // The event is tracked before the loading check, so taps that are blocked are still
        // reported.
        trackEvent(StringDecoder.decode("", ""))
        if (viewModel.isLoading()) {
            ToastUtils2.show(StringDecoder.decode("", ""), this)
            return
        }
        openMaterialPicker()
    }

    /**
     * 点击选择图片事件处理
     */
    private fun onSelectPictureClick() {
        // Same flow as onReplaceClick: track, refuse while loading, otherwise reopen the picker.
        trackEvent(StringDecoder.decode("", ""))
        if (viewModel.isLoading()) {
            ToastUtils2.show(StringDecoder.decode("", ""), this)
            return
        }
        openMaterialPicker()
    }

    /**
     * 点击设置壁纸按钮点击事件处理
     */
    private fun onSetWallpaperClick() {
        trackEvent(StringDecoder.decode("", ""))
        // This handler has no loading check. The temp path is fetched inside the coroutine, and
        // the wallpaper or preview call runs on the main dispatcher.
        lifecycleScope.launch {
            val tempFilePath = viewModel.getTempFilePath()
            withContext(Dispatchers.Main) {
                // VIP users set the wallpaper in place, with the loading overlay shown until the
                // callback. Other users are sent to NiceWallpaperPreviewActivity with the same
                // file path.
                if (UserSessionManager.isVip()) {
                    viewModel.setLoading(true)
                    WallpaperHelper.setWallpaper(
                        tempFilePath,
                        true,
                        this@FuseFaceEditActivity,
                        object : ResultCallback2 {
                            override fun onResult(result: Boolean) {
                                // Loading is cleared before the result is handled, so the overlay
                                // is hidden whether the call succeeded or failed.
                                viewModel.setLoading(false)
                                applyWallpaperResult(result)
                            }
                        })
                } else {
                    // 打开设置壁纸Activity
                    NiceWallpaperPreviewActivity.start(
                        this@FuseFaceEditActivity,
                        tempFilePath
                    )
                }
            }
        }
    }

    /**
     * 点击导出按钮处理方法。
     */
    private fun onMakeClick() {
        trackEvent(StringDecoder.decode("", ""))
        if (viewModel.isLoading()) {
            ToastUtils2.show(StringDecoder.decode("", ""), this)
            return
        }
        // Generation starts only when no conversion is running; progress comes back through the
        // loading and resultIntent observers.
        viewModel.startWork()
    }

    /**
     * 当用户点击生成结果列表项时触发的回调函数。
     */
    private val onConvertItemClick =
        BaseQuickAdapter.OnItemClickListener { _, _, position ->
            if (viewModel.isLoading()) {
                // This listener is a property, not a method, so the toast takes its context from
                // the RecyclerView.
                ToastUtils2.show(StringDecoder.decode("", ""), binding.rvConvertList.context)
                return@OnItemClickListener
            }
            viewModel.selectImage(position)
        }


    /**
     * 删除指定位置的图片。
     *
     * @param view 操作视图。
     * @param position 图片在列表中的位置。
     */
    private fun onRemoveConvertItem(view: View, position: Int) {
        // Only the position is used. The list and preview update through the imagePaths and
        // message observers once the view model changes its data.
        viewModel.removeImage(position)
    }

    /**
     * 当用户长按生成结果列表项时触发的回调函数，弹出删除确认框。
     */
    private val onConvertItemLongClick: BaseQuickAdapter.OnItemLongClickListener =
        BaseQuickAdapter.OnItemLongClickListener { _, _, position ->
            trackEvent(StringDecoder.decode("", ""))
            // Returning true even when blocked marks the long press as handled.
            if (viewModel.isLoading()) {
                ToastUtils2.show(StringDecoder.decode("", ""), binding.rvConvertList.context)
                return@OnItemLongClickListener true
            }
            // The confirmation dialog calls back with a view, and the position captured from the
            // long press picks which image to remove.
            AIFacePreviewRemoveImgDialog(this@FuseFaceEditActivity) {
                onRemoveConvertItem(it, position)
            }.showPopupWindow()
            true
        }

    /*事件处理*/

    /**
     * 初始化生成结果列表
     */
    fun setupConvertList() {
        binding.rvConvertList.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Every item, the last one included, gets a 10dp gap on its right side.
                    outRect.right = DensityUtils.dp2px(10, this@FuseFaceEditActivity)
                }
            })
            // Binding attaches the adapter to this RecyclerView before the click and long-click
            // listeners are set.
            listAdapter.bindToRecyclerView(this)
            listAdapter.setOnItemClickListener(onConvertItemClick)
            listAdapter.setOnItemLongClickListener(onConvertItemLongClick)
        }
    }

    /**
     * 在生成动画时调用的回调函数，更新进度条动画的进度
     *
     * @param animation 进度条动画
     */
    private fun onLoadingProgressUpdate(animation: ValueAnimator) {
        // Integer division maps the animator's 0..9900 range to whole percents. A value of 4950
        // shows "49%", and any value below 100 shows "0%".
        val value = (animation.animatedValue as Int) / 100
        binding.tvLoadingProgress.text = "$value%"
    }

    // 创建一个用于进度条的简单动画
    fun createLoadingAnimator() {
        // Runs from 0 to 9900 over five seconds with ease-in/ease-out, so the label tops out at
        // 99% and never reads 100%. The animator stays at its end value until showLoading(false)
        // cancels it.
        loadingAnimator = ObjectAnimator.ofInt(binding.pbLoading, StringDecoder.decode("", ""), 0, 9900).apply {
            addUpdateListener(::onLoadingProgressUpdate)
            duration = 5 * 1000L
            interpolator = AccelerateDecelerateInterpolator()
        }
    }

    /*生命周期处理*/

    /**
     * 处理返回事件。
     */
    override fun handleBackPressed() {
        // The system back press takes the same path as the on-screen back button.
        onBackClick()
    }

    /**
     * 返回点击事件处理
     */
    fun onBackClick() {
        // While loading, back is ignored silently, with no toast and no tracking, unlike the other
        // handlers.
        if (viewModel.isLoading()) {
            return
        }
        trackEvent(StringDecoder.decode("", ""))
        // The dialog's callback reopens the picker instead of closing the screen.
        VideoEffectPreviewBackDialog.create(
            {
                openMaterialPicker()
            },
            true
        )
            .show(supportFragmentManager, FuseFaceEditVM.tag + StringDecoder.decode("", ""))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are only passed to super.
        if (requestCode == 1028) {
            if (resultCode == RESULT_OK) {
                if (data?.hasExtra(StringDecoder.decode("", "")) == true) {
                    // 获取被选中的素材信息并处理
                    val localFile =
                        data.getSerializableExtra(StringDecoder.decode("", "")) as LocalFile
                    // A result with an empty path is dropped without feedback.
                    if (StringUtils2.isNotEmpty(localFile.path)) {
                        handleSelectedFile(localFile)
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                // 用户取消选择且当前无生成结果时显示封面
                if (StringUtils2.isEmpty(viewModel.currentName.value)) {
                    // A cancelled pick with no result yet puts the cover back, because the preview
                    // may still show an earlier image.
                    showCoverGif()
                }
            }
        }
    }

    /**
     * 处理选中的图片：地址齐全时预览并请求生成，否则上报错误。
     */
    fun handleSelectedFile(localFile: LocalFile) {
        val configJsonUrl = viewModel.videoDetail?.configJsonUrl
        val uiJsonUrl = viewModel.videoDetail?.uiJsonUrl
        val extraJsonUrl = viewModel.videoDetail?.extraJsonUrl
        // All four values must be non-empty. The !! below rely on this check. Note that
        // requestConvert takes the UI URL first, then the config URL, then the extra URL.
        if (StringUtils2.isNotEmpty(localFile.path) && StringUtils2.isNotEmpty(configJsonUrl) && StringUtils2.isNotEmpty(
                uiJsonUrl
            ) && StringUtils2.isNotEmpty(extraJsonUrl)
        ) {
            viewModel.reportTrack(StringDecoder.decode("", ""))
            Glide.with(binding.ivPreview).asGif().load(localFile.path).into(binding.ivPreview)
            viewModel.requestConvert(
                localFile.path, uiJsonUrl!!, configJsonUrl!!, extraJsonUrl!!
            )
        } else {
            // On failure, loading is cleared and the path and the three URLs are joined into one
            // report string. Null values appear there as "null".
            viewModel.setLoading(false)
            viewModel.reportTrack(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + localFile.path +
                    StringDecoder.decode("", "") + configJsonUrl +
                    StringDecoder.decode("", "") + uiJsonUrl +
                    StringDecoder.decode("", "") + extraJsonUrl
            )
        }
    }
    /**
     * 打开素材选择器，以便用户选择图片。
     */
    fun openMaterialPicker() {
        viewModel.reportTrack(StringDecoder.decode("", ""))
        // Both the first launch and every replace, select or back-dialog action come through here,
        // and each one is tracked before the picker opens.
        SelectMaterialActivity.start(this@FuseFaceEditActivity, 10)
    }

    fun showLoading(loading: Boolean) {
        // Each time loading turns on, the overlay appears and the animator starts.
        if (loading) {
            binding.clLoading.visibility = View.VISIBLE
            loadingAnimator?.start()
        } else if (!loading) {
            loadingAnimator?.cancel()
            binding.clLoading.visibility = View.GONE
        }
    }

    /**
     * 显示封面动画。
     */
    fun showCoverGif() {
        // Switches the screen to its idle state: the handle buttons are hidden, the select button
        // is shown, and the template cover is loaded with a corner radius of 10.
        setHandleButtonsVisible(false)
        val coverGifUrl = viewModel.videoDetail?.coverGifUrl
        ImageLoader.loadWithRadius(
            this@FuseFaceEditActivity,
            coverGifUrl,
            binding.ivPreview,
            10
        )
    }

    /**
     * 显示或隐藏处理按钮。
     *
     * @param show 是否显示处理按钮，true 表示显示，false 表示隐藏
     */
    fun setHandleButtonsVisible(show: Boolean) {
        // The handle button group and the select-picture button are never visible at the same
        // time.
        if (show) {
            // 如果需要显示处理按钮
            binding.llBtnHandle.visibility = View.VISIBLE // 设置处理按钮父布局容器可见
            binding.tvBtnSelectPictureToMake.visibility = View.GONE // 隐藏选择图片按钮
        } else {
            // 如果需要隐藏处理按钮
            binding.llBtnHandle.visibility = View.GONE // 设置处理按钮父布局容器不可见
            binding.tvBtnSelectPictureToMake.visibility = View.VISIBLE // 显示选择图片按钮
        }
    }

    /**
     * 上报已保存的埋点信息。
     */
    fun reportTrackInfo() {
        // Nothing is reported when no track info was stored, for example when initData returned
        // early.
        TrackReporter.getTrackInfo()?.let {
            TrackReporter.report(trackKey, "", it)
        }
    }

    fun trackEvent(eventName: String) {
        // The current track info, which may be null, is sent with each event.
        TrackReporter.track(
            trackKey,
            eventName,
            null,
            "",
            TrackReporter.getTrackInfo()
        )
    }

    // 设置壁纸结果处理
    fun applyWallpaperResult(result: Boolean) {
        // On success the event is reported and startWork(true) runs, which sends generation down
        // the view model's alternate path.
        if (result) {
            ToastUtils2.show(StringDecoder.decode("", ""), this)
            TrackReporter.reportSuccess(trackKey)
            viewModel.startWork(true)
        } else {
            ToastUtils2.show(StringDecoder.decode("", ""), this)
        }
    }
}
