/*
 * Lets a user pick a template from categorised lists, place a cut-out portrait on a canvas over
 * the template's background and foreground images, and export the composed picture as a JPEG.
 * initData copies the launch extras into the view model and asks it for the tab list. LiveData
 * observers registered in initListener pass tab lists, image pages, detail, loading, segmentation
 * and collect results to handlers that update the adapters and the canvas. Choosing a template
 * runs switchTemplate, which loads its images, requests detail and stores tracking info. Locked
 * templates and material replacement go through an ad or VIP unlock dialog, then a permission
 * check and a material picker, whose result returns in onActivityResult; view-model flags such as
 * isPlaying, showCollect, canLoadMore and needRefresh decide which branch each callback takes.
 */
package com.quaronia.finevideo.module.detail.image_matting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.PermissionUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityImageMattingDetailBinding
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.completed.CompletedActivity
import com.quaronia.finevideo.module.detail.image_matting.adapter.ImageMattingDetailImageAdapter
import com.quaronia.finevideo.module.detail.image_matting.adapter.ImageMattingDetailTabAdapter
import com.quaronia.finevideo.module.detail.image_matting.vm.ImageMattingDetailVM
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabItem
import com.quaronia.finevideo.module.user.vip.ui.VipSubscribePlanDialog
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import com.quaronia.finevideo.ui.widget.CenterToast
import com.quaronia.finevideo.ui.widget.stickerview.ElementContainerView
import com.quaronia.finevideo.ui.widget.stickerview.ImageMattingView
import com.quaronia.substitute.product.high.DataParseModel
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.AdController
import unnamed.AdContainer
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdRequest
import unnamed.ActivityRegistry
import unnamed.ChannelConfig
import unnamed.ClickGuard
import unnamed.EventMessage2
import unnamed.AppLogger as FileLogWriter
import unnamed.ImageElement
import unnamed.ImageLoader
import unnamed.PermissionHelper
import unnamed.ScreenUtils2
import unnamed.StringUtils2
import unnamed.ToastUtils2
import unnamed.TrackReporter
import unnamed.StringUtils2 as UrlUtils
import unnamed.UserSessionManager
import unnamed.StringDecoder
import com.bumptech.glide.request.transition.Transition
import unnamed.AppEventBus
import unnamed.ResourceTarget

/**
 * Registered in initListener as the click listener for the back, collect, add-image, confirm and
 * making views, and as the canvas's replace listener; binding and viewModel come from
 * BaseVBActivity.
 */
class ImageMattingDetailActivity :
    BaseVBActivity<ActivityImageMattingDetailBinding, ImageMattingDetailVM>(),
    View.OnClickListener, ImageMattingView.OnReplaceClickListener {

    /**
     * 广告
     */
    private var adHelper: AdController? = null
    /**
     * Both adapters are created on first use; initData attaches them to their RecyclerViews, and
     * initListener wires their click and load-more listeners.
     */
    private val tabAdapter by lazy { ImageMattingDetailTabAdapter() }
    private val imageAdapter by lazy { ImageMattingDetailImageAdapter() }


    /**
     * 分类Tab点击事件
     */
private fun onTabClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A null item ends the handler with no state change.
        val item = tabAdapter.getItem(position) ?: return
        // Tapping the tab that is already loaded does nothing: templateName must be non-empty and
        // equal the item's id, and tabType must equal the tapped position. Example: on tab 2 with
        // templateName equal to tab 2's id, tapping tab 2 again returns here.
        if (!StringUtils2.isEmpty(viewModel.templateName) && viewModel.templateName == item.id && viewModel.tabType == position) {
            return
        }
        viewModel.tabType = position
        viewModel.currentTemplateId = item.name
        // Paging restarts at 1 so onImageListLoaded replaces the list instead of appending, and
        // isInitialized is set so its first-item rule applies to the new category.
        viewModel.page = 1
        viewModel.isInitialized = true
        viewModel.templateName =
            item.id
        viewModel.fetchVideosByClassId(item.id)
        // Load-more is turned back on because a short page from the previous category may have
        // ended it through loadMoreEnd.
        imageAdapter.setEnableLoadMore(true)
        tabAdapter.selectPosition(position)
    }
    /**
     * 模板详情加载完成
     */
private fun onDetailLoaded(detailResponse: VideoDetailResponse?) {
        // A null response leaves the collect icon, the ad and isInitialized unchanged.
        detailResponse?.let {
            binding.ivCollect.setImageResource(
                if (viewModel.isCollected)
                    R.mipmap.ic_face_detail_collected else R.mipmap.ic_face_detail_uncollect
            )
            binding.ivCollect.visibility = View.VISIBLE
            // isInitialized is cleared only after a detail arrives, so later first pages with a
            // non-empty collectId no longer use the first-item rule in onImageListLoaded.
            refreshAd()
            //将初始化设置为false
            viewModel.isInitialized = false
        }
    }
    /**
     * 抠像完成，加载到画布
     */
private fun onImageFileReady(imageFile: String?) {
        // The overlay is hidden before any check, so an empty or failed result still clears it.
        hideLoading()
        // Null or empty paths, and paths whose file does not exist, are dropped without feedback.
        if (!UrlUtils.isNotEmpty(imageFile)) {
            return
        }
        if (FileUtils.isFileExists(imageFile)) {
            loadForegroundImage(imageFile!!)
            // The segmented file goes onto the canvas without further segmentation. canLoadMore is
            // then false, so switchTemplate no longer overwrites the canvas with the template's
            // own replacement image, and the next canvas load keeps or clears the selection
            // instead of resetting it.
            viewModel.canLoadMore = false
            val trackInfo = TrackReporter.getTrackInfo()
            trackInfo?.let { TrackReporter.trackEvent(StringDecoder.decode("", ""), it) }
        }
    }

    /**
     * 收藏状态变化之后
     */
private fun onCollectStateChanged(success: Boolean) {
        // A failed update changes neither the icon nor the toast and posts no event.
        if (!success) {
            return
        }
        // Icon and toast both read isCollected after the update, so they show the state the view
        // model now holds.
        binding.ivCollect.setImageResource(
            if (viewModel.isCollected)
                R.mipmap.ic_face_detail_collected else R.mipmap.ic_face_detail_uncollect
        )
        if (viewModel.isCollected) {
            ToastUtils2.showToast(StringDecoder.decode("", ""), this)
        } else {
            ToastUtils2.showToast(StringDecoder.decode("", ""), this)
        }
        // Event 10017 is posted on the default bus after each successful toggle, for any
        // subscriber outside this screen.
        AppEventBus.getDefault().post(EventMessage2(10017))


    }

private fun onLoadMore() {
        // With no current templateName there is nothing to page, so the counter is not advanced.
        // The page is raised before the fetch, and onImageListLoaded treats any page above 1 as an
        // append.
        val id = viewModel.templateName ?: return
        viewModel.page++
        viewModel.fetchVideosByClassId(id)
    }

    /**
     * 模板图片点击事件处理
     */
private fun onImageItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Rapid repeat taps are dropped before any state changes.
        if (ClickGuard.isRapidClick()) return
        val item = imageAdapter.getItem(position) ?: return
        // selectedTab and selectedVideo are stored even for locked items, so the unlock dialogs
        // can switch to this item after a successful unlock.
        viewModel.selectedTab = position
        viewModel.selectedVideo = item
        // 判断是否有权限使用
        val isVip = UserSessionManager.isVip()
        // Non-VIP users tapping lockType 2 or 4 get the unlock flow. isPlaying=true marks the
        // unlock as a template switch rather than a material replacement, and showAdDialog and
        // showVipDialog branch on it. Any other lock type, or any VIP, goes straight on.
        if (!isVip && (item.lockType == 2 || item.lockType == 4)) {
            viewModel.isPlaying = true
            showUnlockDialog(false)
        } else {
            // Re-tapping the item whose id already equals collectId does nothing, since
            // switchTemplate stores the chosen item's id there.
            if (StringUtils2.isEmpty(viewModel.collectId) || viewModel.collectId != item.id) {
                val lockType = item.lockType
                val classId = viewModel.currentTemplateId ?: ""
                val id = item.name ?: ""
                val name = item.id ?: ""
                // Joins currentTemplateId and the item name with a dash. Example: "A" and "B" give
                // "A-B". A null currentTemplateId appears as the text null here, while classId
                // falls back to empty.
                val elementId = viewModel.currentTemplateId + "-" + item.name
                val trackInfo = VideoEffectTrackInfo(lockType, StringDecoder.decode("", ""), classId, id, elementId, name)
                // Stored as current before switchTemplate builds and stores its own info for the
                // same item.
                TrackReporter.setCurrentInfo(trackInfo)
                trackInfo.let { TrackReporter.trackEvent(StringDecoder.decode("", ""), it) }
                switchTemplate(position, item)
            }
        }
    }



    /**
     * 模板分类数据加载完成
     */
    private fun onTabListLoaded(categories: List<ImageMattingTabItem>) {
        // The adapter's tab list is replaced as a whole.
        tabAdapter.setNewData(categories)
        // A templateName from the intent wins. Otherwise the first category's id becomes current.
        // With no templateName and an empty list, nothing is fetched.
        if (UrlUtils.isNotEmpty(viewModel.templateName)) {
            viewModel.fetchVideosByClassId(viewModel.templateName!!)
        } else if (categories.isNotEmpty()) {
            viewModel.templateName = categories[0].id
            viewModel.fetchVideosByClassId(categories[0].id)
        }
    }

    /**
     * 图片列表加载完成
     */
private fun onImageListLoaded(videos: List<VideoItem>) {
        // page 1 replaces the adapter data and any later page appends. Example: onLoadMore raises
        // page to 2, so the next result is appended.
        val append = viewModel.page > 1
        if (append) {
            imageAdapter.addData(videos)
        } else {
            imageAdapter.setNewData(videos)
        }
        // Auto-selection runs only for a non-empty first page; appended pages never change the
        // selection.
        if (videos.isNotEmpty() && !append) {
            viewModel.selectedTab = 0
            //如果为第一次进入或者没有参数，首项ID匹配且数量足够时选中第二项
            if (viewModel.isInitialized || StringUtils2.isEmpty(viewModel.collectId)) {
                // When the first item's id matches the fixed value and at least two items exist,
                // index 1 is chosen. With a single item, index 0 stays selected.
                if (videos[0].id == StringDecoder.decode("", "")) {
                    if (videos.size >= 2) {
                        viewModel.selectedTab = 1
                    }
                }
            }
            // selectedTab is 0 or 1 here and index 1 is chosen only when size is at least 2, so
            // the lookup stays in range.
            viewModel.selectedVideo = videos[viewModel.selectedTab]
            viewModel.selectedVideo?.let { switchTemplate(viewModel.selectedTab, it) }
        }
        // A page shorter than pageSize ends load-more. Example: with pageSize 20, 12 items end it,
        // while exactly 20 leave it open for another page.
        if (videos.size < viewModel.pageSize)
            imageAdapter.loadMoreEnd(true)
        else imageAdapter.loadMoreComplete()
    }

private fun loadImageIntoCanvas(imageUrl: String, needSegmentation: Boolean) {
        // Loads the URL as a full Bitmap, wraps it in an ImageElement sized to the bitmap's own
        // width and height, and adds it to the canvas; needSegmentation is passed to the element
        // unchanged.
        Glide.with(this).asBitmap().load(imageUrl)
            .into(object : ResourceTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    super.onResourceReady(resource, transition)
                    val elementModel = ImageElement(
                        this@ImageMattingDetailActivity, resource, resource.width, resource.height,
                        needSegmentation
                    )
                    // showCollect marks a load started from the canvas replace button and is reset
                    // after one add. When canLoadMore is true the selection is reset in both
                    // modes; when it is false, a replace keeps the selection and any other load
                    // clears it.
                    if (viewModel.showCollect) {
                        if (viewModel.canLoadMore) {
                            binding.cvImage.resetSelection()
                        } else {
                            binding.cvImage.keepSelection()
                        }
                        binding.cvImage.addElement(elementModel)
                        viewModel.showCollect = false
                    } else {
                        if (viewModel.canLoadMore) {
                            binding.cvImage.resetSelection()
                        } else {
                            binding.cvImage.clearSelection()
                        }
                        binding.cvImage.addElement(elementModel)
                    }
                }
            })
    }

    /**
     * 检查所需权限，未授权时发起申请
     */
    private suspend fun checkPermission(): Boolean {
        // Returns at once when the permission is already held, so the one-second wait and the
        // prompt happen only when it is missing.
        if (PermissionHelper.isGranted(listOf(StringDecoder.decode("", "")))) {
            return true
        }
        // The coroutine suspends here without blocking the main thread.
        delay(1000)
        // Turns the callback request into a suspend result: granted resumes with true, denied with
        // false. suspendCoroutine fails if resumed twice, so each callback must fire at most once
        // per request.
        return suspendCoroutine { continuation ->
            PermissionHelper.requestPermission(
                this,
                listOf(StringDecoder.decode("", "")),
                StringDecoder.decode("", ""), { continuation.resume(true) },
                { continuation.resume(false) }, true
            )
        }
    }

    /**
     * 隐藏Loading，展示广告
     */
    override fun hideLoading() {
        // Stops the spinner and hides the making overlay. isSaved is reset before refreshAd, so
        // refreshAd takes its load-then-show branch and asks for a new ad each time loading ends.
        binding.ivLoading.clearAnimation()
        binding.llMaking.visibility = View.GONE
        viewModel.isSaved = false
        refreshAd()
    }

    /**
     * 检查权限并保存图片到文件
     *
     * @param context 上下文，用于发送媒体扫描广播
     * @param bitmap 需要保存的图片
     * @param title 图片的标题
     * @param onSuccess 保存成功的回调
     * @param onFail 权限被拒绝的回调
     */
    private fun saveBitmapWithPermission(
        context: Context,
        bitmap: Bitmap,
        title: String,
        onSuccess: (String?) -> Unit,
        onFail: () -> Unit
    ) {
        try {
            // The file is written only in onGranted, and onSuccess receives null when the write
            // fails. An exception while building or sending the request is printed and swallowed
            // here.
            PermissionUtils.permission(StringDecoder.decode("", ""), StringDecoder.decode("", "")).callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    val path = saveBitmapToFile(context, bitmap, title)
                    onSuccess(path)
                }

                override fun onDenied() {
                    onFail()
                }
            }).request()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 打开解锁对话框
     */
    private fun showUnlockDialog(isReplace: Boolean = false) {
        // needRefresh records whether this unlock is for a material replacement; after a
        // successful unlock the dialogs add collectId to the selected ids only when it is true.
        // New users get the VIP dialog, everyone else the ad dialog.
        viewModel.needRefresh = isReplace
        if (UserSessionManager.isNewUser()) {
            showVipDialog()
        } else {
            showAdDialog()
        }
    }

    /**
     * 解析传递过来的参数
     */
    private fun readIntentExtras() {
        // Missing extras become false or null, except searchText, which becomes an empty string.
        viewModel.isSelectingMode = intent.getBooleanExtra(EXTRA_FROM_TEMPLATE, false)
        viewModel.hasMore = intent.getBooleanExtra(EXTRA_SHOW_AD, false)
        viewModel.searchKeyword = intent.getStringExtra(EXTRA_ID)
        viewModel.collectId = intent.getStringExtra(EXTRA_NAME)
        // templateName comes from the EXTRA_IMAGE_PATH extra and picks the category that
        // onTabListLoaded fetches.
        viewModel.templateName =
            intent.getStringExtra(EXTRA_IMAGE_PATH)
        viewModel.searchText = intent.getStringExtra(EXTRA_SOURCE).orEmpty()
        // classId copies collectId as it arrived in the intent; it does not follow later changes
        // made by switchTemplate.
        viewModel.classId = viewModel.collectId
        viewModel.categoryName = intent.getStringExtra(EXTRA_ELEMENT_JSON)
        viewModel.selectedClassId = intent.getStringExtra(EXTRA_UI_JSON)
        viewModel.className = intent.getStringExtra(EXTRA_EXTRA_JSON)
        viewModel.keyword = intent.getStringExtra(EXTRA_VIDEO_URL)
        // When the source extra equals SOURCE_VALUE, a tab item is built from searchKeyword and
        // templateName and set as current. currentTemplateId takes searchKeyword, which tracking
        // then uses as its class id.
        if (intent.getStringExtra(EXTRA_SOURCE) == SOURCE_VALUE) {
            val tabName = viewModel.searchKeyword ?: ""
            val name = viewModel.templateName ?: ""
            val tabItem = ImageMattingTabItem(0, "", name, 0, tabName, 0, 0)
            viewModel.currentTab = tabItem
            viewModel.currentTemplateId = tabName
        }
        // Images passed in the intent are shown before the category list arrives.
        if (UrlUtils.isNotEmpty(viewModel.selectedClassId)) {
            ImageLoader.loadViewDrawable(
                this,
                viewModel.selectedClassId,
                binding.ivBackgroundImage
            )
        }
        // The className URL is used twice: once as the foreground ImageView drawable and once as a
        // bitmap set as the canvas element's foreground.
        if (UrlUtils.isNotEmpty(viewModel.className)) {
            viewModel.className?.let { viewModel.className?.let { it1 ->
                ImageLoader.loadViewDrawable(
                    this,
                    it1, binding.ivForegroundImage)
            } }
            viewModel.className?.let { loadElementImage(it) { bitmap -> binding.cvImage.setElementForeground(bitmap) } }
        }
        if (UrlUtils.isNotEmpty(viewModel.keyword)) {
            // A keyword URL is placed on the canvas with segmentation requested.
            loadForegroundImage(viewModel.keyword.orEmpty(), true)
        }
        // 加载分类数据
        viewModel.loadLocalTabList()
    }

    /**
     * 生成输出文件路径（相册 + 自定义子文件夹）
     */
    private fun buildOutputPath(imgTitle: String): String {
        // Result is DCIM, then the subfolder, then the title plus a suffix. Example: title 12345
        // gives <DCIM>/<folder>/12345<suffix>.
        val separator = File.separator
        val folder = File(
            PathUtils.getExternalDcimPath() + separator + StringDecoder.decode("", "")
        )
        // mkdirs returns false when the folder already exists; the result is ignored, so an
        // existing folder is reused.
        folder.mkdirs()
        return folder.absolutePath + separator + imgTitle + StringDecoder.decode("", "")
    }

private fun refreshAd() {
        // One controller per activity instance, built on the first call and reused; onDestroy
        // releases it.
        if (null == adHelper) {
            // 初始化广告配置项
            val adContainer = AdContainer()
            adContainer.setContainer(binding.flAdContainer)
            // On error, close or failure the listener hides the ad container and reports the error
            // code and message or the fail reason. onAdLoaded sets isSaved, so the next call shows
            // the loaded ad instead of loading again.
            adHelper = AdController(this, AdRequest(
                AdProductIdConst.imageMattingFlowAdId
            ), adContainer, object : AdListener() {
                override fun onAdError(error: AdError?) {
                    viewModel.trackEvent(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + error?.code + StringDecoder.decode("", "") + error?.message
                    )
                    binding.flAdContainer.visibility = View.GONE
                }

                override fun onAdClosed() {
                    // Clearing the children on close leaves the container empty for the next load.
                    binding.flAdContainer.removeAllViews()
                    binding.flAdContainer.visibility = View.GONE
                }

                override fun onAdFailed(failReason: String?) {
                    viewModel.trackEvent(
                        StringDecoder.decode("", ""), failReason
                    )
                    binding.flAdContainer.visibility = View.GONE
                }

                override fun onAdLoaded() {
                    viewModel.isSaved = true
                    binding.flAdContainer.removeAllViews()
                    binding.flAdContainer.visibility = View.VISIBLE
                }
            })
        }
        // isSaved is true only between onAdLoaded and the next hideLoading. In that window the
        // loaded ad is shown; otherwise a new load starts and show() follows.
        if (viewModel.isSaved) {
            adHelper?.show(this)
        } else {
            adHelper?.load()
            adHelper?.show()
        }
    }

    /**
     * 抠图视图位置变化回调
     */
    fun onPositionChanged(index: Int) {
        // Indices above 1 show the matting result and the foreground image, while 0 and 1 only
        // show a toast. Example: 2 shows the result and 1 does not. The action is tracked either
        // way.
        if (index > 1) {
            binding.cvImage.showMattingResult()
            binding.ivForegroundImage.visibility = View.VISIBLE
        } else {
            ToastUtils2.showToast(StringDecoder.decode("", ""), this)
        }
        TrackReporter.trackAction(
            viewModel.placeholder,
            StringDecoder.decode("", ""),
            null,
            "",
            TrackReporter.getTrackInfo()
        )
    }

    /**
     * 传入一个Bitmap对象，将其保存到文件系统中
     *
     * @param context  上下文，用于发送媒体扫描广播
     * @param bitmap   要保存的图片Bitmap对象
     * @param imgTitle 保存的文件名
     * @return 返回图片保存的路径字符串，失败时返回null
     */
    private fun saveBitmapToFile(context: Context, bitmap: Bitmap, imgTitle: String): String? {
        try {
            // Writes a JPEG at quality 100, recycles the bitmap, then broadcasts the file URI. Any
            // exception along the way returns null, which exportCutout treats as a failed save.
            val path = buildOutputPath(imgTitle)
            val fos = FileOutputStream(path)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
            // After a successful write the caller's bitmap is recycled and must not be drawn
            // again.
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
            val uri: Uri = Uri.parse(StringDecoder.decode("", "") + path)
            val intent = Intent(StringDecoder.decode("", ""))
            intent.data = uri
            context.sendBroadcast(intent)
            return path
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * 替换抠像点击事件
     */
    override fun onReplaceClick() {
        // Unlike the add-image button, this sets showCollect, so the next canvas load keeps the
        // selection when canLoadMore is false. isPlaying=false marks any needed unlock as a
        // replacement.
        viewModel.showCollect = true
        viewModel.isPlaying = false
        viewModel.currentTitle =
            StringDecoder.decode("", "")
        // Premium-channel users, VIPs and a collectId already in the selected set go straight to
        // the picker. Everyone else gets the unlock dialog with isReplace true.
        if (ChannelConfig.instance.isPremiumChannel()
            || UserSessionManager.isVip() || viewModel.isSelectedId(
                viewModel.collectId
            )
        ) {
            startSelectMaterial()
        } else {
            showUnlockDialog(true)
        }
        TrackReporter.trackAction(
            viewModel.placeholder,
            StringDecoder.decode("", ""),
            null,
            "",
            TrackReporter.getTrackInfo()
        )
        val trackInfo = TrackReporter.getTrackInfo()
        trackInfo?.let { TrackReporter.trackEvent(StringDecoder.decode("", ""), it) }
    }

    /**
     * 导出抠像图片
     */
    private fun exportCutout() {
        // Page exit is tracked first. Selection handles, back, collect and the bottom options are
        // then hidden before flImage is captured, and both callbacks restore them.
        TrackReporter.trackPageExit(
            viewModel.placeholder,
            StringDecoder.decode("", ""),
            null,
            viewModel.checkedLabel
        )
        binding.cvImage.clearSelection()
        binding.ivBack.visibility = View.GONE
        binding.ivCollect.visibility = View.GONE
        binding.clBottomOptions.visibility = View.INVISIBLE
        // captureView renders flImage into a bitmap, which saveBitmapToFile recycles after
        // writing.
        val bitmap = DataParseModel.captureView(this, binding.flImage)
        // The title is the current time in milliseconds, so exports get different file names
        // unless two land in the same millisecond.
        saveBitmapWithPermission(
            this, bitmap, "" + System.currentTimeMillis(),
            { imagePath: String? ->
                binding.ivBack.visibility = View.VISIBLE
                binding.ivCollect.visibility = View.VISIBLE
                binding.clBottomOptions.visibility = View.VISIBLE
                // A null or empty path means the write failed: a toast and a failure event are
                // emitted and the screen stays open.
                if (imagePath == null || !UrlUtils.isNotEmpty(imagePath)) {
                    ToastUtils2.showToast(StringDecoder.decode("", ""), this)
                    val trackInfo = TrackReporter.getTrackInfo()
                    trackInfo?.let {
                        TrackReporter.trackEvent(
                            StringDecoder.decode("", ""), it, StringDecoder.decode("", "")
                        )
                    }
                    return@saveBitmapWithPermission
                }
                // On success collectId is removed from the selected set, so replacing it again
                // needs another unlock unless the user is VIP or on the premium channel. The
                // completed screen then opens with JSON built from the saved path.
                viewModel.removeSelectedId(viewModel.collectId)
                CenterToast(this).show(StringDecoder.decode("", ""))
                CompletedActivity.launch(
                    this,
                    viewModel.buildFaceMakingJson(imagePath),
                    false,
                    false,
                    true
                )
                val trackInfo = TrackReporter.getTrackInfo()
                trackInfo?.let { TrackReporter.trackEvent(StringDecoder.decode("", ""), it) }
            }
        ) {
            // Trailing lambda is onFail for denied permission: it restores the hidden controls
            // without saving.
            ToastUtils2.showToast(StringDecoder.decode("", ""), this)
            binding.ivBack.visibility = View.VISIBLE
            binding.ivCollect.visibility = View.VISIBLE
            binding.clBottomOptions.visibility = View.VISIBLE
        }
    }

    /**
     * 将指定Item滚动到屏幕中间
     */
    private fun scrollToItem(position: Int) {
        // Returns without scrolling when the item's view is not currently laid out.
        val itemView =
            binding.rvImageList.layoutManager?.findViewByPosition(position) ?: return
        // Centre is left edge plus half the width, in window coordinates. Example: left 500 and
        // width 200 give 600; on a 1080 screen the centre is 540, so scrollBy(60, 0) moves the
        // item to the middle.
        val location = intArrayOf(-1, -1)
        itemView.getLocationInWindow(location)
        val elementCenterX = location[0] + itemView.width / 2
        val rvCenterX = ScreenUtils2.getRealScreenWidth() / 2
        binding.rvImageList.scrollBy(elementCenterX - rvCenterX, 0)
    }

    /**
     * 弹出Loading动画
     */
    private fun showLoadingAnimation() {
        // Clears any running animation first so repeated calls restart it rather than stacking;
        // the linear interpolator keeps the rotation speed constant.
        binding.ivLoading.clearAnimation()
        val rotateAnim = AnimationUtils.loadAnimation(this, R.anim.anim_loading)
        rotateAnim.interpolator = LinearInterpolator()
        binding.ivLoading.startAnimation(rotateAnim)
        binding.llMaking.visibility = View.VISIBLE
        val trackInfo = TrackReporter.getTrackInfo()
        trackInfo?.let { TrackReporter.trackEvent(StringDecoder.decode("", ""), it) }
    }

    /**
     * 广告解锁方式
     */
    private fun showAdDialog() {
        // 弹出广告解锁面板
        val adUnlockDialog =
            ImageMattingDetailAdDialog(this) { succeed ->
                if (!succeed) {
                    // 解锁失败
                    viewModel.needRefresh = false
                    return@ImageMattingDetailAdDialog
                }
                // Only replacement unlocks, where needRefresh is true, record collectId as
                // unlocked.
                if (viewModel.needRefresh) {
                    viewModel.addSelectedId(viewModel.collectId)
                }
                // isPlaying true resumes the switch to the stored selectedVideo; false opens the
                // material picker.
                if (viewModel.isPlaying) {
                    viewModel.selectedVideo?.let { switchTemplate(viewModel.selectedTab, it) }
                    viewModel.reportEvent(StringDecoder.decode("", ""))
                } else {
                    if (!viewModel.isPlaying) {
                        startSelectMaterial()
                        viewModel.reportEvent(StringDecoder.decode("", ""))
                    }
                }
                // Cleared on every successful path, so the next dialog starts fresh.
                viewModel.needRefresh = false
            }
        // The callback runs later with the unlock result.
        adUnlockDialog.showPopupWindow()
    }

    /**
     * VIP订阅解锁
     */
    private fun showVipDialog() {
        val vipPage = StringDecoder.decode("", "")
        if (viewModel.isPlaying) {
            StringDecoder.decode("", "")
        } else if (viewModel.showCollect) {
            StringDecoder.decode("", "")
        } else if (viewModel.searchText == SOURCE_VALUE) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        // The first argument is 4 for a template-switch unlock and 2 for a replacement.
        val trackInfo = TrackReporter.getTrackInfo()
        // 弹出VIP解锁页
        VipSubscribePlanDialog.newInstance(
            if (viewModel.isPlaying) 4 else 2,
            trackInfo,
            vipPage,
            StringDecoder.decode("", ""),
            { result ->
                if (result.isClosed) {
                    // If hasVerifiedPhone(true) is true, login starts for a result and neither the
                    // switch nor the picker runs here.
                    if (UserSessionManager.hasVerifiedPhone(true)) {
                        LoginActivity.startLoginForResult(this)
                    } else if (viewModel.isPlaying) {
                        viewModel.selectedVideo?.let { switchTemplate(viewModel.selectedTab, it) }
                        viewModel.reportEvent(StringDecoder.decode("", ""))
                    } else if (viewModel.isPlaying) {
                        startSelectMaterial(13)
                        viewModel.reportEvent(StringDecoder.decode("", ""))
                    } else {
                        startSelectMaterial()
                        viewModel.reportEvent(StringDecoder.decode("", ""))
                    }
                } else if (result.closeAndSkipAd) {
                    // closeAndSkipAd records a replacement unlock only when needRefresh is set and
                    // writes a log line, then resumes as a successful ad unlock does.
                    if (viewModel.needRefresh) {
                        FileLogWriter.write(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        viewModel.addSelectedId(viewModel.collectId)
                    }
                    if (viewModel.isPlaying) {
                        viewModel.selectedVideo?.let { switchTemplate(viewModel.selectedTab, it) }
                        viewModel.reportEvent(StringDecoder.decode("", ""))
                    } else if (!viewModel.isPlaying) {
                        startSelectMaterial()
                        viewModel.reportEvent(StringDecoder.decode("", ""))
                    }
                }
                // Cleared after either result.
                viewModel.needRefresh = false
            }, false, false, 0, StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")
        )
            .show(supportFragmentManager, StringDecoder.decode("", ""))
    }

    /**
     * 切换模板
     */
    private fun switchTemplate(index: Int, item: VideoItem) {
        // Background and the canvas element's foreground load only when the item has a videoUrl.
        // uiJsonUrl separately drives the foreground ImageView, which is cleared when the URL is
        // absent.
        if (UrlUtils.isNotEmpty(item.videoUrl)) {
            ImageLoader.loadViewDrawable(
                this,
                item.videoUrl,
                binding.ivBackgroundImage
            )
            loadElementImage(item.uiJsonUrl) { bitmap ->
                binding.cvImage.setElementForeground(
                    bitmap
                )
            }
        }
        if (UrlUtils.isNotEmpty(item.uiJsonUrl)) {
            item.uiJsonUrl?.let { ImageLoader.loadViewDrawable(this, it, binding.ivForegroundImage) }
        } else {
            binding.ivForegroundImage.setImageBitmap(null)
        }
        // The replacement image is loaded only outside selecting mode, and only when canLoadMore
        // is true or the canvas is empty. A portrait the user has already segmented, which sets
        // canLoadMore false, is not overwritten.
        if (!viewModel.isSelectingMode && UrlUtils.isNotEmpty(item.extraJsonUrl) && (viewModel.canLoadMore || binding.cvImage.getElementList().isEmpty())) {
            // 加载素材替换图片
            loadForegroundImage(item.extraJsonUrl!!, true)
        }
        // collectId now names this item; the detail that getDetail loads refreshes the collect
        // icon and the ad.
        viewModel.collectId = item.id
        viewModel.getDetail(viewModel.collectId)
        // scrollToItem centres the item only if its view exists, and scrollToPosition brings it
        // into view when it is off-screen.
        imageAdapter.selectPosition(index)
        // 滑动指定Item滚动到最中间
        scrollToItem(index)
        // 滑动RecyclerView
        binding.rvImageList.scrollToPosition(index)
        // Builds the same tracking info as onImageItemClick, then stores it as current.
        val lockType = item.lockType
        val classId = viewModel.currentTemplateId ?: ""
        val id = item.name ?: ""
        val name = item.id ?: ""
        val elementId = viewModel.currentTemplateId + "-" + item.name
        val trackInfo = VideoEffectTrackInfo(lockType, StringDecoder.decode("", ""), classId, id, elementId, name)
        trackInfo.let { TrackReporter.trackEvent(StringDecoder.decode("", ""), it) }
        TrackReporter.setCurrentInfo(trackInfo)
    }

    override fun initData() {
        UserSessionManager.markPopupShown()
        ActivityRegistry.register(this)
        binding.cvImage.setNeedAutoUnSelect(false)
        // 加载更多
        imageAdapter.setEnableLoadMore(true)
        binding.rvTabList.setAdapter(tabAdapter)
        binding.rvImageList.setAdapter(imageAdapter)
        // Runs after both adapters are attached, because readIntentExtras ends by asking for the
        // tab list that fills tabAdapter.
        readIntentExtras()
        // A page view, an event and a page-exit record are all tracked at start-up with the
        // current track info.
        TrackReporter.trackPage(viewModel.placeholder, "", TrackReporter.getTrackInfo())
        val trackInfo = TrackReporter.getTrackInfo()
        trackInfo?.let { TrackReporter.trackEvent(StringDecoder.decode("", ""), it) }
        TrackReporter.trackPageExit(
            viewModel.placeholder,
            "",
            null,
            viewModel.checkedLabel
        )
    }

    private fun loadElementImage(imageUrl: String?, callback: (Bitmap) -> Unit) {
        // A null URL clears the canvas element's foreground instead of loading.
        if (imageUrl != null) {
            Glide.with(this).asBitmap().load(imageUrl)
                .into(object : ResourceTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        super.onResourceReady(resource, transition)
                        // The callback is invoked only from onResourceReady.
                        callback(resource)
                    }
                })
        } else {
            binding.cvImage.setElementForeground(null)
        }
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener(this)
        binding.ivCollect.setOnClickListener(this)
        binding.tvAddImage.setOnClickListener(this)
        binding.tvConfirm.setOnClickListener(this)
        binding.llMaking.setOnClickListener(this)
        binding.cvImage.setOnReplaceClickCallBack(this)
        // Selecting an element shows the foreground image and brings it above its siblings;
        // unselecting hides it, and clearing does nothing.
        binding.cvImage.setOnSelectListener(object : ElementContainerView.OnElementSelectListener {
            override fun onElementSelected() {
                binding.ivForegroundImage.visibility = View.VISIBLE
                binding.ivForegroundImage.bringToFront()
            }

            override fun onElementUnselected() {
                binding.ivForegroundImage.visibility = View.GONE
            }

            override fun onElementCleared() {}
        })
        tabAdapter.setOnItemClickListener { adapter, view, position ->
            onTabClick(adapter, view, position)
        }
        // Bound to rvImageList; each trigger calls onLoadMore, which advances the page.
        imageAdapter.setOnLoadMoreListener({ onLoadMore() }, binding.rvImageList)
        imageAdapter.setOnItemClickListener { adapter, view, position ->
            onImageItemClick(adapter, view, position)
        }
        // Every LiveData is observed with this activity as owner, so delivery stops once it is
        // destroyed.
        viewModel.loading.observe(this, Observer { loading ->
            if (loading) showLoadingAnimation() else hideLoading()
        })
        viewModel.tabListLiveData.observe(this, Observer { categories ->
            onTabListLoaded(categories)
        })
        viewModel.videoListLiveData.observe(this, Observer { videos ->
            onImageListLoaded(videos)
        })
        viewModel.detailLiveData.observe(this, Observer { detailResponse ->
            onDetailLoaded(detailResponse)
        })
        // Toasts use the application context, so they do not hold this activity.
        viewModel.toast.observe(this, Observer { message ->
            ToastUtils2.showToast(message, AppContext.instance)
        })
        // The value is handled as an image file path.
        viewModel.message.observe(this, Observer { imageFile ->
            onImageFileReady(imageFile)
        })
        viewModel.collectLiveData.observe(this, Observer { success ->
            onCollectStateChanged(success)
        })
    }

    override fun initImmersionBar() {
        // White, light status-bar text over a transparent status bar.
        ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.white).statusBarDarkFont(false, 0.2f)
            .transparentStatusBar().init()
    }

    /**
     * 从跳转后返回的参数
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1028 is the default request code of startSelectMaterial.
        if (requestCode == 1028 && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra(StringDecoder.decode("", ""))) {
                // Results that arrive while the activity is finishing or destroyed are ignored.
                if (isDestroyed || isFinishing) {
                    return
                }
                val localFile =
                    data.getSerializableExtra(StringDecoder.decode("", "")) as LocalFile
                if (UrlUtils.isNotEmpty(localFile.path) && FileUtils.isFileExists(
                        localFile.path
                    )
                ) {
                    // With isPlaying true and showCollect false, the picked file is used directly
                    // as background and element foreground. Otherwise the spinner starts, the ad
                    // refreshes and the view model segments the file.
                    if (!viewModel.showCollect && viewModel.isPlaying) {
                        ImageLoader.loadViewDrawable(
                            this,
                            localFile.path,
                            binding.ivBackgroundImage
                        )
                        localFile.path?.let { loadElementImage(it) { bitmap ->
                            binding.cvImage.setElementForeground(
                                bitmap
                            )
                        } }
                        ToastUtils2.showToast(StringDecoder.decode("", ""), this)
                    } else {
                        showLoadingAnimation()
                        refreshAd()
                        viewModel.segmentPortraitPic(localFile.path)
                    }
                }
            }
        } else if (requestCode == 1009 || requestCode == 1026) {
            // Results 1009 and 1026 resume the pending action, and isPlaying chooses the template
            // switch or the picker.
            if (resultCode == RESULT_OK) {
                if (viewModel.isPlaying) {
                    viewModel.selectedVideo?.let { switchTemplate(viewModel.selectedTab, it) }
                    viewModel.reportEvent(StringDecoder.decode("", ""))
                } else if (viewModel.isPlaying) {
                    startSelectMaterial(13)
                    viewModel.reportEvent(StringDecoder.decode("", ""))
                } else {
                    startSelectMaterial()
                    viewModel.reportEvent(StringDecoder.decode("", ""))
                }
            }
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Rapid clicks are reported before returning, and every other path reaches the call at the
        // end, so each click is reported once.
        if (ClickGuard.isRapidClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        when (v?.id) {
            // 返回按钮
            com.ddxq.star.R.id.iv_back -> {
                TrackReporter.trackAction(
                    viewModel.placeholder,
                    StringDecoder.decode("", ""), null, "",
                    TrackReporter.getTrackInfo()
                )
                finish()
            }

            // 设置收藏按钮
            R.id.iv_collect -> {
                // The result arrives through collectLiveData and onCollectStateChanged.
                viewModel.updateCollectStatus()
                val trackInfo = TrackReporter.getTrackInfo()
                trackInfo?.let {
                    TrackReporter.trackEvent(StringDecoder.decode("", ""), it)
                }
            }

            // 替换图片
            binding.tvAddImage.id -> {
                // Unlike onReplaceClick, showCollect is false here, so when canLoadMore is false
                // the next canvas load clears the selection rather than keeping it.
                viewModel.showCollect = false
                viewModel.isPlaying = false
                viewModel.isPlaying = false
                viewModel.currentTitle =
                    StringDecoder.decode("", "")
                if (ChannelConfig.instance.isPremiumChannel()
                    || UserSessionManager.isVip() || viewModel.isSelectedId(
                        viewModel.collectId
                    )
                ) {
                    startSelectMaterial()
                } else {
                    showUnlockDialog(true)
                }
                val trackInfo = TrackReporter.getTrackInfo()
                trackInfo?.let { TrackReporter.trackEvent(StringDecoder.decode("", ""), it) }
                TrackReporter.trackAction(
                    viewModel.placeholder,
                    StringDecoder.decode("", ""), null, viewModel.checkedLabel,
                    TrackReporter.getTrackInfo()
                )
            }

            // 导出
            com.ddxq.star.R.id.tv_confirm -> {
                // Export needs at least one element on the canvas; the taps are tracked either
                // way.
                if (!binding.cvImage.getElementList().isEmpty()) {
                    exportCutout()
                } else {
                    ToastUtils2.showToast(StringDecoder.decode("", ""), this)
                }
                val trackInfo = TrackReporter.getTrackInfo()
                trackInfo?.let { TrackReporter.trackEvent(StringDecoder.decode("", ""), it) }
                TrackReporter.trackAction(
                    viewModel.placeholder,
                    StringDecoder.decode("", ""), null, "",
                    TrackReporter.getTrackInfo()
                )
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the controller built in refreshAd, if one was created.
        adHelper?.destroy()
    }

    /**
     * onPreviewClick, onDeleteClick and onSaveClick only record an action with the current track
     * info.
     */
    fun onPreviewClick() {
        TrackReporter.trackAction(
            viewModel.placeholder,
            StringDecoder.decode("", ""), null, "",
            TrackReporter.getTrackInfo()
        )
    }

    fun onDeleteClick() {
        TrackReporter.trackAction(
            viewModel.placeholder,
            StringDecoder.decode("", ""), null, "",
            TrackReporter.getTrackInfo()
        )
    }

    fun onSaveClick() {
        TrackReporter.trackAction(
            viewModel.placeholder,
            StringDecoder.decode("", ""), null, "",
            TrackReporter.getTrackInfo()
        )
    }

    /**
     * Default request code 1028 is the one onActivityResult checks for a picked file.
     * lifecycleScope cancels the permission wait along with the activity.
     */
    private fun startSelectMaterial(actionType: Int = 12, requestCode: Int = 1028) {
        lifecycleScope.launch {
            if (!checkPermission()) {
                return@launch
            }
            // currentTitle, set by each caller before this runs, is reported and passed to the
            // picker.
            viewModel.reportEvent(StringDecoder.decode("", ""), null, viewModel.currentTitle)
            SelectMaterialActivity.startForResult(
                this@ImageMattingDetailActivity,
                actionType,
                requestCode,
                false,
                viewModel.currentTitle
            )
        }
    }



    /**
     * 加载抠像图片到画布
     */
    private fun loadForegroundImage(imageUrl: String, needSegmentation: Boolean = false) {
        // Posted to the canvas's message queue, so the load starts after the current UI work
        // finishes.
        binding.cvImage.post {
            loadImageIntoCanvas(imageUrl, needSegmentation)
        }
    }

    /**
     * Keys are read by readIntentExtras; the launch helpers below build their own keys.
     */
    companion object ImageMattingDetailLauncher {
        @JvmField
        val EXTRA_ID: String = StringDecoder.decode("", "")
        @JvmField
        val EXTRA_NAME: String = StringDecoder.decode("", "")
        @JvmField
        val EXTRA_IMAGE_PATH: String = StringDecoder.decode("", "")
        @JvmField
        val EXTRA_UI_JSON: String = StringDecoder.decode("", "")
        @JvmField
        val EXTRA_ELEMENT_JSON: String = StringDecoder.decode("", "")
        @JvmField
        val EXTRA_EXTRA_JSON: String = StringDecoder.decode("", "")
        @JvmField
        val EXTRA_VIDEO_URL: String = StringDecoder.decode("", "")
        @JvmField
        val EXTRA_FROM_TEMPLATE: String = StringDecoder.decode("", "")
        @JvmField
        val EXTRA_SHOW_AD: String = StringDecoder.decode("", "")
        @JvmField
        val EXTRA_SOURCE: String = StringDecoder.decode("", "")
        /**
         * Compared against the EXTRA_SOURCE extra in readIntentExtras and showVipDialog.
         */
        @JvmField
        val SOURCE_VALUE: String = StringDecoder.decode("", "")

        /**
         * 跳转目标页
         *
         * @param activity 当前页
         * @param keyword  模板搜索关键字
         */
        fun startWithId(activity: Activity, keyword: String) {
            // Explicit intent with one fixed string extra, the keyword, and a boolean set to true.
            val intent = Intent()
            intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            intent.putExtra(StringDecoder.decode("", ""), keyword)
            intent.putExtra(StringDecoder.decode("", ""), true)
            intent.setClass(activity, ImageMattingDetailActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * 跳转目标页
         *
         * @param activity 当前页
         */
        fun startWithExtras(
            activity: Activity, abTestSource: String?, imagePath: String?, classId:
            String? = null, className: String? = null, uiJsonUrl: String? = null,
            elementJsonUrl: String? = null, videoUrl: String? = null
        ) {
            // All seven values are stored even when null, and readIntentExtras then reads them
            // back as null.
            val intent = Intent()
            intent.putExtra(StringDecoder.decode("", ""), abTestSource)
            intent.putExtra(StringDecoder.decode("", ""), imagePath)
            intent.putExtra(StringDecoder.decode("", ""), classId)
            intent.putExtra(StringDecoder.decode("", ""), className)
            intent.putExtra(StringDecoder.decode("", ""), uiJsonUrl)
            intent.putExtra(StringDecoder.decode("", ""), elementJsonUrl)
            intent.putExtra(StringDecoder.decode("", ""), videoUrl)
            intent.setClass(activity, ImageMattingDetailActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * 跳转目标页
         *
         * @param activity     当前页
         */
        fun startWithAllExtras(
            activity: Activity, elementId: String?, categoryName: String?,
            imagePath: String? = null, classId: String? = null, className: String? =
                null,
            uiJsonUrl: String? = null, elementJsonUrl: String? = null, videoUrl:
            String? = null
        ) {
            // Same pattern with eight values, led by elementId and categoryName.
            val intent = Intent()
            intent.putExtra(StringDecoder.decode("", ""), elementId)
            intent.putExtra(StringDecoder.decode("", ""), categoryName)
            intent.putExtra(StringDecoder.decode("", ""), imagePath)
            intent.putExtra(StringDecoder.decode("", ""), classId)
            intent.putExtra(StringDecoder.decode("", ""), className)
            intent.putExtra(StringDecoder.decode("", ""), uiJsonUrl)
            intent.putExtra(StringDecoder.decode("", ""), elementJsonUrl)
            intent.putExtra(StringDecoder.decode("", ""), videoUrl)
            intent.setClass(activity, ImageMattingDetailActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         *
         * @param activity 当前页
         */
        fun startWithFlag(activity: Activity) {
            // One fixed string extra and one boolean set to true.
            val intent = Intent()
            intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            intent.putExtra(StringDecoder.decode("", ""), true)
            intent.setClass(activity, ImageMattingDetailActivity::class.java)
            activity.startActivity(intent)
        }


    }
}
