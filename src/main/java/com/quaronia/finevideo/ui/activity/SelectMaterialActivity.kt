/*
 * Lets the user pick one local image, either from a folder list or from a new camera photo, and
 * returns it to the calling screen as a result. The view model loads the folders and drives the
 * loading overlay and the selected-path messages through observed values. Every pick goes through
 * the same chain: compress the image, then `selectTemplate` checks it in a coroutine, then
 * `returnResult` finishes with `RESULT_OK`. A folder popup swaps the grid contents. An ad is
 * loaded into a container and shown there, and ad events are reported.
 */
package com.quaronia.finevideo.ui.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.AdapterView
import android.widget.ListPopupWindow
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivitySelectMaterialBinding
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.mvp.model.bean.LocalFolder
import com.quaronia.finevideo.ui.adapter.SelectMaterialAdapter
import com.quaronia.finevideo.ui.widget.dialog.TemplatePreviewDialog
import com.quaronia.finevideo.vm.SelectMaterialVM
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import top.zibin.luban.OnCompressListener
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdRequest
import unnamed.CameraHelper
import unnamed.DensityUtils as DpConverter
import unnamed.FolderAdapter
import unnamed.ImageCompressor
import unnamed.PermissionHelper
import unnamed.AppSwitch as ScreenshotPolicy
import unnamed.StringDecoder
import unnamed.ToastUtils2 as ToastUtils
import unnamed.TrackReporter
import unnamed.ViewUtils

class SelectMaterialActivity : BaseVBActivity<ActivitySelectMaterialBinding, SelectMaterialVM>(),
    AdapterView.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    /**
     * Grid adapter. Its item 0 is always an empty `LocalFile()` placeholder, and the real files
     * follow it.
     */
    private val mAdapter by lazy {
        SelectMaterialAdapter()
    }

    /**
     * Created lazily on first access, which is the listener setup in `initView`. The screenshot
     * check runs at that moment, and its flag is set on the activity window.
     */
    private val mFolderPopupWindow: ListPopupWindow by lazy {
        ListPopupWindow(this).also {
            // Keep the window content out of screenshots when required
            if (ScreenshotPolicy.isScreenshotBlocked()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
    }
    private var folderAdapter: FolderAdapter? = null
    private var adController: AdController? = null
    private var previewDialog: TemplatePreviewDialog? = null
    private var loadingAnimator: ObjectAnimator? = null
    /**
     * Photo file handed to the camera. `onActivityResult` reads it back when request 1001 returns.
     */
    private var cameraFile: File? = null
    /**
     * The most recent template check. It is kept so a newer pick or a back press can cancel it.
     */
    private var templateJob: Job? = null

    private val compressListener = object : OnCompressListener {
        override fun onStart() {
        }

        // Runs for both gallery and camera picks. Only an existing regular file moves on to the
        // template check, using its path, size and modification time.
        override fun onSuccess(file: File) {
            if (file.exists() && file.isFile) {
                selectTemplate(LocalFile(file.absolutePath, file.length(), file.lastModified()))
            }
        }

        override fun onError(e: Throwable) {
        }

    }

    private val loadingRotateAnimation: RotateAnimation by lazy {
        RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 2000
            repeatMode = Animation.RESTART
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    override fun initData() {
        // Missing extras fall back to type 0, keepAlive true and a null template id.
        viewModel.templateType = intent.getIntExtra(EXTRA_TYPE, 0)
        viewModel.keepAlive = intent.getBooleanExtra(KEEP_ALIVE, true)
        viewModel.templateId = intent.getStringExtra(TEMPLATE_ID)
        binding.rvList.adapter = mAdapter
        // Folder loading starts only after the adapter is attached, so the first `folders`
        // emission has a list to fill.
        viewModel.loadMaterials()
        loadAd()
    }

    override fun initView() {
        setupLoadingAnimation()
        binding.ivClose.setOnClickListener(this)
        binding.tvSelectedFolder.setOnClickListener(this)
        mAdapter.onItemChildClickListener = this
        mFolderPopupWindow.setOnItemClickListener(this)
        // Every dismissal, whether by selection, by toggle or from outside, restores the down
        // arrow that `onClick` swapped for the up arrow.
        mFolderPopupWindow.setOnDismissListener {
            resetFolderArrow()
        }
        viewModel.folders.observe(this) {
            bindFolders(it)
        }
        viewModel.loading.observe(this) {
            setLoadingVisible(it)
        }
        viewModel.selectedPath.observe(this) {
            onSelectedPath(it)
        }
    }

    /**
     * Runs on each `folders` emission. It rebuilds the folder adapter, re-applies the popup
     * settings and shows the first folder. That folder and its file list must be non-null, or the
     * `!!` throws.
     */
    private fun bindFolders(folders: ArrayList<LocalFolder>) {
        folderAdapter = FolderAdapter(this, folders)
        mFolderPopupWindow.isModal = true
        mFolderPopupWindow.setContentWidth(DpConverter.screenWidth())
        mFolderPopupWindow.height =
            DpConverter.screenHeight() - DpConverter.dp(217f) - DpConverter.navigationBarHeight()
        mFolderPopupWindow.anchorView = binding.clTop
        mFolderPopupWindow.setAdapter(folderAdapter)
        mFolderPopupWindow.animationStyle = R.style.PopupAnimation
        mFolderPopupWindow.setBackgroundDrawable(ColorDrawable())
        val files = arrayListOf<LocalFile>()
        // The placeholder goes first, so grid positions are offset by one from the folder's file
        // list.
        files.add(LocalFile())
        files.addAll(folderAdapter!!.firstFolder?.localFiles!!)
        mAdapter.setNewData(files)
    }

    override fun handleBackPressed() {
        // Stops any pending template check and view-model loading, so a late check result cannot
        // call `returnResult` after the user has backed out.
        cancelPendingWork()
        // The cancelled result is set before delegating to the base handler.
        setResult(Activity.RESULT_CANCELED)
        super.handleBackPressed()
        TrackReporter.getTrackInfo()?.let {
            TrackReporter.reportEvent(
                StringDecoder.decode("", ""),
                it,
                viewModel.trackId
            )
        }
    }

    private fun onSelectedPath(path: String) {
        // Posted to the root view, so the toast shows on the next UI-thread pass rather than
        // inside the observer callback.
        binding.root.post {
            ToastUtils.show(path, this)
        }
        // Selection tracking is reported only for template types 12 and 13.
        if (viewModel.templateType == 12 || viewModel.templateType == 13) {
            TrackReporter.getTrackInfo()?.let {
                TrackReporter.trackSelect(StringDecoder.decode("", ""), it, path, viewModel.trackId)
            }
        }
    }

    private fun setupLoadingAnimation() {
        // Animates from 0 to 9900 over 5 seconds. The extra factor of 100 gives finer steps, which
        // `updateLoadingProgress` divides away.
        loadingAnimator = ObjectAnimator.ofInt(binding.pbLoading, StringDecoder.decode("", ""), 0, 99 * 100).apply {
            addUpdateListener { updateLoadingProgress(it) }
            duration = 5000
            interpolator = AccelerateDecelerateInterpolator()
        }
    }

    private fun updateLoadingProgress(animation: ValueAnimator) {
        val progressValue = animation.animatedValue as Int
        // Integer division turns the animated value into a percent that stops at 99. For example,
        // 4950 gives 49%.
        val progress = progressValue / 100
        binding.tvLoadingProgress.text = "$progress%"
    }

    private fun setLoadingVisible(show: Boolean) {
        if (show) {
            binding.clLoading.visibility = View.VISIBLE
            loadingAnimator?.start()
        } else {
            // Cancelling the animator stops the percent text updating. A later `start` begins
            // again from 0.
            loadingAnimator?.cancel()
            binding.clLoading.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1001, the camera request from `onItemChildClick`, is handled. The result
        // code is not checked; the only gate is whether the saved photo file exists.
        if (requestCode == 1001) {
            cameraFile?.let {
                if (it.exists()) {
                    ImageCompressor.compressFile(
                        context = this,
                        path = it.absolutePath,
                        listener = compressListener
                    )
                }
            }
        }
    }

    private fun selectTemplate(localFile: LocalFile) {
        // Cancelling first ensures that only the latest pick can finish the activity. The job runs
        // in `lifecycleScope`, so it also ends when the activity is destroyed.
        templateJob?.cancel()
        templateJob = lifecycleScope.launch {
            // `checkTemplate` runs inside the coroutine. A true result returns the file to the
            // caller; false leaves the screen open and shows a toast.
            if (viewModel.checkTemplate(localFile)) {
                returnResult(localFile)
            } else {
                binding.root.post {
                    ToastUtils.show(StringDecoder.decode("", ""), this@SelectMaterialActivity)
                }
            }
        }
    }

    private fun loadAd() {
        // The ad is drawn into `flAdContainer`. The loaded callback clears the container and makes
        // it visible before showing; the closed callback clears and hides it.
        val container = AdContainer()
        container.setContainer(binding.flAdContainer)
        adController = AdController(this, AdRequest(AdProductIdConst.selectMaterialFlowAdId), container, object : AdListener() {
            override fun onAdLoaded() {
                binding.flAdContainer.removeAllViews()
                binding.flAdContainer.visibility = View.VISIBLE
                adController?.show(this@SelectMaterialActivity)
            }

            override fun onAdFailed(message: String?) {
                trackAdEvent(StringDecoder.decode("", ""), message)
            }

            override fun onAdError(error: AdError?) {
                trackAdEvent(
                    StringDecoder.decode("", ""),
                    "${StringDecoder.decode("", "")}${error?.code}${StringDecoder.decode("", "")}${error?.message}"
                )
            }

            override fun onAdClosed() {
                binding.flAdContainer.removeAllViews()
                binding.flAdContainer.visibility = View.GONE
            }
        })
        adController?.load()
        adController?.show()
        trackAdEvent(StringDecoder.decode("", ""))
    }

    /**
     * Template type and template come from the current track info. Both become null when no track
     * info is available.
     */
    private fun trackAdEvent(
        event: String,
        message: String? = null,
    ) {
        TrackReporter.reportAdEvent(
            event,
            TrackReporter.getTrackInfo()?.templateType,
            TrackReporter.getTrackInfo()?.template,
            AdProductIdConst.selectMaterialFlowAdId,
            message,
        )
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            com.ddxq.star.R.id.iv_close -> {
                handleBackPressed()
            }
            R.id.tv_selected_folder -> {
                // Taps are ignored while the view model is busy or the activity is finishing, so
                // the popup is not shown over a closing window.
                if(viewModel.isBusy || isDestroyed || isFinishing) return
                if (!mFolderPopupWindow.isShowing) {
                    // Showing the popup switches the arrow to its up state. The dismiss listener
                    // switches it back.
                    mFolderPopupWindow.show()
                    ViewUtils.setRightDrawable(this, R.mipmap.ic_add_template_close_up, binding.tvSelectedFolder)
                } else {
                    mFolderPopupWindow.dismiss()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        adController?.destroy()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        adapter?.let { safeAdapter ->
            val data: LocalFile = safeAdapter.getItem(position) as LocalFile
            if (safeAdapter is SelectMaterialAdapter) {
                when (view.id) {
                    R.id.fl_camera -> {
                        if(viewModel.isBusy) return
                        // Once permission is granted, a photo file is created and stored in
                        // `cameraFile` before the camera opens with request code 1001. If no file
                        // can be created, nothing happens.
                        PermissionHelper.requestPermissions(
                            this,
                            listOf(
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", "")
                            ),
                            StringDecoder.decode("", ""),
                            {
                                CameraHelper.createPhotoFile()?.let {
                                    this@SelectMaterialActivity.cameraFile = it
                                    CameraHelper.openCamera(this@SelectMaterialActivity, it, 1001)
                                }
                            },
                            {

                            },
                            needShowRationale = true
                        )
                    }
                    // One preview dialog is reused across taps. Each time, it is given the tapped
                    // position, the adapter's preview list for that item and the item itself.
                    R.id.iv_preview -> {
                        if(viewModel.isBusy) return
                        if (previewDialog == null) {
                            previewDialog = TemplatePreviewDialog(this)
                        }
                        previewDialog?.setCurrentPosition(position)
                        previewDialog?.data = safeAdapter.previewList(data)
                        // A file selected in the preview skips compression and goes straight to
                        // the template check.
                        previewDialog?.setOnSelectListener(object : TemplatePreviewDialog.OnSelectListener {
                            override fun onSelect(position: Int, isEdit: Boolean, file: LocalFile?) {
                                file?.let {
                                    selectTemplate(it)
                                }
                            }
                        })
                        previewDialog?.file = data
                        previewDialog?.showPreview()
                    }
                    else -> {
                        if(viewModel.isBusy) return
                        // The path is null for the placeholder, so tapping it does nothing. Any
                        // other item is compressed, and `compressListener` continues the
                        // selection.
                        data.path?.let {
                            ImageCompressor.compressFile(
                                context = this,
                                path = it,
                                listener = compressListener
                            )
                            TrackReporter.getTrackInfo()?.let {
                                TrackReporter.reportEvent(StringDecoder.decode("", ""), it, viewModel.trackId)
                            }
                            // Types 12 and 13 report one extra event on top of the general
                            // selection event.
                            if (viewModel.templateType == 12 || viewModel.templateType == 13) {
                                TrackReporter.getTrackInfo()?.let {
                                    TrackReporter.reportEvent(StringDecoder.decode("", ""), it, viewModel.trackId)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        folderAdapter?.let { safeAdapter ->
            val selectFolder = safeAdapter.getItem(position) ?: return
            binding.tvSelectedFolder.text = selectFolder.name
            val files = ArrayList<LocalFile>()
            // Rebuilds the grid the same way `bindFolders` does, with the placeholder first and
            // then the folder's files.
            files.add(LocalFile())
            files.addAll(selectFolder.localFiles)
            mAdapter.setNewData(files)
            mFolderPopupWindow.dismiss()
        }
    }

    private fun resetFolderArrow() {
        ViewUtils.setRightDrawable(this@SelectMaterialActivity, R.mipmap.ic_add_template_close_down, binding.tvSelectedFolder)
    }

    private fun cancelPendingWork() {
        templateJob?.cancel()
        templateJob = null
        // Pending work is cleared in this order: the local check job first, then the view model's
        // loading.
        viewModel.cancelLoading()
    }

    private fun returnResult(file: LocalFile) {
        // The chosen file is put under `EXTRA_FILE`. The caller must read it back with that same
        // key.
        val intent  = Intent().apply {
            putExtra(EXTRA_FILE, file)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        private val EXTRA_TYPE = StringDecoder.decode("", "")
        private val EXTRA_FILE = StringDecoder.decode("", "")
        private val KEEP_ALIVE = StringDecoder.decode("", "")
        private val TEMPLATE_ID = StringDecoder.decode("", "")

        /**
         * Always uses request code 1028 and sends only the type, so the activity uses its defaults
         * for keepAlive and template id.
         */
        fun start(activity: Activity, type: Int) {
            val intent = Intent().apply {
                putExtra(EXTRA_TYPE, type)
            }
            intent.setClass(activity, SelectMaterialActivity::class.java)
            activity.startActivityForResult(intent, 1028)
        }

        /**
         * Sends type, keepAlive and template id; `initData` reads these three back. The caller
         * picks the request code it will match in its own result handler.
         */
        fun startForResult(activity: Activity, type: Int, requestCode: Int, keepAlive:Boolean = true,templateId:String? = null) {
            val intent = Intent().apply {
                putExtra(EXTRA_TYPE, type)
                putExtra(KEEP_ALIVE, keepAlive)
                putExtra(TEMPLATE_ID, templateId)
            }
            intent.setClass(activity, SelectMaterialActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
