/*
 * Shows a finished video on its result screen: it plays the file in a player sized to the video's
 * aspect ratio, offers export and share buttons, and pages recommended videos into a grid below.
 * VideoMakeCompletedPresenter does the network and file work. Its answers come back through
 * onLoadResult, keyed by type (7 list page, 8 popup info, 9 daily-date record), and through the
 * callbacks handed to ensureAlbumCopy and scheduleWaterMarkSave. Every export or share click runs
 * requestExport, then the presenter, then onPresenterResult, handleShareAction and shareByChannel,
 * all keyed by an action code from 2000 to 2008. The output path in videoDetail links the screen
 * to its local UploadVideo row, which the edit, delete, share and work-id steps look up.
 */
package com.quaronia.finevideo.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.google.android.material.appbar.AppBarLayout
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.CompletedNotifyResponse
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.http.bean.SaveGroupRequest
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.module.detail.video.VideoDetailActivity
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.VideoDetailModel
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.mvp.model.bean.EventBusClose
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import com.quaronia.finevideo.mvp.presenter.VideoMakeCompletedPresenter
import com.quaronia.finevideo.ui.adapter.VideoListAdapter
import com.quaronia.finevideo.ui.widget.ScrollViewHasListener
import com.quaronia.finevideo.ui.widget.VideoListItemDecoration
import com.quaronia.finevideo.ui.widget.paly.DesPlayView
import com.quaronia.finevideo.utils.ArithHelper
import com.quaronia.finevideo.utils.DateTimeUtils
import com.quaronia.finevideo.utils.FileUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.umeng.socialize.UMShareAPI

import io.reactivex.disposables.Disposable

import java.io.File

import kotlin.math.abs

import org.litepal.LitePal

import unnamed.ActionTypeKeys
import unnamed.AdController
import unnamed.ChannelConfig
import unnamed.AppEventBus
import unnamed.DownloadCache as CacheManager
import unnamed.CancelableTask
import unnamed.ClickGuard
import unnamed.AppLogger as DebugLog
import unnamed.DensityUtils
import unnamed.DensityUtils as DpConverter
import unnamed.EventMessage2
import unnamed.FeedbackLauncher
import unnamed.ImageSizeUtils
import unnamed.LoadMoreCallback
import unnamed.MoreMenuHelper
import unnamed.NetworkUtils
import unnamed.RefreshEvent
import unnamed.RouteHelper
import unnamed.SocialShareHelper
import unnamed.StringDecoder as StringResources
import unnamed.TrackReporter
import unnamed.UserSessionManager
import unnamed.VideoContracts
import unnamed.ViewUtils

class VideoMakeCompletedActivity : BaseActivity(), VideoContracts.VideoListView,
    View.OnClickListener, ScrollViewHasListener.OnScrollListener, AppBarLayout.OnOffsetChangedListener,
    LoadMoreCallback, VideoListAdapter.OnItemClickListener {

    /**
     * Created on first use. initView attaches this view to it before any request is made, so
     * results can be delivered back to the activity.
     */
    val completedPresenter by lazy { VideoMakeCompletedPresenter() }
    /**
     * One-based page number of the recommendation list. onLoadMore increments it, and a successful
     * VIP result resets it to 1. When it is 1, onLoadResult clears templateItems before refilling
     * it.
     */
    private var pageIndex = 1
    /**
     * Backing list handed to the adapter at construction. onItemClick indexes into this list by
     * adapter position, so positions are checked against its size first.
     */
    private val videoItems = ArrayList<VideoItem>()
    private var videoListAdapter: VideoListAdapter? = null
    /**
     * Holds only the items of type 1 or 3 from each loaded page, converted to VideoTemplateItem.
     * The whole list is passed to the detail screen together with the clicked item's index in it.
     */
    private var templateItems = ArrayList<VideoTemplateItem>()
    /**
     * Describes the made video. Its outputPath is needed by the player, by every export action and
     * by findUploadVideo. Without it the screen shows a toast and finishes.
     */
    var videoDetail: VideoDetailModel? = null
    /**
     * Set once from the intent in initView. It decides which toolbar buttons appear, whether the
     * export button and the daily promo check run, and which close events are posted on back.
     */
    private var sourceType = 0
    private var timerOne: AdController? = null
    /**
     * Intent flag. It changes the tip text in updateExportTip and adds an extra report when the
     * home button is clicked.
     */
    private var exportSaved = false
    /**
     * Action code of the last export or share request, from 2000 (plain export) to 2008.
     */
    var pendingAction = 0
    /**
     * Path of the exported file. It is stored only for action codes 2001 and 2002.
     */
    var sharePath: String? = null
    private var focusHandled = false
    /**
     * Default size used until initView reads the real width and height from the intent.
     * adjustPreviewLayout divides by videoHeight, so it must not be 0.
     */
    var videoWidth = 544
    var videoHeight = 960
    private var restartRefresh = false
    /**
     * True between onResume and onPause. loadPopupIfNeeded does nothing while it is true.
     */
    private var resumed = false
    /**
     * Recomputed by updateWaterMark. It is passed into every export event, so the exported file's
     * watermark follows the VIP and video-type state at click time.
     */
    var waterMarkEnabled = true
    private var canShare = false
    private var disposable: Disposable? = null
    private var timerTwo: AdController? = null
    private var timerThree: AdController? = null
    private var timerFour: AdController? = null
    /**
     * Set by the daily promo check just before a category request. onLoadResult type 9 compares it
     * with the same decoded value to decide whether to log the date it caches.
     */
    var lastShownDate: String? = null

    var subscription: CancelableTask? = null

    override fun getLayoutId(): Int =
        R.layout.activity_video_make_completed

    override fun getActivityTitle(): String? {
        return null
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    /**
     * Reads the intent extras, sets up the player and preview, starts the presenter requests and
     * wires every click listener. If videoDetail is missing, or the player setup throws, a toast
     * is shown and finish() is called. Its return value is not awaited, so the remaining setup
     * still runs.
     */
    override fun initView(savedInstanceState: Bundle?) {
        exportSaved = intent.getBooleanExtra(StringResources.decode("", ""), false)
        TrackReporter.setTrackInfoKey(StringResources.decode("", ""))
        if (intent.hasExtra(StringResources.decode("", ""))
            && intent.getSerializableExtra(StringResources.decode("", "")) != null
        ) {
            videoDetail = intent.getSerializableExtra(StringResources.decode("", ""))
                    as VideoDetailModel
        } else {
            showToast(R.string.toast_merge_video_faild)
            finish()
        }
        // sourceType is still 0 here, so this reads the extra whenever it is present. A missing
        // extra leaves it at 0.
        if (sourceType == 0 && intent.hasExtra(StringResources.decode("", ""))) {
            sourceType = intent.getIntExtra(StringResources.decode("", ""), 0)
        }
        try {
            findViewById<DesPlayView>(R.id.video_view).setVideoScalingMode(
                IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT
            )
            findViewById<DesPlayView>(R.id.video_view).attachContainer(findViewById<CardView>(R.id.cv_make_completed))
            // The !! throws a NullPointerException when outputPath is null. The surrounding catch
            // turns that into the same toast and finish as a broken file.
            findViewById<DesPlayView>(R.id.video_view).setVideoPath(videoDetail?.outputPath!!)
            findViewById<DesPlayView>(R.id.video_view).setAutoPlay(true)
        } catch (exception: Exception) {
            exception.printStackTrace()
            showToast(R.string.toast_merge_video_faild)
            finish()
        }
        videoWidth = intent.getIntExtra(StringResources.decode("", ""), 544)
        videoHeight = intent.getIntExtra(StringResources.decode("", ""), 960)
        // Queued with post so the preview is sized after the current initialization has run.
        // adjustPreviewLayout needs videoWidth and videoHeight from the two lines above.
        findViewById<RelativeLayout>(R.id.cv_make_completed_container).post { adjustPreviewLayout(this) }
        completedPresenter.attachView(this)
        val productId = videoDetail?.templateId ?: ""
        completedPresenter.requestByName(productId)
        // Only actionEleven shows the export button. Every other source gets the automatic
        // watermark-save flow that startExportProgress starts.
        if (sourceType == ActionTypeKeys.actionEleven) {
            findViewById<TextView>(R.id.iv_export).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.iv_export).visibility = View.GONE
        }
        setupRefreshLayout()
        setupVideoList()
        loadRecommendVideos()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_toolbar_more).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_export).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_share_wechat).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_share_pyq).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_share_douyin).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_share_kuaishou).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_share_qq).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_share_weibo).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_share_more).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_water_mark).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_cant_find_creation2).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_call_home).setOnClickListener(this)
        findViewById<AppBarLayout>(R.id.app_layout).addOnOffsetChangedListener(this)
        findViewById<TextView>(R.id.iv_cant_find_creation).setOnClickListener(this)
        // For actionEleven the daily promo check is skipped. All other sources check it once here
        // and again on each export request.
        if (sourceType == ActionTypeKeys.actionEleven) {
            return
        }
        checkDailyPromo()
    }

    /**
     * Builds the two-column recommendation grid with 16 dp gaps and a small top spacing. Nested
     * scrolling is turned off so the enclosing layout drives the scroll. Item clicks go to
     * onItemClick.
     */
    private fun setupVideoList() {
        videoListAdapter = VideoListAdapter(
            R.layout.item_video_list, videoItems,
            StringResources.decode("", ""), 1
        )

        // 设置布局管理器为网格
        val layoutManager = GridLayoutManager(currentContext(), 2)
        findViewById<RecyclerView>(R.id.rv_bottom).layoutManager = layoutManager

        // 设置网格的间距
        val spacing = DpConverter.dp(16f)
        val decoration = VideoListItemDecoration(spacing, spacing, spacing)
        decoration.setTopSpacing(DensityUtils.getSpacing(4, this))
        findViewById<RecyclerView>(R.id.rv_bottom).addItemDecoration(decoration)
        findViewById<RecyclerView>(R.id.rv_bottom).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_bottom).isNestedScrollingEnabled = false
        videoListAdapter?.setEnableLoadMore(true)
        videoListAdapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_bottom))
        videoListAdapter?.setOnItemClickListener(this)
    }

    /**
     * Turns off pull-to-refresh and over-scroll effects and keeps load-more on, automatic and not
     * fired when the content does not fill the screen. Each load-more gesture calls onLoadMore on
     * this activity.
     */
    private fun setupRefreshLayout() {
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(false)
            refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
            refreshLayout.setEnableOverScrollBounce(false)
            refreshLayout.setEnableOverScrollDrag(false)
            refreshLayout.setEnableLoadMore(true)
            refreshLayout.setEnableAutoLoadMore(true)
            refreshLayout.setNoMoreData(false)
            refreshLayout.setOnLoadMoreListener(this)
        }
        ViewUtils.applyStatusBarPadding(
            this,
            findViewById<SmartRefreshLayout>(R.id.refresh_layout), false
        )
    }

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        // A rapid repeat click is dropped, but it is still reported to the click tracker before
        // returning.
        if (ClickGuard.isRapidClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        val id = view.id
        if (id == R.id.iv_back) {
            handleBackPressed()
            trackClickEvent(StringResources.decode("", ""))
        } else if (id == R.id.iv_call_home) {
            // Returns to MainActivity and posts event 10025. The extra report is sent only when
            // the video was opened with the saved-export flag.
            AppContext.instance.backToActivity(MainActivity::class.java)
            AppEventBus.getDefault().post(EventMessage2(10025))
            trackClickEvent(StringResources.decode("", ""))
            if (exportSaved) {
                TrackReporter.report(
                    StringResources.decode("", ""),
                    StringResources.decode("", ""), null, "",
                    TrackReporter.getTrackInfo()
                )
            }
        } else if (id == R.id.iv_toolbar_more) {
            // 使用 MoreMenuHelper 展示更多菜单
            val showCreation = intent.getIntExtra(StringResources.decode("", ""), 2000) == 2000
            val showEdit = sourceType != ActionTypeKeys.actionEleven
            MoreMenuHelper.getInstance().show(
                this, view, showCreation, showEdit,
                { clicked ->
                    MoreMenuHelper.getInstance().dismiss()
                    intent.getIntExtra(StringResources.decode("", ""), 2000)
                    // Re-edit needs the local UploadVideo row with a non-empty template id and
                    // title. For actionEleven it opens the template detail screen with a one-item
                    // list built from that row. Other sources just finish, which returns to the
                    // screen underneath.
                    val video = findUploadVideo()
                    if (video != null && isNotEmptyText(
                            video.templateId
                        ) && isNotEmptyText(video.title)
                    ) {
                        // 再次编辑
                        if (sourceType == ActionTypeKeys.actionEleven) {
                            val templateDetail = VideoTemplateItem()
                            templateDetail.setTemplateId(video.templateId)
                            templateDetail.setTemplateName(video.title)
                            templateDetail.setCoverUrl(video.coverUrl)
                            templateDetail.setTemplateLockType(video.templateLockType)
                            val detailIntent = Intent(
                                this,
                                VideoDetailActivity::class.java
                            )
                            detailIntent.putExtra(
                                StringResources.decode("", ""),
                                arrayListOf(templateDetail)
                            )
                            detailIntent.putExtra(
                                StringResources.decode("", ""),
                                video.categoryName
                            )
                            detailIntent.putExtra(StringResources.decode("", ""), 0)
                            detailIntent.putExtra(StringResources.decode("", ""), 0)
                            startPage(detailIntent, true)
                        } else {
                            finish()
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
                },
                { clicked ->
                    showConfirmDialog(StringResources.decode("", ""), getString(R.string.confirm), {
                        _: DialogInterface?, _: Int ->
                        val video = findUploadVideo()
                        if (video != null) {
                            videoDetail?.templateName
                            val filePath = video.getFilePath()
                            FileUtils.deleteFile(filePath)
                            try {
                                val coverFile = File(video.getCoverUrl())
                                if (coverFile.exists()) {
                                    FileUtils.deleteFile(video.getCoverUrl())
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            video.delete()
                            AppEventBus.getDefault().post(EventMessage2(20018))
                            finish()
                        }
                    }, getString(R.string.cancel), null)
                    MoreMenuHelper.getInstance().dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
                },
                { clicked ->
                    requestExport(videoDetail?.outputPath!!, 2000)
                    MoreMenuHelper.getInstance().dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
                }
            )
        } else if (id == R.id.iv_water_mark) {
            // Opens the VIP screen with request code 1009. A successful result there turns the
            // watermark off in onActivityResult.
            VipActivity.startVipActivity(
                this, null, 1009,
                tag2 = StringResources.decode("", "")
            )
            val trackInfo = TrackReporter.getTrackInfo()
            if (trackInfo != null) {
                TrackReporter.trackButtonClick(
                    StringResources.decode("", ""),
                    StringResources.decode("", ""), trackInfo
                )
            }
        } else if (id == R.id.iv_cant_find_creation || id == R.id.iv_cant_find_creation2) {
            val homeIntent = Intent(this, SimpleActivity::class.java)
            homeIntent.putExtra(StringResources.decode("", ""), StringResources.decode("", ""))
            startPage(homeIntent)
            MoreMenuHelper.getInstance().dismiss()
        } else if (id == R.id.iv_export || id == R.id.iv_share_douyin || id == R.id.iv_share_kuaishou
            || id == R.id.iv_share_more || id == R.id.iv_share_pyq || id == R.id.iv_share_qq
            || id == R.id.iv_share_wechat || id == R.id.iv_share_weibo
        ) {
            // All share and export buttons go through dispatchShareClick, which maps each button
            // id to an action code.
            dispatchShareClick(view)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released first so playback stops before the pending work and the share
        // library are torn down.
        findViewById<DesPlayView>(R.id.video_view).release()
        if (disposable != null) {
            disposable!!.dispose()
        }
        if (subscription != null) {
            subscription!!.cancel()
        }
        if (timerOne != null) {
            timerOne!!.destroy()
        }
        if (timerTwo != null) {
            timerTwo!!.destroy()
        }
        if (timerThree != null) {
            timerThree!!.destroy()
        }
        if (timerFour != null) {
            timerFour!!.destroy()
        }
        UMShareAPI.get(this).release()
    }

    /**
     * The offset i is zero or negative while the app bar collapses. Playback pauses once the
     * collapsed distance reaches the player's bottom. For example, with bottom = 900 and i = -950,
     * abs(i) = 950 ≥ 900, so it pauses. A bottom of 0 means the player has not been laid out yet
     * and is ignored.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, i: Int) {
        val videoHeight = findViewById<DesPlayView>(R.id.video_view).bottom
        DebugLog.d(StringResources.decode("", "") + abs(i) + StringResources.decode("", "") + videoHeight)
        if (abs(i) >= videoHeight && videoHeight != 0) {
            findViewById<DesPlayView>(R.id.video_view).pause()
        }
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Closing from these three sources also broadcasts EventBusClose. The menu event is
            // always reported as handled.
            if (sourceType == ActionTypeKeys.actionTen || sourceType == ActionTypeKeys.actionThirteen || sourceType == ActionTypeKeys.actionOneOhTwo) {
                AppEventBus.getDefault().post(EventBusClose())
            }
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return true
    }

    /**
     * The player gets the first chance to consume back, for example to leave full screen. Only
     * otherwise does the activity post the close event for the four listed sources and go back.
     */
    override fun handleBackPressed() {
        if (findViewById<DesPlayView>(R.id.video_view).handleBackPressed()) {
            return
        }
        if (sourceType == ActionTypeKeys.actionTen || sourceType == ActionTypeKeys.actionThirteen
            || sourceType == ActionTypeKeys.actionOneOhTwo || sourceType == ActionTypeKeys.actionOneOhOne
        ) {
            AppEventBus.getDefault().post(EventBusClose())
        }
        super.handleBackPressed()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        // setCanPlay(false) is applied only if the video was playing, so a paused video stays
        // paused.
        if (findViewById<DesPlayView>(R.id.video_view).isPlaying) {
            findViewById<DesPlayView>(R.id.video_view).pause()
            findViewById<DesPlayView>(R.id.video_view).setCanPlay(false)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Runs only when restartRefresh is set. The flag is cleared, and the popup check is posted
        // 200 ms later on the player view.
        if (restartRefresh) {
            restartRefresh = false
            findViewById<DesPlayView>(R.id.video_view).postDelayed({ loadPopupIfNeeded(this) }, 200)
        }
    }

    override fun onResume() {
        super.onResume()
        restartRefresh = false
        resumed = true
        try {
            // Resumes playback and allows play again. A player error is only logged, so resuming
            // the screen carries on.
            findViewById<DesPlayView>(R.id.video_view).play()
            findViewById<DesPlayView>(R.id.video_view).setCanPlay(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The page is reported each time the window gains focus while focusHandled is false.
        if (hasFocus && !focusHandled) {
            TrackReporter.reportPage(StringResources.decode("", ""))
        }
    }

    /**
     * Stops any running refresh or load-more indicator when the presenter starts a request.
     */
    override fun onLoadStart() {
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        if (refreshLayout != null) {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        }
    }

    override fun onLoadResult(type: Int, result: HttpResult<*>) {
        // Type 7 is a recommendation page. Paging state is updated first. An empty page hides the
        // grid and keeps the existing data. Otherwise every item is appended to the adapter, and
        // items of type 1 or 3 are also converted and added to templateItems. Page 1 clears
        // templateItems first.
        if (type == 7) {
            val response = result.data as VideoListResponse
            finishLoading(response.isHasNext)
            if (!isNotEmptyList(response.videos)) {
                findViewById<RecyclerView>(R.id.rv_bottom).visibility = View.GONE
                return
            }
            if (pageIndex == 1) {
                templateItems.clear()
            }
            val allItems = ArrayList<VideoItem>()
            for (bean in response.videos) {
                if (isNotEmptyList(bean.videoTemplates)) {
                    for (item in bean.videoTemplates) {
                        allItems.add(item)
                        if (item.itemType == 1 || item.itemType == 3) {
                            val templateItem = VideoTemplateItem()
                            templateItem.exchangeByVideoItem(item)
                            templateItems.add(templateItem)
                        }
                    }
                }
            }
            videoListAdapter?.addData(allItems)
            findViewById<View>(R.id.line_bottom).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_like).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_bottom).visibility = View.VISIBLE
        } else if (type == 8) {
            val popup = result.data as CompletedNotifyResponse
            if (isNotEmptyText(popup.userWorkId)) {
                videoDetail?.userWorkId = popup.userWorkId
                videoDetail?.popupType = popup.popupType
                saveUserWorkId(popup.userWorkId!!)
            }
        } else if (type == 9) {
            if (lastShownDate == StringResources.decode("", "")) {
                val currentDate = DateTimeUtils.format(
                    DateTimeUtils.now(),
                    DateTimeUtils.FormatTimeType.yyyyMMdd_zh
                )
                CacheManager.put(
                    StringResources.decode("", ""),
                    currentDate
                )
                DebugLog.d(StringResources.decode("", "") + currentDate)
            } else {
                val currentDate = DateTimeUtils.format(
                    DateTimeUtils.now(),
                    DateTimeUtils.FormatTimeType.yyyyMMdd_zh
                )
                CacheManager.put(
                    StringResources.decode("", ""),
                    currentDate
                )
            }
        }
    }

    /**
     * Sends a named event only when track info has been set. Otherwise it does nothing.
     */
    private fun trackEvent(event: String) {
        val trackInfo = TrackReporter.getTrackInfo()
        if (trackInfo == null) return
        TrackReporter.trackEvent(StringResources.decode("", ""), trackInfo, event)
    }

    private fun trackClickEvent(event: String) {
        val trackInfo = TrackReporter.getTrackInfo()
        if (trackInfo == null) return
        TrackReporter.trackClick(event, trackInfo)
    }

    override fun onError(msg: String) {
    }

    /**
     * Requests the completion popup page only while the activity is not resumed. It also needs a
     * non-empty work id and a popup type whose string form equals one of two expected values;
     * otherwise it returns silently.
     */
    private fun loadPopupIfNeeded(activity: VideoMakeCompletedActivity) {
        if (activity.resumed) {
            return
        } else {
            activity.trackEvent(StringResources.decode("", ""))
            val workId = activity.videoDetail?.userWorkId
            val popupType = activity.videoDetail?.popupType
            if (!activity.isNotEmptyText(workId) || popupType == null) {
                return
            } else if (popupType.toString() != StringResources.decode("", "") && popupType.toString() != StringResources.decode("", "")) {
                return
            } else {
                activity.completedPresenter.requestPage(workId!!, popupType)
            }
        }
    }

    /**
     * Stores the server work id on the matching local row. If no row exists for the output path,
     * it is skipped.
     */
    private fun saveUserWorkId(userWorkId: String) {
        val video = findUploadVideo()
        if (video != null) {
            video.setUserWorkId(userWorkId)
            video.save()
        }
    }

    /**
     * True only for video types 2 and 3. False when videoDetail is null. Special videos get no
     * watermark and a different click location.
     */
    fun isSpecialVideoType(): Boolean {
        if (videoDetail != null) {
            if (videoDetail!!.getVideoType() != 2 && videoDetail!!.getVideoType() != 3) {
                return false
            } else {
                return true
            }
        }
        return false
    }

    /**
     * Asks for the page in pageIndex, 10 items at a time, filtered by the template id. An empty
     * string is sent when there is none.
     */
    fun loadRecommendVideos() {
        val productId = videoDetail?.templateId ?: ""
        completedPresenter.requestVideoList(VideoListRequest(pageIndex, 10, productId))
    }

    /**
     * Compares the cached date with today's date, formatted as yyyyMMdd_zh. A missing date or a
     * different day sets lastShownDate and requests the category. The same day only logs. The date
     * is written back by onLoadResult type 9, not here.
     */
    private fun checkDailyPromo() {
        val currentDate = DateTimeUtils.format(
            DateTimeUtils.now(),
            DateTimeUtils.FormatTimeType.yyyyMMdd_zh
        )
        val cachedDate = CacheManager.getString(
            StringResources.decode(
                "", ""
            )
        )
        if (TextUtils.isEmpty(cachedDate)) {
            lastShownDate = StringResources.decode("", "")
            completedPresenter.requestByCategory(StringResources.decode("", ""))
        } else {
            if (cachedDate == currentDate) {
                DebugLog.d(StringResources.decode("", "") + currentDate)
            } else {
                lastShownDate = StringResources.decode("", "")
                completedPresenter.requestByCategory(StringResources.decode("", ""))
            }
        }
    }

    /**
     * Same check as checkDailyPromo, run from requestExport before each export or share.
     */
    private fun checkDailyPromoOnce() {
        val currentDate = DateTimeUtils.format(
            DateTimeUtils.now(),
            DateTimeUtils.FormatTimeType.yyyyMMdd_zh
        )
        val cachedDate = CacheManager.getString(
            StringResources.decode(
                "", ""
            )
        )
        if (TextUtils.isEmpty(cachedDate)) {
            lastShownDate = StringResources.decode("", "")
            completedPresenter.requestByCategory(StringResources.decode("", ""))
        } else {
            if (cachedDate == currentDate) {
                DebugLog.d(StringResources.decode("", "") + currentDate)
            } else {
                lastShownDate = StringResources.decode("", "")
                completedPresenter.requestByCategory(StringResources.decode("", ""))
            }
        }
    }

    /**
     * Makes the preview 47% of the screen height, with width from the video's aspect ratio. For
     * example, a 2000 px screen gives height 940 and width 940 * 544 / 960 = 532 with integer
     * division. The logo drawable's size is scaled by width/video width and height/video height
     * (about 0.98 each here) and becomes the player's render size. The watermark state and the
     * export flow are set up after this sizing.
     */
    private fun adjustPreviewLayout(activity: VideoMakeCompletedActivity) {
        val height = (DpConverter.screenHeight() * 0.47).toInt()
        val width = height * activity.videoWidth / activity.videoHeight
        val container = activity.findViewById<RelativeLayout>(R.id.cv_make_completed_container)
        val containerLayoutParams = container
            .getLayoutParams() as AppBarLayout.LayoutParams
        val cardView = activity.findViewById<CardView>(R.id.cv_make_completed)
        val cardLayoutParams = cardView.getLayoutParams() as RelativeLayout.LayoutParams
        containerLayoutParams.height = height
        cardLayoutParams.height = height
        cardLayoutParams.width = width
        val widthScale = ArithHelper.divide(width, activity.videoWidth, 2).toFloat()
        val heightScale = ArithHelper.divide(height, activity.videoHeight, 2).toFloat()
        val logoSize = ImageSizeUtils.getImageSize(R.drawable.ic_video_mark_logo)
        val logoWidth = ArithHelper.multiply(logoSize[0], widthScale).toInt()
        val logoHeight = ArithHelper.multiply(logoSize[1], heightScale).toInt()
        activity.findViewById<DesPlayView>(R.id.video_view).setRenderSize(logoWidth, logoHeight)
        activity.updateWaterMark()
        activity.startExportProgress(height)
    }

    /**
     * When hasNext is false, the layout is marked as having no more data, so auto load-more stops
     * calling onLoadMore. When it is true, the flag is cleared again.
     */
    private fun finishLoading(hasNext: Boolean) {
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        if (!hasNext) {
            refreshLayout.finishLoadMore(true)
            refreshLayout.finishLoadMoreWithNoMoreData()
            refreshLayout.setNoMoreData(true)
        } else refreshLayout.setNoMoreData(false)
    }

    /**
     * Pauses once the scroll passes the player's bottom edge. A bottom of 0, meaning not yet laid
     * out, is ignored.
     */
    override fun onScrollChanged(scrollY: Int) {
        val videoHeight = findViewById<DesPlayView>(R.id.video_view).bottom
        if (scrollY > videoHeight && videoHeight != 0) findViewById<DesPlayView>(R.id.video_view).pause()
    }

    /**
     * For every source except actionEleven, the home button replaces the more menu. A spinning
     * indicator is shown while the presenter saves the watermarked output, and
     * onExportProgressDone stops it. actionEleven shows the more menu and no indicator.
     */
    private fun startExportProgress(height: Int) {
        if (sourceType != ActionTypeKeys.actionEleven) {
            findViewById<ImageView>(R.id.iv_toolbar_more).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_call_home).visibility = View.VISIBLE
            val loader = AnimationUtils.loadAnimation(this, R.anim.anim_loading)
            loader.interpolator = LinearInterpolator()
            findViewById<ImageView>(R.id.gv_dialog_process).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_export_save_tip).setText(StringResources.decode("", ""))
            findViewById<ImageView>(R.id.gv_dialog_process).startAnimation(loader)
            completedPresenter.scheduleWaterMarkSave(
                videoDetail?.outputPath
            ) { onExportProgressDone(this, it) }
        } else {
            findViewById<ImageView>(R.id.gv_dialog_process).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_toolbar_more).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_call_home).visibility = View.GONE
        }
    }

    /**
     * Stops and hides the spinner and shows the export tip. The Long value from the presenter is
     * not used.
     */
    private fun onExportProgressDone(activity: VideoMakeCompletedActivity, event: Long?) {
        activity.findViewById<ImageView>(R.id.gv_dialog_process).clearAnimation()
        activity.findViewById<ImageView>(R.id.gv_dialog_process).visibility = View.GONE
        activity.findViewById<TextView>(R.id.tv_export_tip).visibility = View.VISIBLE
        activity.updateExportTip()
    }

    /**
     * Requests the next page. Results are appended through onLoadResult type 7.
     */
    override fun onLoadMore(refreshEvent: RefreshEvent) {
        pageIndex++
        loadRecommendVideos()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(true)
    }

    /**
     * Positions outside videoItems are ignored. Type 1 opens the template detail screen, type 2
     * follows the item's route, and any other type does nothing.
     */
    override fun onItemClick(view: View?, position: Int) {
        if (position < 0 || position >= videoItems.size) return
        val item = videoItems[position]
        when (item.itemType) {
            1 -> {
                openTemplateItem(item, position)
                return
            }
            2 -> {
                openVideoLink(item, position)
                return
            }
        }
    }

    /**
     * Finds the clicked item's index in templateItems by id. The index stays -1 when no template
     * matches, for example for a type 2 item. The full template list, the adapter position and
     * that index are sent to the detail screen, and then the click is tracked with a location that
     * depends on isSpecialVideoType.
     */
    private fun openTemplateItem(item: VideoItem, position: Int) {
        var index = -1
        for (i in templateItems.indices) {
            if (templateItems.get(i).templateId == item.id) {
                index = i
                break
            }
        }
        item.name
        val intent = Intent(currentContext(), VideoDetailActivity::class.java)
        intent.putExtra(StringResources.decode("", ""), templateItems)
        intent.putExtra(StringResources.decode("", ""), 3)
        intent.putExtra(StringResources.decode("", ""), StringResources.decode("", ""))
        intent.putExtra(StringResources.decode("", ""), position)
        intent.putExtra(StringResources.decode("", ""), index)
        startPage(intent)
        TrackReporter.setTrackInfo(
            VideoEffectTrackInfo.fromVideoItemFace(
                item,
                StringResources.decode("", ""), isSpecialVideoType()
            )
        )
        val trackInfo = TrackReporter.getTrackInfo() ?: return
        val location =
            if (isSpecialVideoType()) StringResources.decode("", "") else StringResources.decode("", "")
        TrackReporter.trackClick(location, trackInfo)
    }

    private fun openVideoLink(item: VideoItem, index: Int) {
        item.id
        item.redirectUrl
        startPage(RouteHelper.toIntent(item))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1009 is the VIP screen opened from the watermark badge. On success the watermark is
        // recomputed, the tip text is changed and the recommendation list is requested again from
        // page 1. Any result not handled here goes to the share library so its callbacks run.
        if (requestCode == 1009 && resultCode == RESULT_OK) {
            updateWaterMark()
            findViewById<TextView>(R.id.tv_export_save_tip).setText(StringResources.decode("", ""))
            pageIndex = 1
            loadRecommendVideos()
        } else if (requestCode == 1012 && resultCode == RESULT_OK) {
            showToast(R.string.toast_share_success)
        } else if (requestCode == 1007 && resultCode == RESULT_OK) {
            FeedbackLauncher.launch(this)
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Picks the page's event id from the intent's source code. 2001, actionTen and actionThirteen
     * each have their own id. A missing extra (default 2000) or any other value uses the
     * video-completed id.
     */
    override fun getSensorEventId(): String? {
        var textId = R.string.sensor_event_id_video_completed
        val sourceType = intent.getIntExtra(
            StringResources.decode("", ""),
            2000
        )
        if (sourceType == 2001) {
            textId = R.string.sensor_event_id_camera_completed
        } else if (sourceType == ActionTypeKeys.actionTen) {
            textId = R.string.sensor_event_id_clip_completed
        } else if (sourceType == ActionTypeKeys.actionThirteen) {
            textId = R.string.sensor_event_id_mv_clip_completed
        }
        return getString(textId)
    }

    /**
     * Same source-code mapping as getSensorEventId, but for the page title strings.
     */
    override fun getSensorTitle(): String {
        var textId = R.string.sensor_title_video_completed
        val sourceType = intent.getIntExtra(
            StringResources.decode("", ""),
            2000
        )
        if (sourceType == 2001) {
            textId = R.string.sensor_title_camera_completed
        } else if (sourceType == ActionTypeKeys.actionTen) {
            textId = R.string.sensor_title_clip_completed
        } else if (sourceType == ActionTypeKeys.actionThirteen) {
            textId = R.string.sensor_title_mv_clip_completed
        }
        return getString(textId)
    }

    private fun showExportSuccessDialog() {
        val message = getString(R.string.toast_export_video_success)
        val positive = getString(R.string.confirm)
        showConfirmDialog(message, positive, { dialog, which ->
            onFinishDialogDismiss(dialog, which)
        }, null, null)
    }

    @SensorsDataInstrumented
    private fun onFinishDialogDismiss(dialog: DialogInterface?, which: Int) {
        if (dialog != null) {
            dialog.dismiss()
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }

    /**
     * Maps each button to an action code: export 2000, the share buttons 2001 to 2005, 2007 and
     * 2008. The 2001 and 2002 shares need a network connection first; without one they show a
     * toast and stop.
     */
    private fun dispatchShareClick(view: View?) {
        when (view?.id) {
            R.id.iv_export -> requestExport(videoDetail?.outputPath!!, 2000)
            R.id.iv_share_wechat -> {
                if (!NetworkUtils.isNetworkAvailable(AppContext.instance)) {
                    showToast(R.string.toast_network_error)
                    return
                }
                canShare = false
                requestExport(videoDetail?.outputPath!!, 2001)
            }
            R.id.iv_share_pyq -> {
                if (!NetworkUtils.isNetworkAvailable(AppContext.instance)) {
                    showToast(R.string.toast_network_error)
                    return
                }
                canShare = false
                requestExport(videoDetail?.outputPath!!, 2002)
            }
            R.id.iv_share_douyin -> requestExport(videoDetail?.outputPath!!, 2003)
            R.id.iv_share_kuaishou -> requestExport(videoDetail?.outputPath!!, 2004)
            R.id.iv_share_qq -> requestExport(videoDetail?.outputPath!!, 2005)
            R.id.iv_share_weibo -> requestExport(videoDetail?.outputPath!!, 2007)
            R.id.iv_share_more -> requestExport(videoDetail?.outputPath!!, 2008)
        }
    }

    /**
     * Remembers the action, pauses playback and runs the daily promo check. It then builds an
     * event with the file path, the action code, the flag for code 2003, the video size and the
     * current watermark state. The presenter's callback goes to onPresenterResult.
     */
    private fun requestExport(path: String, actionType: Int) {
        pendingAction = actionType
        findViewById<DesPlayView>(R.id.video_view).pause()
        checkDailyPromoOnce()
        val event = VideoMakeCompletedPresenter.VideoMakeEvent<String>()
            .withFilePath(path)
            .withCallbackType(actionType)
            .withDouyinWaterMark(2003 == actionType)
            .withMaterialHeight(videoHeight)
            .withMaterialWidth(videoWidth)
            .withHasWaterMask(waterMarkEnabled)
        completedPresenter.ensureAlbumCopy(event) {
            onPresenterResult(this, actionType, it)
        }
    }

    private fun onPresenterResult(
        activity: VideoMakeCompletedActivity, actionType: Int,
        presenterEvent: VideoMakeCompletedPresenter.VideoMakeEvent<String>
    ) {
        // A material width of exactly 720 maps to resolution 2; any other width maps to 1. For
        // example, the default 544 gives 1.
        val resolution = if (presenterEvent.materialWidth == 720) 2 else 1
        // The callback's payload is used as the file path to share. The !! throws if the presenter
        // returns none.
        val workId = presenterEvent.payload
        activity.handleShareAction(
            workId!!,
            actionType, resolution
        )
    }

    /**
     * The saved-export flag takes priority over VIP state when choosing the tip texts. Only the
     * VIP branch also sets tv_export_tip.
     */
    private fun updateExportTip() {
        if (exportSaved) {
            findViewById<TextView>(R.id.tv_export_save_tip).setText(StringResources.decode("", ""))
        } else if (UserSessionManager.isVip()) {
            findViewById<TextView>(R.id.tv_export_tip)
                .setText(StringResources.decode("", ""))
            findViewById<TextView>(R.id.tv_export_save_tip)
                .setText(StringResources.decode("", ""))
        } else {
            findViewById<TextView>(R.id.tv_export_save_tip)
                .setText(StringResources.decode("", ""))
        }
    }

    /**
     * Does nothing when the video has no local row. Code 2000 shows the success dialog. 2001 and
     * 2002 record the action and path before sharing. 2003 to 2007 share through shareByChannel,
     * and 2008 opens a general file chooser.
     */
    private fun handleShareAction(filePath: String, actionType: Int, resolution: Int) {
        val video = findUploadVideo() ?: return
        when (actionType) {
            2000 -> {
                hideLoading()
                showExportSuccessDialog()
            }

            2001 -> {
                hideLoading()
                pendingAction = 2001
                sharePath = filePath
                shareByChannel(actionType, filePath)
            }

            2002 -> {
                pendingAction = 2002
                sharePath = filePath
                shareByChannel(actionType, filePath)
            }

            2003, 2004, 2005, 2006, 2007 -> {
                hideLoading()
                shareByChannel(actionType, filePath)
            }

            2008 -> {
                hideLoading()
                val chooserTitle = getString(R.string.text_share_video)
                SocialShareHelper.chooseFileToShare(this, filePath, chooserTitle)
                trackEvent(StringResources.decode("", ""))
            }
        }
    }

    /**
     * Sends the file through the helper for each code. 2002 only launches the target app without
     * passing the file. 2003 also sends a save-group request carrying the template id, or an empty
     * id when there is none.
     */
    private fun shareByChannel(actionType: Int, filePath: String) {
        when (actionType) {
            2001 -> {
                val chooserTitle = getString(R.string.text_share_video)
                SocialShareHelper.shareFileToWechat(this, filePath, chooserTitle)
                trackEvent(StringResources.decode("", ""))
            }

            2002 -> {
                SocialShareHelper.launchWechat(this)
                trackEvent(StringResources.decode("", ""))
            }

            2003 -> {
                val chooserTitle = getString(R.string.text_share_video)
                SocialShareHelper.chooseFileToShare(this, filePath, chooserTitle)
                trackEvent(StringResources.decode("", ""))
                val templateId = videoDetail?.templateId ?: ""
                RetrofitHelper.request(StringResources.decode("", ""), SaveGroupRequest(templateId))
            }

            2004 -> {
                val chooserTitle = getString(R.string.text_share_video)
                SocialShareHelper.chooseFileToShare(this, filePath, chooserTitle)
                trackEvent(StringResources.decode("", ""))
            }

            2005 -> {
                val chooserTitle = getString(R.string.text_share_video)
                SocialShareHelper.shareFileToQq(this, filePath, chooserTitle)
                trackEvent(StringResources.decode("", ""))
            }

            2007 -> {
                val chooserTitle = getString(R.string.text_share_video)
                SocialShareHelper.shareFileToApp(this, filePath, chooserTitle, SocialShareHelper.WEIBO_PACKAGE, SocialShareHelper.WEIBO_SHARE_ACTIVITY)
                trackEvent(StringResources.decode("", ""))
            }
        }
    }

    /**
     * Looks up local rows whose path column matches videoDetail's outputPath, sorted by the
     * decoded order clause, and returns the first. Returns null when there is no match.
     */
    private fun findUploadVideo(): UploadVideo? {
        val videos = LitePal.where(StringResources.decode("", ""), videoDetail?.outputPath).order(StringResources.decode("", ""))
            .find(UploadVideo::class.java)
        return if (!videos.isNullOrEmpty()) {
            videos.get(0)
        } else null
    }

    private fun updateWaterMark() {
        // The watermark is on only for non-VIP users and non-special videos. The animated badge
        // and its tip appear only if, in addition, the channel is not premium; otherwise the badge
        // is hidden.
        waterMarkEnabled = !UserSessionManager.isVip() && !isSpecialVideoType()
        if (waterMarkEnabled && !ChannelConfig.instance.isPremiumChannel()
            && !isSpecialVideoType()
        ) {
            val rotate =
                RotateAnimation(-10.0f, 10.0f, 1, 0.5f, 1, 0.5f)
            rotate.setInterpolator(LinearInterpolator())
            rotate.setDuration(400)
            rotate.repeatCount = -1
            rotate.repeatMode = Animation.REVERSE
            val waterMark = findViewById<ImageView>(R.id.iv_water_mark)
            waterMark?.startAnimation(rotate)
            val tip = findViewById<ImageView>(R.id.iv_water_mark_tip)
            tip?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_water_mark)
                ?.setImageResource(R.mipmap.ic_has_water_mask_new)
        } else {
            findViewById<ImageView>(R.id.iv_water_mark)?.clearAnimation()
            findViewById<ImageView>(R.id.iv_water_mark)?.visibility = View.GONE
            findViewById<ImageView>(R.id.iv_water_mark_tip)?.visibility = View.GONE
        }
        // The player is told the final state in both branches, so the preview overlay matches
        // waterMarkEnabled.
        findViewById<DesPlayView>(R.id.video_view).setWaterMark(waterMarkEnabled)
    }
}
