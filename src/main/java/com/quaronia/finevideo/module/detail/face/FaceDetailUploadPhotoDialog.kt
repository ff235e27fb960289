/*
 * Popup for choosing a portrait source: take a photo, pick from the album, or close. Each button
 * forwards to the optional listener, and only the close button also dismisses the popup.
 */
package com.quaronia.finevideo.module.detail.face

import android.content.Context
import android.graphics.Color
import android.view.View
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogFaceDetailUploadPhotoBinding
import razerdp.basepopup.BasePopupWindow

/****
 *
 * 人像描述详情页上传人像dialog
 */
class FaceDetailUploadPhotoDialog(
    context: Context,
    private val listener: UploadPhotoListener?,
    private val translateBackground: Boolean = false
) : BasePopupWindow(context) {
    /**
     * Set in onViewCreated; the listener setup in init reads it, so it must be assigned before
     * those lines run.
     */
    private lateinit var binding: DialogFaceDetailUploadPhotoBinding

    init {
        setContentView(createPopupById(R.layout.dialog_face_detail_upload_photo))
        setPopupFadeEnable(false)
        // With a null listener, the take-photo and album buttons do nothing.
        binding.llBtnTakePhoto.setOnClickListener {
            listener?.onTakePhotoClicked()
        }
        binding.llBtnSelectFromAlbum.setOnClickListener {
            listener?.onSelectFromAlbumClicked()
        }
        binding.ivBtnClose.setOnClickListener {
            listener?.onCloseClicked()
            dismiss()
        }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogFaceDetailUploadPhotoBinding.bind(contentView)
        // When translateBackground is true, the background container is transparent instead of
        // using its layout colour.
        if (translateBackground){ binding.flBg.setBackgroundColor(Color.TRANSPARENT)}
    }

    //用户人像图片选择后续处理的对外回调
    interface UploadPhotoListener {
        fun onTakePhotoClicked()
        fun onSelectFromAlbumClicked()
        fun onCloseClicked()
    }

}
