/*
 * Lets the user pick up to maxCount images from local folders and returns their paths to the
 * caller. initView attaches the presenter and builds two lists: a four-column grid of the current
 * folder's files and a horizontal strip of picks that can be dragged into a new order. It then
 * requests permission, and only on grant calls imagePresenter.loadImages. The presenter's result
 * arrives in onDataResult, which stores folders and builds the folder popup. Choosing a folder
 * there swaps the grid's data through onItemClick, and the commit button returns the strip's paths
 * in their current order.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.common.MediaGridInset
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.mvp.model.bean.LocalFolder
import com.quaronia.finevideo.mvp.presenter.ImageLoadPresenter
import com.quaronia.finevideo.ui.widget.SpacesItemDecoration
import kotlinx.android.synthetic.main.activity_batch_import.*
import unnamed.DensityUtils as DpConverter
import unnamed.FolderAdapter
import unnamed.ImageLoadContract
import unnamed.ImageLoader
import unnamed.PermissionHelper as ImagePermissionAuthControl
import unnamed.AppLogger as LogPrinter
import unnamed.TrackReporter as SensorsReporter
import unnamed.StringDecoder
import unnamed.ViewUtils
import java.util.ArrayList

class BatchImportActivity : BaseActivity(), ImageLoadContract.View, AdapterView.OnItemClickListener {

    /**
     * Holds nothing until onDataResult receives type 1; onItemClick and showFolderPopup read it
     * after that.
     */
    private lateinit var folders: ArrayList<LocalFolder>
    /**
     * Grid of the shown folder's files; its data is only ever replaced with setNewData, never
     * appended to.
     */
    private lateinit var fileAdapter: BaseQuickAdapter<LocalFile, BaseViewHolder>
    /**
     * Strip of picked files; its itemCount is the selection count checked against maxCount, and
     * its order becomes the result order.
     */
    private lateinit var dragAdapter: BaseItemDraggableAdapter<LocalFile, BaseViewHolder>
    /**
     * Side length in pixels of a grid tile, read by fileAdapter's getItemView so each tile is
     * square.
     */
    var itemWidth = 0
    /**
     * Null until the folder list arrives, so the safe calls in releaseResources and the path click
     * handler do nothing before then.
     */
    private var popupWindow: ListPopupWindow? = null
    private val imagePresenter = ImageLoadPresenter()

    /**
     * Replaced in initView by the intent extra, which falls back to 4 when absent.
     */
    private var maxCount = 4

    /**
     * Dismisses a showing popup before the base class runs its own cleanup.
     */
    override fun releaseResources() {
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
        super.releaseResources()
    }

    /**
     * Only type 1 is handled, and other types are ignored; the result is cast unchecked to a
     * folder list.
     */
    override fun <T : Any?> onDataResult(type: Int, result: T?) {
        when (type) {
            1 -> {
                folders = result as ArrayList<LocalFolder>
                showFolderPopup()
            }
        }
    }

    /**
     * position indexes folders, which is the same list handed to FolderAdapter, so popup rows and
     * folders line up.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        LogPrinter.log(StringDecoder.decode("", "") + folders[position])
        val folder = folders[position]
        tv_filepath.text = folder.name
        // Replaces only the grid; picks already in the strip stay.
        fileAdapter.setNewData(folder.localFiles)
        popupWindow?.dismiss()
        SensorsReporter.trackUserAction(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        imagePresenter.attachView(this)
        maxCount = intent.getIntExtra(
            StringDecoder.decode("", ""),
            4
        )
        // Integer division, so a 1080 px wide screen gives 270 px tiles, and any remainder is
        // dropped.
        itemWidth = ScreenUtils.getScreenWidth() / 4
        // The tip starts at 0 picks out of maxCount.
        tv_tips.text = String.format(getString(R.string.text_image_select_tip), 0, maxCount)
        fileAdapter = object : BaseQuickAdapter<LocalFile, BaseViewHolder>(
            R.layout.layout_cover_list_item, ArrayList()
        ) {
            override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
                val view = mLayoutInflater.inflate(layoutResId, parent, false)
                view.layoutParams.height = itemWidth
                view.layoutParams.width = itemWidth
                return view
            }

            override fun convert(helper: BaseViewHolder, item: LocalFile) {
                ImageLoader.loadWithPlaceholderResource(
                    mContext, item.path, helper.getView(
                        R.id.iv_album_cover
                    ), R.color.color_d9d9
                )
                // Registers the cover as a clickable child; the child click listener below handles
                // the tap.
                helper.addOnClickListener(R.id.iv_album_cover)
            }
        }
        rv_list.layoutManager = GridLayoutManager(this, 4)
        // The inset is built for 4 columns to match the GridLayoutManager span count.
        rv_list.addItemDecoration(MediaGridInset(4, resources.getDimensionPixelSize(R.dimen.dist_2), false))
        fileAdapter.bindToRecyclerView(rv_list)
        // count is read before addData, so count + 1 is the new total; for example, 2 picks with
        // maxCount 4 gives tip arguments 3 and 4. Once the strip is full, a toast ending in
        // maxCount is shown. There is no duplicate check, so the same file can be picked more than
        // once.
        fileAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (dragAdapter.itemCount < maxCount) {
                val count = dragAdapter.itemCount
                dragAdapter.addData(adapter.getItem(position) as LocalFile)
                ViewUtils.scrollToPosition(adapter.itemCount - 1, rv_bottom_list)
                tv_tips.text =
                    String.format(
                        getString(R.string.text_image_select_tip), count + 1, maxCount
                    )
            } else {
                showToast(StringDecoder.decode("", "") + maxCount + "")
            }
        }
        // This listener is assigned after the grid listener that reads it; that works because the
        // grid listener runs only on taps, after initView finishes.
        dragAdapter = object : BaseItemDraggableAdapter<LocalFile, BaseViewHolder>(
            R.layout.item_feedback_img, ArrayList<LocalFile>()
        ) {
            override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
                val view = mLayoutInflater.inflate(layoutResId, parent, false)
                val mlp = view.layoutParams as RecyclerView.LayoutParams
                // Strip tiles are a fixed 65dp square whatever the screen width; this local
                // itemWidth shadows the activity field.
                val itemWidth = DpConverter.dpToPx(65f)
                mlp.width = itemWidth
                mlp.height = itemWidth
                return view
            }

            override fun convert(helper: BaseViewHolder, item: LocalFile?) {
                // The delete icon is the only clickable child, so every child click in the
                // listener below means removal.
                helper.addOnClickListener(R.id.iv_delete)
                ImageLoader.loadWithPlaceholderResource(
                    mContext, item!!.path, helper.getView(
                        R.id.iv_img
                    ), R.color.color_d9d9
                )
            }

        }
        // remove runs before the tip is rebuilt, so itemCount already reflects it; for example, 3
        // picks become a tip of 2.
        dragAdapter.setOnItemChildClickListener { adapter, view, position ->
            dragAdapter.remove(position)
            tv_tips.text =
                String.format(
                    getString(R.string.text_image_select_tip),
                    dragAdapter.itemCount,
                    maxCount
                )
        }
        rv_bottom_list.layoutManager = (LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
        rv_bottom_list.addItemDecoration(SpacesItemDecoration(12))
        dragAdapter.bindToRecyclerView(rv_bottom_list)
        // The library drag callback lets ItemTouchHelper reorder strip items. fl_feedback_img is
        // the drag handle, and true starts a drag on long press.
        val callback = ItemDragAndSwipeCallback(dragAdapter)
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(rv_bottom_list)
        dragAdapter.enableDragItem(itemTouchHelper, R.id.fl_feedback_img, true)
        // No drag listener is set; reordering only changes the data order used at commit.
        dragAdapter.setOnItemDragListener(null)
        // Shows the popup with an up arrow, or dismisses it; the down arrow comes back through the
        // dismiss listener set in showFolderPopup.
        tv_filepath.setOnClickListener {
            popupWindow?.let {
                if (!it.isShowing) {
                    it.show()
                    ViewUtils.setRightDrawable(this, R.mipmap.ic_up, tv_filepath)
                } else {
                    it.dismiss()
                }
            }
        }
        iv_back.setOnClickListener {
            finish()
        }
        // An empty strip makes the button do nothing; otherwise paths are collected in strip order
        // and returned with RESULT_OK.
        tv_commit.setOnClickListener {
            if (dragAdapter.itemCount != 0) {
                val data = Intent()
                val resultList = ArrayList<String>()
                dragAdapter.data.forEach {
                    resultList.add(it.path)
                }
                data.putStringArrayListExtra(StringDecoder.decode("", ""), resultList)
                setResult(Activity.RESULT_OK, data)
                SensorsReporter.trackUserAction(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                finish()
            }
        }
        // Images load only in the grant callback; the denial callback is empty, so on denial the
        // grid stays empty and no popup is created.
        ImagePermissionAuthControl.authPermission(
            this,
            listOf(StringDecoder.decode("", "")),
            StringDecoder.decode("", ""),
            {
                imagePresenter.loadImages(false)
            },
            {
            },
            true
        )
    }

    /**
     * Sets status bar colours and fits the layout to system windows.
     */
    override fun initImmersionBar() {
        ImmersionBar
            .with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(false)
            .statusBarColor(StringDecoder.decode("", ""))
            .fitsSystemWindows(true)
            .init()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_batch_import
    }

    override fun getSensorEventId(): String? {
        return getString(R.string.sensor_event_id_batch_import)
    }

    override fun getSensorTitle(): String? {
        return getString(R.string.sensor_title_batch_import)
    }

    /**
     * This page gives no page name, unlike its event id and title.
     */
    override fun getSensorPageName(): String? {
        return null
    }

    /**
     * Builds a new modal popup on each call and replaces the old reference. It spans the full
     * display width and reaches down to ll_bottom_layout's top minus the pixel value of 50dp. For
     * example, a top of 1800 px at 3x density gives 1800 − 150 = 1650 px.
     */
    private fun showFolderPopup() {
        popupWindow = ListPopupWindow(currentContext()).apply {
            isModal = true
            setContentWidth(resources?.displayMetrics!!.widthPixels)
            height = (ll_bottom_layout.top - DpConverter.dpToPx(50f))
            val folderAdapter = FolderAdapter(this@BatchImportActivity.currentContext(), folders)
            setAdapter(folderAdapter)
            // Drops down under the path label that toggles it.
            anchorView = findViewById<View>(R.id.tv_filepath)
            animationStyle = R.style.PopupAnimation
            setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        this@BatchImportActivity.currentContext(), R.color.white
                    )
                )
            )
            setOnItemClickListener(this@BatchImportActivity)
            setOnDismissListener {
                ViewUtils.setRightDrawable(this@BatchImportActivity.currentContext(), R.mipmap.ic_down, tv_filepath)
            }
            // Fills the grid with the first folder's files so it is populated before any choice;
            // the path label's text is not changed here.
            fileAdapter.setNewData(folderAdapter.firstFolder?.localFiles)
        }
    }
}
