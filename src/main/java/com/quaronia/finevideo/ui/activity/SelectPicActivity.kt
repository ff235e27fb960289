/*
 * Lets the user pick a local picture, position it behind a crop frame of a requested size, and
 * return a rendered image of that frame. Folder results arrive through onFoldersLoaded, which
 * builds the folder popup and fills the four-column grid. Tapping a grid cell either starts the
 * camera or loads that file into iv_cv. Camera shots are compressed first, and tempFile tracks the
 * latest compressed file. The grid and coordinator_layout pass drag, scroll-end and expand events
 * to each other so the list can slide over the crop area, and confirm saves fl_content and
 * finishes with RESULT_OK.
 */
package com.quaronia.finevideo.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListPopupWindow

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.common.MediaGridInset
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.mvp.model.bean.LocalFolder
import com.quaronia.finevideo.mvp.presenter.ImageLoadPresenter
import com.quaronia.finevideo.ui.widget.CoordinatorLinearLayout
import com.quaronia.finevideo.ui.widget.CoordinatorRecyclerView
import com.quaronia.finevideo.ui.widget.CopeImageView
import com.quaronia.finevideo.utils.EasyPhoto

import io.reactivex.disposables.Disposable

import java.io.File

import kotlinx.android.synthetic.main.activity_select_pic.*

import top.zibin.luban.OnCompressListener

import com.bumptech.glide.request.target.CustomViewTarget
import unnamed.FolderAdapter
import unnamed.FolderLoader
import unnamed.DensityUtils as DpConverter
import unnamed.ImageCompressor
import unnamed.ImageLoader
import unnamed.ScreenUtils2
import unnamed.TrackReporter as SensorsReporter
import unnamed.StringDecoder
import com.bumptech.glide.request.transition.Transition
import unnamed.ViewUtils

class SelectPicActivity : BaseActivity(), FolderLoader.LoaderCallback, View.OnClickListener,
    AdapterView.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Attached to this activity in initView before loadImages is requested.
     */
    private val presenter: ImageLoadPresenter = ImageLoadPresenter()
    private var adapter: BaseQuickAdapter<LocalFile, BaseViewHolder>? = null
    /**
     * Assigned only in onFoldersLoaded, before folderPopup is built, so the popup's item clicks
     * always find it set.
     */
    private lateinit var folders: ArrayList<LocalFolder>
    /**
     * Stays null until folders load, so a tap on the folder label does nothing before then.
     */
    private var folderPopup: ListPopupWindow? = null

    /**
     * Crop output size in pixels, read from the intent with defaults 544 and 960; it sets the
     * preview's proportions and the size of the saved image.
     */
    private var cropWidth = 0
    private var cropHeight = 0
    /**
     * Latest compressed camera file; deleted when replaced, in releaseResources and in onDestroy.
     */
    private var tempFile: File? = null
    private var compressDisposable: Disposable? = null
    /**
     * Start and error are ignored, so a failed compression leaves the current picture in place.
     */
    private val compressListener = object : OnCompressListener {
        override fun onSuccess(file: File?) {
            // Deleting the old file before reassigning keeps at most one compressed file
            // referenced at a time.
            tempFile?.delete()
            if (file != null) {
                tempFile = file
                loadCropImage(file.absolutePath)
            }
        }

        override fun onError(e: Throwable?) {
        }

        override fun onStart() {
        }
    }

    /**
     * Each captured file is handed to ImageCompressor, and its result comes back through
     * compressListener.
     */
    private val easyPhoto = EasyPhoto().setResultCallback { file ->
        ImageCompressor.compressFile(
            this,
            file.absolutePath,
            compressListener
        )
    }

    /**
     * Called by the cancel button as well as the base class flow; it also removes the compressed
     * camera file.
     */
    override fun releaseResources() {
        super.releaseResources()
        tempFile?.delete()
    }

    /**
     * Only type 1 is handled; the unchecked cast assumes that callback carries the folder list.
     * The cover at index 1 becomes the initial crop image.
     */
    override fun <T> onFoldersLoaded(type: Int, result: T) {
        if (1 == type) {
            folders = result as ArrayList<LocalFolder>
            Glide.with(this).load(folders[1].cover).into(iv_cv)
            showFolderPopup()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_pic
    }

    override fun getSensorEventId(): String? {
        return getString(R.string.sensor_event_id_emoji_select_pic)
    }

    override fun getSensorTitle(): String? {
        return getString(R.string.sensor_title_emoji_select_pic)
    }

    override fun getStatusBarColor(): Int {
        return R.color.textColor_f5
    }

    override fun getSensorPageName(): String? {
        return null
    }

    /**
     * initViews runs first so the crop size is read before anything uses it. Cells are a quarter
     * of the real screen width, e.g. a 1080 px screen gives 270 px squares.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initViews()
        val size = ScreenUtils2.getRealScreenWidth() / 4
        presenter.attachView(this)
        adapter = object :
            BaseQuickAdapter<LocalFile, BaseViewHolder>(R.layout.layout_cover_list_item, ArrayList()) {
            override fun convert(helper: BaseViewHolder, file: LocalFile) {
                // Type 2 marks the camera entry, which shows an icon instead of a picture.
                if (file.type == 2) {
                    helper.getView<ImageView>(R.id.iv_album_cover).setImageResource(R.drawable.ic_camera)
                } else {
                    // Paths with this prefix are loaded as a FrameSequenceDrawable; all other
                    // paths use the placeholder loader with color_d9d9.
                    if (file.path.startsWith(StringDecoder.decode("", ""))) {
                        Glide.with(mContext)
                            .`as`(android.support.rastermill.FrameSequenceDrawable::class.java)
                            .load(file.path)
                            .into(helper.getView(R.id.iv_album_cover))
                    } else {
                        ImageLoader.loadWithPlaceholderResource(
                            mContext,
                            file.path,
                            helper.getView(R.id.iv_album_cover),
                            R.color.color_d9d9
                        )
                    }
                }
                // Registers the cover as a child click target, which routes taps to
                // onItemChildClick.
                helper.addOnClickListener(R.id.iv_album_cover)
            }

            // Forces every cell to the square size computed above.
            override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
                return mLayoutInflater.inflate(layoutResId, parent, false).apply {
                    layoutParams.height = size
                    layoutParams.width = size
                }
            }
        }
        // Four spans, matching the quarter-width cell size.
        rv_list.layoutManager = GridLayoutManager(this, 4)
        rv_list.addItemDecoration(
            MediaGridInset(
                4,
                resources.getDimensionPixelSize(R.dimen.dist_2),
                false
            )
        )
        adapter?.bindToRecyclerView(rv_list)
        adapter?.onItemChildClickListener = this
        presenter.loadImages(true)
        tv_confirm.setOnClickListener(this)
    }

    /**
     * Reads three intent extras and wires the list and coordinator_layout to each other.
     */
    private fun initViews() {
        cropWidth = intent.getIntExtra(
            StringDecoder.decode("", ""),
            544
        )
        cropHeight = intent.getIntExtra(
            StringDecoder.decode("", ""),
            960
        )
        val cropFilePath = intent.getStringExtra(StringDecoder.decode("", ""))
        iv_cv.setAlpahView(crop_view)
        // Posting waits for layout, so showCropPreview reads a real measuredHeight.
        fl_content.post {
            showCropPreview(cropFilePath)
        }
        // Taps arrive as coordinates and are resolved by clickChildAtPoint; drags and scroll ends
        // go to coordinator_layout.
        rv_list.onCoordinatorListener = object : CoordinatorRecyclerView.CoordinatorListener {
            override fun onChildClick(sourceX: Int, sourceY: Int) {
                clickChildAtPoint(rv_list, sourceX, sourceY)
            }

            override fun onDrag(sourceX: Float, sourceY: Float, eventId: Int) {
                coordinator_layout.dispatchDrag(sourceX, sourceY, eventId)
            }

            override fun onScrollEnd(eventId: Int) {
                coordinator_layout.dispatchScrollEnd(eventId)
            }
        }
        // Reverse direction: the layout's scroll state is pushed back into the list.
        coordinator_layout.setOnScrollListener(object : CoordinatorLinearLayout.ScrollListener {
            override fun onScrollFinished() {
                rv_list.resetScroll()
            }

            override fun onExpandChanged(isExpand: Boolean) {
                rv_list.setExpand(isExpand)
            }

            override fun onParentScrollChanged(expanded: Int) {
                rv_list.setCurrentParenScrollY(expanded)
            }
        })
        tv_pic_floder.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
    }

    /**
     * Size fl_content from its measured height and the crop ratio, where index 0 is width and
     * index 1 is height. The height also caps how far the list can scroll over it.
     */
    private fun showCropPreview(cropFilePath: String?) {
        val displaySize = ViewUtils.computeDisplaySize(
            fl_content.measuredHeight,
            cropWidth,
            cropHeight,
            0f
        )
        fl_content.layoutParams.width = displaySize[0]
        fl_content.layoutParams.height = displaySize[1]
        rv_list.setMaxParentScrollRange(displaySize[1])
        Glide.with(this).load(cropFilePath).into(crop_view)
    }

    /**
     * Builds a modal, full-width popup that is 150 dp shorter than the screen, anchored under the
     * folder label.
     */
    private fun showFolderPopup() {
        folderPopup = ListPopupWindow(appContext)
        folderPopup?.isModal = true
        folderPopup?.setContentWidth(resources.displayMetrics.widthPixels)
        folderPopup?.height =
            resources.displayMetrics.heightPixels - DpConverter.dpToPx(150f)
        val adapter = FolderAdapter(appContext, folders)
        folderPopup?.setAdapter(adapter)
        folderPopup?.anchorView = tv_pic_floder
        folderPopup?.animationStyle = R.style.PopupAnimation
        folderPopup?.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    appContext,
                    R.color.white
                )
            )
        )
        folderPopup?.setOnItemClickListener(this)
        // Restores the down arrow however the popup closes.
        folderPopup?.setOnDismissListener { showDownArrow(this) }
        // Inside let, adapter is the local FolderAdapter while it is the grid adapter, so the grid
        // shows the first folder's files.
        this.adapter?.let {
            val firstFolder = adapter.firstFolder
            it.setNewData(firstFolder?.localFiles)
        }
    }

    /**
     * Folder label toggles the popup, cancel only releases resources, and confirm renders the crop
     * area.
     */
    @SuppressLint("CheckResult")
    override fun onClick(v: View?) {
        when (v?.id) {
            com.ddxq.star.R.id.tv_pic_floder -> {
                folderPopup?.run {
                    if (!isShowing) {
                        show()
                        ViewUtils.setRightDrawable(this@SelectPicActivity, R.drawable.ic_up_black, tv_pic_floder)
                    } else {
                        dismiss()
                    }
                }
            }
            com.ddxq.star.R.id.tv_cancel -> {
                releaseResources()
            }
            com.ddxq.star.R.id.tv_confirm -> {
                showLoading()
                val activity = this
                // Kept so onDestroy can dispose a save that is still running.
                compressDisposable =
                    ViewUtils.saveViewAsImageAsync(fl_content, cropWidth, cropHeight, this) {
                        activity.finishWithResult(activity, it)
                    }
                SensorsReporter.trackUserAction(StringDecoder.decode("", ""), StringDecoder.decode("", ""), "")
            }
        }
    }

    /**
     * Hides the loading state and returns the string from the save callback, even if it is null,
     * under the intent extra key.
     */
    private fun finishWithResult(activity: SelectPicActivity, it: String?) {
        activity.hideLoading()
        val intent = Intent().apply {
            putExtra(StringDecoder.decode("", ""), it)
        }
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    /**
     * Loads the file as a Bitmap straight into iv_cv; failures and clears are ignored, so the
     * previous image stays.
     */
    private fun loadCropImage(path: String) {
        Glide.with(this).asBitmap().load(path)
            .into(object : CustomViewTarget<ImageView, Bitmap>(iv_cv as CopeImageView) {
                override fun onLoadFailed(drawable: Drawable?) {
                    // ignore
                }

                override fun onResourceCleared(drawable: Drawable?) {

                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    iv_cv.setImageFromFilePath(resource)
                }

            })
    }

    /**
     * Also disposes the pending save started by confirm.
     */
    override fun onDestroy() {
        super.onDestroy()
        tempFile?.delete()
        compressDisposable?.dispose()
    }

    /**
     * position indexes folders directly, the same list passed to FolderAdapter.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val folder = folders[position]
        tv_pic_floder.text = folder.name
        adapter?.setNewData(folder.localFiles)
        folderPopup?.dismiss()
    }

    private fun showDownArrow(activity: SelectPicActivity) {
        ViewUtils.setRightDrawable(
            activity.appContext,
            R.drawable.ic_down_black,
            activity.tv_pic_floder
        )
    }

    /**
     * After choosing, scroll the list to the top and mark coordinator_layout collapsed, whichever
     * cell was tapped.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter?.getItem(position)
        item?.let {
            it as LocalFile
            if (it.type == 2) {
                takePhoto()
            } else {
                loadCropImage(it.path)
            }
            rv_list.scrollToPosition(0)
            coordinator_layout.isCollapsed = true
        }

    }

    /**
     * The camera starts only if both permissions are granted, with cropping off because framing
     * happens on this screen. A denial does nothing.
     */
    private fun takePhoto() {
        requestPermission(
            listOf(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            ),
            StringDecoder.decode("", ""),
            { easyPhoto.setCropEnabled(false).takePhoto(this) },
            { l: List<String> -> }, true
        )
    }

    /**
     * Clicks the first visible child whose on-screen rectangle contains the point; a null or empty
     * list returns at once. The point must be in screen coordinates, the same space as
     * getGlobalVisibleRect.
     */
    private fun clickChildAtPoint(view: RecyclerView?, dx: Int, dy: Int) {
        if (view == null || view.childCount <= 0) {
            return
        }
        for (i in 0 until view.childCount) {
            val childAt = view.getChildAt(i) ?: continue
            if (isPointInView(dx, dy, childAt)) {
                childAt.performClick()
                break
            }
        }
    }

    /**
     * Rect.contains includes left and top but excludes right and bottom. For a child at
     * (0,300)-(270,570), point (100,400) hits but (270,400) misses.
     */
    private fun isPointInView(dx: Int, dy: Int, childAt: View): Boolean {
        val rect = Rect()
        childAt.getGlobalVisibleRect(rect)
        return rect.contains(dx, dy)
    }

}
