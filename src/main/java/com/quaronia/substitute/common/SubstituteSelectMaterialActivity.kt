/*
 * Lets the user pick one local media file and returns it to the caller as an activity result. A
 * caller launches it for a result; it checks the storage permission and asks the view model to
 * load materials. The folders observer then builds the folder popup and fills the list with the
 * first folder's files. Tapping the folder title toggles the popup, and picking a folder swaps the
 * list. Tapping a file finishes with RESULT_OK and the file under EXTRA_LOCAL_FILE, while close or
 * back gives RESULT_CANCELED.
 */
package com.quaronia.substitute.common

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListPopupWindow
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.substitute.R
import com.quaronia.substitute.base.BaseSubstituteActivity
import com.quaronia.substitute.common.permission.PermissionPreTipsDialog
import com.quaronia.substitute.databinding.ActivitySubstituteSelectMaterialBinding
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.adapter.SelectMaterialAdapter
import com.quaronia.finevideo.vm.SelectMaterialVM
import unnamed.FolderAdapter
import unnamed.PermissionHelper as PermissionUtils
import unnamed.DensityUtils as ScreenUtils
class SubstituteSelectMaterialActivity :
    BaseSubstituteActivity<ActivitySubstituteSelectMaterialBinding>(),
    View.OnClickListener, AdapterView.OnItemClickListener {
    companion object {
        /**
         * Callers match this code in onActivityResult; both launchers below use it.
         */
        const val REQUEST_CODE = 0x404
        const val EXTRA_LOCAL_FILE:String="localFile"

        fun start(activity: Activity) {
            activity.startActivityForResult(
                Intent(activity, SubstituteSelectMaterialActivity::class.java),
                REQUEST_CODE
            )
        }

        /**
         * Launching through the fragment delivers the result to the fragment's onActivityResult
         * instead of the host activity's.
         */
        fun startFromFragment(fragment: Fragment) {
            fragment.startActivityForResult(
                Intent(fragment.requireContext(), SubstituteSelectMaterialActivity::class.java),
                REQUEST_CODE
            )
        }
    }


    private val folderPopupWindow: ListPopupWindow by lazy {
        ListPopupWindow(this)
    }

    private val materialAdapter by lazy {
        SelectMaterialAdapter()
    }

    /**
     * Stays null until the first folders emission, so onItemClick does nothing before then through
     * its safe call.
     */
    private var folderAdapter: FolderAdapter? = null

    private val viewModel: SelectMaterialVM by lazy {
        createViewModel(SelectMaterialVM::class.java)
    }

    override fun initView(bundle: Bundle?) {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true, 0.2f).transparentStatusBar()
            .init()
        mBinding.ivClose.setOnClickListener(this)
        mBinding.tvSelectedFolder.setOnClickListener(this)
        // A single tap returns that file at once, so only one file can be picked.
        materialAdapter.setOnItemClickListener { adapter, view, position ->
            val file = adapter.getItem(position) as LocalFile
            finishWithFile(file)
        }
        mBinding.rvList.adapter = materialAdapter
        folderPopupWindow.setOnItemClickListener(this)
        // Any dismissal restores the down arrow, whether from an outside tap, a folder pick or a
        // second title tap, so onClick only sets the up arrow when showing.
        folderPopupWindow.setOnDismissListener {
            setRightDrawable(
                this,
                R.mipmap.ic_add_template_close_down,
                mBinding.tvSelectedFolder
            )
        }
        // Each emission replaces the folder adapter, reconfigures the popup and resets the list to
        // the first folder's files, dropping any folder the user had picked.
        viewModel.folders.observe(this) {
            folderAdapter = FolderAdapter(this, it)
            folderPopupWindow.let { pw ->
                pw.isModal = true
                pw.setContentWidth(ScreenUtils.getScreenWidth())
                // For example, a 2340px screen at density 3 with a 72px status bar gives 2340 -
                // 651 - 72 = 1617px.
                pw.height = ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(217f) - ScreenUtils.getStatusBarHeight()
                pw.anchorView = mBinding.clTop
                pw.setAdapter(folderAdapter)
                pw.animationStyle = R.style.PopupAnimation
                pw.setBackgroundDrawable(ColorDrawable())
            }
            val list = ArrayList<LocalFile>()
            // The list adapter gets a fresh ArrayList rather than the folder's own list.
            list.addAll(folderAdapter!!.firstFolder?.localFiles!!)
            materialAdapter.setNewData(list)
        }
        // Only WRITE_EXTERNAL_STORAGE is checked; when it is already granted, loading starts
        // straight away.
        if (!PermissionUtils.hasPermissions(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            // Show the explanation dialog first, then request the storage permission
            PermissionPreTipsDialog.show(this) {
                PermissionUtils.requestPermissions(
                    this,
                    listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    "权限仅用于获取相册图片进行作品制作，用完即删，不会保留您的照片数据信息，请知悉",
                    {
                        viewModel.loadMaterials()
                    },
                    {

                    }, true
                ) {
                    // When the permission is granted, materials load. When it is denied, the
                    // activity finishes without setting a result, which the caller receives as the
                    // default RESULT_CANCELED.
                    if (it) {
                        viewModel.loadMaterials()
                    } else {
                        finish()
                    }
                }
            }
        } else {
            viewModel.loadMaterials()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> {
                onBackPressed()
            }
            R.id.tv_selected_folder -> {
                if (!folderPopupWindow.isShowing) {
                    folderPopupWindow.show()
                    setRightDrawable(this, R.mipmap.ic_add_template_close_up, mBinding.tvSelectedFolder)
                } else {
                    folderPopupWindow.dismiss()
                }
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The position indexes the folder adapter, and the folder's name becomes the title text.
        val folder = folderAdapter?.getItem(position)
        folder?.let {
            mBinding.tvSelectedFolder.text = it.name
            val files = ArrayList<LocalFile>()
            files.addAll(it.localFiles)
            materialAdapter.setNewData(files)
            folderPopupWindow.dismiss()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Sets the cancel result before finishing; the close button reuses this same path.
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }

    /**
     * Sets only the end drawable and clears the start, top and bottom ones.
     */
    private fun setRightDrawable(context: Context, @DrawableRes value: Int, view: TextView) {
        view.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            context.resources.getDrawable(value),
            null
        )
    }

    private fun finishWithFile(file: LocalFile) {
        val intent = Intent()
        // The putExtra overload needs LocalFile to be Parcelable or Serializable.
        intent.putExtra(EXTRA_LOCAL_FILE, file)
        setResult(RESULT_OK, intent)
        finish()
    }
}
