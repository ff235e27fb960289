/*
 * Shows one wallpaper full screen and lets the user set it as the device wallpaper. It can be
 * opened with a wallpaper item, or with a local media path plus an optional filter. The Intent is
 * handed to the view model, which then drives the screen through LiveData: the canvas image, the
 * designer info, a "processing" tip, toasts, and the result of setting the wallpaper. The
 * observers are registered before initWallpaperInfo so that values it posts reach the views.
 */
package com.quaronia.substitute.product.show.page

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.substitute.R
import com.quaronia.substitute.base.BaseSubstituteActivity
import com.quaronia.substitute.databinding.ShowActivityWallpaperDeatilBinding
import com.quaronia.substitute.product.show.bean.ShowWallpaperFilterInfo
import com.quaronia.substitute.product.show.bean.ShowWallpaperItemInfo
import com.quaronia.substitute.product.show.vm.ShowWallpaperDetailVM
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 *#Description:ShowWallpaperDetailActivity
 */

class ShowWallpaperDetailActivity : BaseSubstituteActivity<ShowActivityWallpaperDeatilBinding>() {

    companion object{
        const val KEY_WALLPAPER_ITEM_INFO = "key_wallpaper_item_info"
        const val KEY_WALLPAPER_MEDIA_PATH = "key_wallpaper_media_path"
        const val KEY_WALLPAPER_FILTER_INFO = "key_wallpaper_filter_info"
        /**
         * The item goes in under KEY_WALLPAPER_ITEM_INFO, so ShowWallpaperItemInfo has to be a
         * type putExtra accepts (Parcelable or Serializable).
         */
        fun start(context: Context,wallpaperItemInfo: ShowWallpaperItemInfo){
            val intent = Intent(context, ShowWallpaperDetailActivity::class.java).apply {
                putExtra(KEY_WALLPAPER_ITEM_INFO,wallpaperItemInfo)
            }
            context.startActivity(intent)
        }

        /**
         * filterInfo defaults to null, and a null filter is not put in the Intent, so that key is
         * simply absent for the view model to handle.
         */
        fun startWithMedia(context: Context,mediaPath : String,filterInfo: ShowWallpaperFilterInfo? = null){
            val intent = Intent(context, ShowWallpaperDetailActivity::class.java).apply {
                putExtra(KEY_WALLPAPER_MEDIA_PATH,mediaPath)
                filterInfo?.let {
                    putExtra(KEY_WALLPAPER_FILTER_INFO,filterInfo)
                }
            }
            context.startActivity(intent)
        }
    }
    /**
     * Obtained lazily and first used when the observers below are attached.
     */
    private val viewModel by lazy { obtainViewModel(ShowWallpaperDetailVM::class.java) }

    /**
     * statusBarDarkFont(false) keeps the status bar text light over the transparent bar.
     */
    override fun initData(savedInstanceState: Bundle?) {
        //沉浸式
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false, 0.2f)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
        //返回
        getBinding().ivBtnBack.setOnClickListener {
            onBackClick()
        }

        //设置壁纸
        getBinding().tvBtnSetWallpaper.setOnClickListener {
            onSetWallpaperClick()
        }

        //设置结果
        viewModel.setWallpaperResult.observe(this){
            showSetResult(it) }

        //Toast提示
        viewModel.toastMsg.observe(this){
            showToast(it)
        }

        //是否处理中
        viewModel.filterHandling.observe(this){
            updateHandlingTip(it)
        }

        //画布图片加载
        viewModel.canvasImageUrl.observe(this){
            loadCanvasImage(it)
        }

        //展示壁纸信息
        viewModel.wallpaperInfo.observe(this){
            showWallpaperInfo(it)
        }

        //初始化数据壁纸信息
        viewModel.initWallpaperInfo(intent)

    }

    private fun onBackClick(){
        finish()
    }

    private fun onSetWallpaperClick(){
        // The activity is passed as the Context the view model uses to set the wallpaper.
        viewModel.setWallpaper(this@ShowWallpaperDetailActivity)
    }

    private fun showSetResult(isSuccess : Boolean){
        // Maps the boolean result to a success or failure toast.
        if (isSuccess) ToastUtils.showShort("壁纸设置成功") else ToastUtils.showShort("壁纸设置失败")
    }

    private fun showToast(msg : String?){
        ToastUtils.showShort(msg)
    }

    /**
     * GONE rather than INVISIBLE, so the tip takes no space while no filter is being processed.
     */
    private fun updateHandlingTip(isHandling : Boolean){
        if (isHandling){
            getBinding().tvFilterHandlingTip.visibility = View.VISIBLE
        } else {
            getBinding().tvFilterHandlingTip.visibility = View.GONE
        }
    }

    /**
     * Shares ivWallpaperCanvas with showWallpaperInfo, and the later Glide request for the same
     * view replaces the earlier one.
     */
    private fun loadCanvasImage(url : String?){
        Glide.with(this@ShowWallpaperDetailActivity)
            .load(url)
            .fitCenter()
            .into(getBinding().ivWallpaperCanvas)
    }

    /**
     * Used for item-based opens: it reveals the designer panel, loads the wallpaper into the
     * canvas, and crops the avatar with a 100-pixel corner radius.
     */
    private fun showWallpaperInfo(info : ShowWallpaperItemInfo){
        getBinding().clUserInfo.visibility = View.VISIBLE
        getBinding().tvNickName.text = info.designer
        Glide.with(this@ShowWallpaperDetailActivity)
            .load(info.wallpaper_img)
            .fitCenter()
            .into(getBinding().ivWallpaperCanvas)
        Glide.with(this@ShowWallpaperDetailActivity)
            .load(info.designer_head)
            .transform(RoundedCorners(100))
            .into(getBinding().ivAvatar)
    }

}
