/*
 * Shows one image URL full screen in a dialog with close, collect and save buttons, and keeps each
 * button's state in its visible text. onCreate sets the first texts from collectData and
 * DataParseModel.isDownloaded, loads the image with Glide, and wires the clicks. The click
 * handlers change a button's text first and then call updateButtonStyles, which reads the texts
 * back to choose backgrounds and clickability. showDeletedState turns collect into a delete action
 * that removes the item and calls the UpdateListViewListener; it reads binding, so it works only
 * after onCreate has run.
 */
package com.quaronia.substitute.product.meili.tab2

import com.quaronia.substitute.product.high.DataParseModel
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.quaronia.substitute.R
import com.quaronia.substitute.databinding.MeiliDialog2EmojiBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.DensityUtils
import unnamed.DownloadCallback
import unnamed.RoundedCornersTransformation
import unnamed.UserSessionManager as UserManager

class EmojiDialog(context: Context, private val imgUrl: String, private val collectData: List<String>?) : Dialog(context, R.style.FullScreenDialog) {
    /**
     * Set in onCreate; calling showDeletedState or updateButtonStyles before the dialog is shown
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: MeiliDialog2EmojiBinding


    interface UpdateListViewListener {
        fun onListUpdated()
    }

    /**
     * Optional; it is called only after a delete in onCollectClick, so with no listener the delete
     * still happens but nobody is told.
     */
    private var updateListViewListener: UpdateListViewListener? = null

    fun setUpdateListViewListener(updateListViewListener: UpdateListViewListener) {
        this.updateListViewListener = updateListViewListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setNavBarVisibility(window!!, false) //隐藏底部导航栏
        binding = MeiliDialog2EmojiBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        // 5 dp is turned into pixels, so the rounding scales with screen density, and all four
        // corners are rounded.
        val radius = DensityUtils.dp2px(5, context)
        val transformation = RoundedCornersTransformation(context, radius)

        transformation.setCorners(true, true, true, true)

        val requestOptions =
            RequestOptions.placeholderOf(R.color.transparent).transform(transformation)


        // A null collectData counts as not collected; the match is exact string equality on the
        // URL.
        if (collectData != null && collectData.contains(imgUrl)) {
            binding.collectBtn.text = "已收藏"
            // Styles come from the texts, so each text change is followed by a restyle; if both
            // conditions hold it simply runs twice.
            updateButtonStyles(context)
        }

        if (DataParseModel.isDownloaded(imgUrl)) {
            binding.saveBtn.text = "已下载"
            updateButtonStyles(context)
        }

        // The extension check is case-sensitive, so a ".GIF" URL takes the plain load path.
        if (imgUrl.endsWith(".gif")) {
            Glide.with(context)
                .asGif()
                .load(imgUrl)
                .apply(requestOptions)
                .into(binding.emojiImg)
        } else {
            Glide.with(context)
                .load(imgUrl)
                .apply(requestOptions)
                .into(binding.emojiImg)
        }

        binding.closeBtn.setOnClickListener { onCloseClick(it) }
        binding.collectBtn.setOnClickListener { onCollectClick(it) }
        binding.saveBtn.setOnClickListener { onSaveClick(it) }
    }

    private fun onCloseClick(view: View?) {
        dismiss()
    }

    private fun onCollectClick(view: View?) {

        // 检查当前状态，如果是"删除"，则执行删除操作
        if (binding.collectBtn.text == "删除") {
            // Only showDeletedState sets "删除"; in that state a tap deletes, notifies, closes the
            // dialog and skips the toast below.
            DataParseModel.delete(context, imgUrl)
            updateListViewListener?.onListUpdated()
            dismiss()
            return
        }

        // 如果尚未收藏，更改为"已收藏"并保存
        if (binding.collectBtn.text != "已收藏") {
            binding.collectBtn.text = "已收藏"
            DataParseModel.save(context, imgUrl)
            updateButtonStyles(context)
        }

        // 显示"已收藏"提示
        Toast.makeText(context, "已收藏", Toast.LENGTH_SHORT).show()
    }


    private fun onSaveClick(view: View?) {

        // A null instance and a false flag are both treated as locked and get the unlock hint.
        if (UserManager.getInstance()?.isUnlocked == true) {

            if (binding.saveBtn.text == "已下载") {
                Toast.makeText(context, "已下载", Toast.LENGTH_SHORT).show()
                return
            }

            // 更改按钮文本
            val originalSaveText = binding.saveBtn.text
            // Marking the button downloaded before the download starts also makes it unclickable
            // through updateButtonStyles, which blocks repeat taps while the download runs.
            binding.saveBtn.text = "已下载"
            updateButtonStyles(context)

            // This scope is not tied to the dialog, so the callback can arrive after the dialog
            // has been dismissed.
            CoroutineScope(Dispatchers.IO).launch {
                DataParseModel.download(context, imgUrl, object : DownloadCallback {
                    override fun downloadSuccess(isSuccess: Boolean) {
                        // Toasts and view changes must run on the main thread, so the result is
                        // handed to Main before they happen.
                        CoroutineScope(Dispatchers.Main).launch {
                            if (isSuccess) {
                                Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show()
                                binding.saveBtn.text = originalSaveText
                                updateButtonStyles(context)
                            }
                        }
                    }
                })
            }
        } else {
            // "点击解锁更多" 提示
            Toast.makeText(context, "请点击解锁更多", Toast.LENGTH_SHORT).show()
        }
    }


    // 设置 dialog collect button 为 删除状态
    fun showDeletedState() {
        binding.collectBtn.text = "删除"
        updateButtonStyles(context)
    }

    // 按当前按钮文本更新按钮的图标、背景和可点击状态
    fun updateButtonStyles(context: Context) {
        // Both icons are the same in every state; only the backgrounds and clickability depend on
        // the text.
        val downloadDrawable = context.resources.getDrawable(R.mipmap.meili_ic_store_btn_down)
        val collectDrawable = context.resources.getDrawable(R.mipmap.meili_ic_store_btn_collect)

        // setCompoundDrawables draws with the drawable's own bounds, so without these calls the
        // icons would have zero size.
        downloadDrawable.setBounds(
            0,
            0,
            downloadDrawable.minimumWidth,
            downloadDrawable.minimumHeight
        )
        collectDrawable.setBounds(
            0,
            0,
            collectDrawable.minimumWidth,
            collectDrawable.minimumHeight
        )

        binding.saveBtn.setCompoundDrawables(downloadDrawable, null, null, null)
        binding.saveBtn.background =
            context.resources.getDrawable(
                if (binding.saveBtn.text == "已下载") R.drawable.meili_store_dialog_btn_bg_u else R.drawable.meili_store_dialog_btn_bg
            )
        binding.saveBtn.isClickable = binding.saveBtn.text != "已下载"

        binding.collectBtn.setCompoundDrawables(collectDrawable, null, null, null)
        binding.collectBtn.background =
            context.resources.getDrawable(
                if (binding.collectBtn.text == "已收藏") R.drawable.meili_store_dialog_btn_bg_u else R.drawable.meili_store_dialog_btn_bg
            )
        // Only "已收藏" disables the collect button, so in the "删除" state it stays clickable.
        binding.collectBtn.isClickable = binding.collectBtn.text != "已收藏"
    }

}
