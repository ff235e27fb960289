/*
 * Shows a paged three-column grid of templates for one category and lets the user edit, save or
 * share an entry. Pages are fetched through the presenter, and `onResult` merges each response
 * into two parallel lists: one feeds the adapter and the other is handed to the template
 * navigator. Pull-to-refresh resets `page` and load-more increments it before the same request
 * runs, so `onResult` uses `page` to decide whether to replace or append. The save and share
 * actions download the cover file with an action tag, and the shared listener reads that tag in
 * `taskEnd` to finish the action.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.mvp.model.bean.DiyTemplateItem
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.mvp.presenter.DiyPresenter
import com.quaronia.finevideo.ui.adapter.DiyListAdapter
import com.quaronia.finevideo.ui.widget.GirdItemDecoration
import com.quaronia.finevideo.utils.FileUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import java.io.File
import unnamed.DensityUtils as DpConverter
import unnamed.PageInfoProvider
import unnamed.RefreshCallback
import unnamed.RefreshEvent
import unnamed.RequestCodes
import unnamed.TrackReporter as SensorsReporter
import unnamed.SocialShareHelper
import unnamed.StringDecoder
import unnamed.TemplateActionCallback
import unnamed.TemplateNavigator

class EmojiClassifyActivity : BaseActivity(), RequestCodes.OnResultCallback, RefreshCallback,
    PageInfoProvider, BaseQuickAdapter.OnItemClickListener {

    /**
     * Read from the launching intent in `initView`; `categoryId` goes into every list request,
     * while `categoryName` is used for the title, the adapter and tracking.
     */
    private var categoryId: String? = null
    private var categoryName: String? = null
    private var adapter: DiyListAdapter? = null
    /**
     * One-based page counter: `onRefresh` sets it to 1, `onLoadMore` increments it, and `onResult`
     * clears both lists only when it is 1.
     */
    private var page = 1
    private val pageSize = 30
    lateinit var shareApi: UMShareAPI
    /**
     * Filled in parallel with `templateItems` in `onResult`, so index i in one list matches index
     * i in the other; `onItemClick` relies on this by pairing an adapter position with
     * `templateItems`.
     */
    private val videoItems = ArrayList<VideoItem>()
    private val templateItems = ArrayList<DiyTemplateItem>()
    private val emojiPresenter by lazy {
        DiyPresenter()
    }
    /**
     * One listener serves every download; the tag on each task tells it which action to finish.
     */
    private val downloadListener = DownloadListener()
    /**
     * Holds only the most recent task, because each `startDownload` call replaces it.
     */
    private var downloadTask: DownloadTask? = null

    /**
     * Only `taskEnd` does any work; the progress and connection callbacks are left empty.
     */
    private inner class DownloadListener : DownloadListener4WithSpeed() {
        override fun taskStart(task: DownloadTask) {
        }

        override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: MutableMap<String, MutableList<String>>) {
        }

        override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) {
        }

        override fun infoReady(task: DownloadTask, info: BreakpointInfo, fromBreakpoint: Boolean, model: Listener4SpeedAssistExtend.Listener4SpeedModel) {
        }

        override fun progressBlock(task: DownloadTask, blockIndex: Int, currentBlockOffset: Long, blockSpeed: SpeedCalculator) {
        }

        override fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator) {
        }

        override fun blockEnd(task: DownloadTask, blockIndex: Int, info: BlockInfo?, blockSpeed: SpeedCalculator) {
        }

        /**
         * Success is judged by the file on disk, not by `cause`: the file must be non-null, must
         * exist and must have a non-empty path before the tag is acted on.
         */
        override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, taskSpeed: SpeedCalculator) {
            if (task.file == null) {
                showToast(R.string.toast_expression_download_fail)
                return
            }
            if (task.file == null || !task.file!!.exists()) {
                showToast(R.string.toast_expression_download_fail)
                return
            }
            val absolutePath = task.file?.absolutePath
            if (!isNotEmptyText(absolutePath)) {
                showToast(R.string.toast_expression_download_fail)
                return
            }

            // Announces the file to the media scanner before any save message or share.
            broadcastMediaScan(absolutePath!!)

            // The task tag tells what to do with the downloaded file: save, share, or share to QQ
            when (task.tag) {
                // Tags come from `onSaveVideo` (2000), `onShareWechat` (2001) and `onShareQq`
                // (2005); any other tag stops after the scan broadcast.
                2000 -> {
                    showToast(R.string.toast_export_video_success)
                }
                2001 -> {
                    val title = getString(R.string.app_name)
                    SocialShareHelper.shareEmoji(this@EmojiClassifyActivity, absolutePath, title, title)
                }
                2005 -> {
                    SocialShareHelper.shareFileImage(this@EmojiClassifyActivity, shareApi, SHARE_MEDIA.QQ, File(absolutePath))
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_emoji_classify
    }

    override fun getSensorEventId(): String {
        return getString(R.string.sensor_event_id_category)
    }

    override fun getSensorTitle(): String {
        return getString(R.string.sensor_title_category)
    }

    override fun getActivityTitle(): String {
        return getString(R.string.title_video_collection)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // `shareApi` is lateinit and is set here, before any download can reach the 2005 branch
        // that reads it.
        shareApi = UMShareAPI.get(this)

        categoryId = intent.getStringExtra(StringDecoder.decode("", ""))
        categoryName = intent.getStringExtra(StringDecoder.decode("", ""))
        // A missing name becomes empty text, so the `!!` below cannot throw and the title and
        // adapter always get a string.
        if (categoryName == null) {
            categoryName = ""
        }
        val resolvedCategoryName = categoryName!!
        val pageTitle = getString(R.string.title_expression_collection)
        initTitle(resolvedCategoryName, pageTitle)

        adapter = DiyListAdapter(resolvedCategoryName, ArrayList())
        findViewById<RecyclerView>(R.id.rv_emoji).apply {
            // Three columns, matching the span count of 3 passed to the item decoration.
            layoutManager = GridLayoutManager(this@EmojiClassifyActivity, 3)
            addItemDecoration(
                GirdItemDecoration(
                    DpConverter.dpToPx(18.0f),
                    DpConverter.dpToPx(12.0f),
                    DpConverter.dpToPx(13.0f),
                    DpConverter.dpToPx(18.0f),
                    3
                )
            )
            this@EmojiClassifyActivity.adapter?.bindToRecyclerView(this)
        }
        adapter?.onItemClickListener = this

        // This activity handles both refresh and load-more; auto load-more calls `onLoadMore` as
        // the list nears its end.
        findViewById<SmartRefreshLayout?>(R.id.refresh_layout)?.apply {
            setEnableOverScrollBounce(false)
            setEnableOverScrollDrag(false)
            setOnRefreshListener(this@EmojiClassifyActivity)
            setOnLoadMoreListener(this@EmojiClassifyActivity)
            setHeaderHeight(90.0f)
            setEnableAutoLoadMore(true)
            setEnableLoadMore(true)
        }

        // First load, with `page` still at 1.
        requestVideoList()
    }

    /**
     * Only request code 1006 is handled, and the cast assumes that code carries a
     * `VideoListResponse`. A non-empty response also replaces the title with the first group's
     * `classifyName`, if that is set.
     */
    override fun onResult(requestCode: Int, result: IHttpResult<*>) {
        if (requestCode != 1006) {
            return
        }
        val videoListResponse = result.data as VideoListResponse
        if (page == 1) {
            videoItems.clear()
            templateItems.clear()
        }
        if (isNotEmptyList(videoListResponse.videos)) {
            val videoItem = videoListResponse.videos[0] as VideoListResponse.Videos
            if (isNotEmptyText(videoItem.classifyName)) {
                updateTitle(videoItem.classifyName)
            }
            // Templates are flattened in group order; for example, groups holding 2 and 3
            // templates append 5 items to each list.
            videoListResponse.videos.forEach { videos ->
                if (isNotEmptyList(videos.videoTemplates)) {
                    videos.videoTemplates.forEach { videoItem ->
                        this.videoItems.add(videoItem)
                        templateItems.add(
                            DiyTemplateItem(
                                videoItem.id,
                                videoItem.name,
                                videoItem.coverUrl,
                                videoItem.templateType,
                                videoItem.templateLockType,
                                "",
                                videoItem.itemType
                            )
                        )
                    }
                }
            }
        }
        // The whole accumulated list is passed to the adapter, not just the newest page.
        adapter?.setNewData(videoItems)
        findViewById<SmartRefreshLayout?>(R.id.refresh_layout)?.apply {
            finishRefresh()
            finishLoadMore()
            // When `isHasNext` is false, load-more is turned off, so `onLoadMore` is not called
            // again until a refresh.
            setNoMoreData(!videoListResponse.isHasNext)
            if (!videoListResponse.isHasNext) {
                finishLoadMoreWithNoMoreData()
                finishLoadMore(true)
            }
        }
    }

    /**
     * Only stops the refresh and load-more animations; `page` and both lists keep their current
     * values.
     */
    override fun onError(msg: String) {
        findViewById<SmartRefreshLayout?>(R.id.refresh_layout)?.apply {
            finishRefresh()
            finishLoadMore()
        }
    }

    /**
     * Returns without doing anything if the URL or path is empty.
     * `setPassIfAlreadyCompleted(false)` makes a repeated request for the same file download it
     * again, and progress callbacks are limited to one every 20 ms.
     */
    private fun startDownload(url: String?, filePath: String?, tag: Int) {
        if (!isNotEmptyText(url) || !isNotEmptyText(filePath)) {
            return
        }

        val file = File(filePath)
        downloadTask = DownloadTask.Builder(url!!, file)
            .setMinIntervalMillisCallbackProcess(20)
            .setPassIfAlreadyCompleted(false)
            .build()

        // The tag is set before `enqueue`, so `taskEnd` can always read it.
        downloadTask?.tag = tag
        downloadTask?.enqueue(downloadListener)
    }

    /**
     * Builds the intent from a decoded action, and builds its data URI from a decoded prefix
     * followed by the file path.
     */
    private fun broadcastMediaScan(filePath: String) {
        val scanIntent = Intent(StringDecoder.decode("", ""))
        val contentUri = Uri.parse(StringDecoder.decode("", "") + filePath)
        scanIntent.data = contentUri
        sendBroadcast(scanIntent)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Rejects a null adapter and any position outside the adapter's current item range.
        if (adapter == null || position !in 0 until adapter.itemCount) {
            return
        }
        // Read from the adapter data, which is `videoItems`; it is used only for the edit-click
        // tracking below.
        val videoItem = adapter.data[position] as VideoItem
        TemplateNavigator.instance.openTemplate(
            this,
            findViewById(R.id.refresh_layout),
            templateItems,
            position,
            object : TemplateActionCallback {
                override fun onEditClick(templateItem: DiyTemplateItem?) {
                    val intent = Intent(
                        this@EmojiClassifyActivity,
                        EmojiEditActivity::class.java
                    )
                    intent.putExtra(StringDecoder.decode("", ""), templateItem?.id)
                    intent.putExtra(StringDecoder.decode("", ""), templateItem?.name)
                    intent.putExtra(StringDecoder.decode("", ""), 4)
                    intent.putExtra(StringDecoder.decode("", ""), 15)
                    intent.putExtra(StringDecoder.decode("", ""), categoryName)
                    // Sends a one-based rank; for example, the third cell, at position 2, sends 3.
                    intent.putExtra(StringDecoder.decode("", ""), position + 1)

                    startPage(intent)
                    // The value is read back from the intent that was just built, and 0 is used if
                    // the key is absent.
                    val resultCode = intent.getIntExtra(StringDecoder.decode("", ""), 0)

                    SensorsReporter.trackTemplateClick(
                        StringDecoder.decode("", ""),
                        videoItem.id,
                        5,
                        videoItem.name,
                        1,
                        categoryName,
                        resultCode,
                        15,
                        false
                    )
                }

                override fun onShareWechat(templateItem: DiyTemplateItem?) {
                    if (isNotEmptyText(templateItem?.coverUrl)) {
                        val coverUrl = templateItem?.coverUrl!!
                        // The file name is the text after the last '/': ".../a/b/c.gif" gives
                        // "c.gif", and a URL with no slash gives the whole string (lastIndexOf
                        // returns -1, so the substring starts at 0). Covers with the same name map
                        // to the same file in the download directory.
                        val fileName = coverUrl.substring(coverUrl.lastIndexOf('/') + 1)
                        val saveFile = FileUtils.downloadDir() + File.separator + fileName
                        startDownload(coverUrl, saveFile, 2001)
                        SensorsReporter.trackTemplateSelect(
                            getSensorTitle(),
                            StringDecoder.decode("", ""),
                            "",
                            templateItem?.id,
                            5,
                            templateItem?.name,
                            categoryName,
                            3
                        )
                    }
                }

                // Downloads the cover with tag 2000, so `taskEnd` only shows the export-success
                // toast.
                override fun onSaveVideo(templateItem: DiyTemplateItem?) {
                    if (isNotEmptyText(templateItem?.coverUrl)) {
                        val coverUrl = templateItem?.coverUrl!!
                        val fileName = coverUrl.substring(coverUrl.lastIndexOf('/') + 1)
                        val saveFile = FileUtils.downloadDir() + File.separator + fileName
                        startDownload(coverUrl, saveFile, 2000)
                        SensorsReporter.trackUserAction(
                            getSensorTitle(),
                            StringDecoder.decode("", ""),
                            ""
                        )
                    }
                }

                // Same download path as the WeChat share, but tag 2005 sends the file to QQ
                // through `shareApi`.
                override fun onShareQq(templateItem: DiyTemplateItem?) {
                    if (isNotEmptyText(templateItem?.coverUrl)) {
                        val coverUrl = templateItem?.coverUrl!!
                        val fileName = coverUrl.substring(coverUrl.lastIndexOf('/') + 1)
                        val saveFile = FileUtils.downloadDir() + File.separator + fileName
                        startDownload(coverUrl, saveFile, 2005)
                        SensorsReporter.trackTemplateSelect(
                            getSensorTitle(),
                            StringDecoder.decode("", ""),
                            "",
                            templateItem?.id,
                            5,
                            templateItem?.name,
                            categoryName,
                            3
                        )
                    }
                }
            })
    }

    /**
     * Restarting at page 1 makes `onResult` clear both lists before adding the new page.
     */
    override fun onRefresh(refreshLayout: RefreshEvent) {
        page = 1
        requestVideoList()
    }

    /**
     * The incremented page is sent by `requestVideoList`; `onResult` then appends its items.
     */
    override fun onLoadMore(refreshLayout: RefreshEvent) {
        page++
        requestVideoList()
    }

    /**
     * The view is attached on the first request and whenever it is no longer attached; each
     * request sends the current page, the fixed size of 30 and `categoryId`.
     */
    private fun requestVideoList() {
        if (!emojiPresenter.isViewAttached()) {
            emojiPresenter.attachView(this)
        }
        emojiPresenter.fetchVideoList(
            VideoListRequest(
                page,
                pageSize,
                categoryId,
                false
            )
        )
    }
}
