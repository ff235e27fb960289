/*
 * Shows one album photo large with Glide and reports it when the user chooses to use it. Callers
 * set file, the grid position and the listener, then call showPreview, which loads file's path
 * fit-centered before showing. Use dismisses and passes the position, false for the edit flag and
 * the file, while close only dismisses.
 */
package com.quaronia.finevideo.ui.widget.dialog

import android.app.Activity
import android.view.View
import com.bumptech.glide.Glide
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogTemplatePreviewBinding
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import razerdp.basepopup.BasePopupWindow

/** Shows a photo of the album large; "use" hands it, with its position in the grid, to the [OnSelectListener]. */
class TemplatePreviewDialog(activity: Activity) : BasePopupWindow(activity) {

    interface OnSelectListener {
        fun onSelect(position: Int, isEdit: Boolean, file: LocalFile?)
    }

    /** The photos around the one shown. */
    var data: List<LocalFile>? = null
    /** The photo shown. */
    var file: LocalFile? = null
    /**
     * The grid index passed back on use, 0 until setCurrentPosition is called.
     */
    private var position = 0
    private var listener: OnSelectListener? = null
    private lateinit var binding: DialogTemplatePreviewBinding

    init {
        setContentView(createPopupById(R.layout.dialog_template_preview))
        binding.tvBtnUse.setOnClickListener {
            dismiss()
            // Without a listener, use only closes the popup.
            listener?.onSelect(position, false, file)
        }
        binding.tvBtnClose.setOnClickListener { dismiss() }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogTemplatePreviewBinding.bind(contentView)
    }

    fun setCurrentPosition(position: Int) {
        this.position = position
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        this.listener = listener
    }

    fun showPreview() {
        // The photo is loaded on every showPreview, so changing file before the next call shows
        // the new photo.
        Glide.with(binding.ivPreview).load(file?.path).fitCenter().into(binding.ivPreview)
        showPopupWindow()
    }
}
