/*
 * Shows one image full-screen with close, collect and save buttons, and uses the buttons' text
 * labels as the dialog's state: "已收藏" on the collect button means collected, "删除" means delete
 * mode, and "已下载" on the save button means downloaded. onCreate sets the first labels from
 * collectData and DataParseModel.isDownloaded, loads the image with Glide and wires the click
 * handlers. Every label change is followed by updateButtonStyles, which reads the labels back to
 * pick backgrounds and clickability. Deleting the image calls the listener given to
 * setUpdateListViewListener and then closes the dialog.
 */
package com.quaronia.substitute.product.meili.tab1

import com.quaronia.substitute.product.high.DataParseModel
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.quaronia.substitute.R
import com.quaronia.substitute.databinding.MeiliDialogEmojiBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.DensityUtils
import unnamed.DownloadCallback
import unnamed.ImageRequestOptions
import unnamed.RoundedCornersTransformation
import unnamed.UserSessionManager as UserManager

class EmojiDialog(
    context: Context,
    private val imgUrl: String,
    private val collectData: List<String>?
) :
    Dialog(context, R.style.FullScreenDialog) {
    /**
     * Assigned only in onCreate, so showDeleteState and updateButtonStyles throw
     * UninitializedPropertyAccessException if they are called before the dialog has been shown.
     */
    lateinit var binding: MeiliDialogEmojiBinding

    /**
     * Stays null unless a listener is set, and is only invoked after a delete from the collect
     * button.
     */
    private var listener: OnDeleteListener? = null;

    public interface OnDeleteListener {
        fun onDelete()
    }

    fun setUpdateListViewListener(updateListViewListener: OnDeleteListener) {
        listener = updateListViewListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the navigation bar so the full-screen style covers the whole display.
        BarUtils.setNavBarVisibility(window!!, false)

        binding = MeiliDialogEmojiBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        // 5dp is converted to pixels for the corner radius, and all four corners are rounded; the
        // transparent placeholder shows while the image loads.
        val roundedCornersTransform = RoundedCornersTransformation(context, DensityUtils.dp2px(5, context).toFloat())
        roundedCornersTransform.setCorners(true, true, true, true)
        val imageOption = ImageRequestOptions.placeholderOf(R.color.transparent).transform(roundedCornersTransform)
        // A null collectData gives null here, which is not true, so the image counts as not
        // collected.
        if (collectData?.contains(imgUrl) == true) {
            binding.collectBtn.text = "已收藏"
            updateButtonStyles(context)
        }
        // Both checks can match, and each call restyles both buttons from their current labels.
        if (DataParseModel.isDownloaded(imgUrl)) {
            binding.saveBtn.text = "已下载"
            updateButtonStyles(context)
        }
        // The suffix check is case-sensitive, so a URL ending in ".GIF" takes the non-animated
        // load path.
        if (imgUrl.endsWith(".gif")) {
            Glide.with(context).asGif().load(imgUrl).apply(imageOption).into(binding.emojiImg)
        } else {
            Glide.with(context).load(imgUrl).apply(imageOption).into(binding.emojiImg)
        }

        binding.closeBtn.setOnClickListener {
            dismiss()
        }
        binding.collectBtn.setOnClickListener {
            // The label selects the action: in delete mode the image is removed, the listener is
            // told and the dialog closes; otherwise the image is collected.
            if (binding.collectBtn.text == "删除") {
                context.also {
                    DataParseModel.delete(it, imgUrl)
                    listener?.onDelete()
                    dismiss()
                }
            } else {
                // Collecting happens at most once per label state, while the confirmation toast is
                // shown on every tap.
                if (binding.collectBtn.text != "已收藏") {
                    binding.collectBtn.text = "已收藏"
                    context.also {
                        DataParseModel.collect(it, imgUrl)
                        updateButtonStyles(context)
                    }
                }
                Toast.makeText(context, "已收藏", Toast.LENGTH_SHORT).show()
            }
        }
        binding.saveBtn.setOnClickListener {
            // Saving needs a logged-in user; a null user counts as logged out and only gets a
            // toast.
            var user = UserManager.get()
            var isLogin = user?.isLogin() ?: false
            if (!isLogin) {
                Toast.makeText(context, "请点击解锁更多", Toast.LENGTH_SHORT).show()
            } else {
                if (binding.saveBtn.text != "已下载") {
                    // The label is set before the download starts, so later taps never start a
                    // second download. A failed download puts the earlier label back.
                    val saveText = binding.saveBtn.text
                    binding.saveBtn.text = "已下载"
                    context.also {
                        updateButtonStyles(context)
                        // The download runs on the IO dispatcher, and its callback switches back
                        // to Main because it touches views and shows toasts.
                        CoroutineScope(Dispatchers.IO).launch {
                            DataParseModel.download(context, imgUrl, object : DownloadCallback {
                                override fun downloadSuccess(isSuccess: Boolean) {
                                    CoroutineScope(Dispatchers.Main).launch {
                                        if (isSuccess) Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show()
                                        else {
                                            Toast.makeText(
                                                context,
                                                "下载失败, 请授予存储权限以保存表情包",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                            binding.saveBtn.text = saveText
                                            updateButtonStyles(context)
                                        }
                                    }
                                }
                            })
                        }
                    }
                } else {
                    Toast.makeText(context, "已下载", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Puts the collect button into delete mode; call it only after show(), because binding is
     * created in onCreate.
     */
    fun showDeleteState() {
        binding.collectBtn.text = "删除"
        updateButtonStyles(context)
    }

    /**
     * Both buttons get their icons, and a button whose label marks it as done gets the other
     * background and stops being clickable.
     */
    fun updateButtonStyles(context: Context) {
        val drawable1 = context.resources.getDrawable(R.mipmap.meili_ic_store_btn_down)
        val drawable2 = context.resources.getDrawable(R.mipmap.meili_ic_store_btn_collect)
        // setCompoundDrawables draws nothing without bounds, so each icon is sized to its minimum
        // width and height.
        drawable1.setBounds(0, 0, drawable1.minimumWidth, drawable1.minimumHeight)
        drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
        binding.saveBtn.setCompoundDrawables(drawable1, null, null, null)
        binding.saveBtn.background = context.resources.getDrawable(
            if (binding.saveBtn.text == "已下载") R.drawable.meili_store_dialog_btn_bg_u
            else R.drawable.meili_store_dialog_btn_bg
        )
        binding.saveBtn.isClickable = binding.saveBtn.text != "已下载";
        binding.collectBtn.setCompoundDrawables(drawable2, null, null, null)
        binding.collectBtn.background = context.resources.getDrawable(
            if (binding.collectBtn.text == "已收藏") R.drawable.meili_store_dialog_btn_bg_u
            else R.drawable.meili_store_dialog_btn_bg
        )
        binding.collectBtn.isClickable = binding.collectBtn.text != "已收藏";
    }
}
