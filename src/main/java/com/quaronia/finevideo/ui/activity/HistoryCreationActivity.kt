/*
 * Shows the signed-in user's videos as a paged three-column grid, where each video can be played,
 * deleted or downloaded. initView sets up the refresh layout and the adapter, then asks
 * MiVideoPresenter for page 1. Replies arrive in onHttpResult, matched by a decoded tag; they fill
 * or extend the grid and set the refresh layout's no-more-data state. An item click stores the
 * tapped video and its position, and later presenter replies read that stored selection.
 * Downloading takes two requests: first a URL, then the file, and when the file arrives an
 * UploadVideo record is saved. onDestroy posts bus events based on flags set by the export and
 * delete paths.
 */
package com.quaronia.finevideo.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseMvpActivity
import com.quaronia.finevideo.http.bean.LikeInfoResponse
import com.quaronia.finevideo.http.bean.UserVideoRequest
import com.quaronia.finevideo.http.bean.VideoDownLoadRequest
import com.quaronia.finevideo.http.bean.VideoDownResponse
import com.quaronia.finevideo.http.bean.VideosByDataResponse
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import com.quaronia.finevideo.mvp.presenter.MiVideoPresenter
import com.quaronia.finevideo.ui.adapter.HistoryVideoAdapter
import com.quaronia.finevideo.utils.FileUtils

import io.reactivex.disposables.CompositeDisposable

import java.io.File
import java.util.Date

import kotlinx.android.synthetic.main.activity_history_creation.*
import kotlinx.android.synthetic.main.layout_my_creation_header.view.*

import unnamed.AppEventBus
import unnamed.EventMessage2
import unnamed.ClickGuard
import unnamed.HttpResultView
import unnamed.AppLogger as LogPrinter
import unnamed.RefreshEvent
import unnamed.RefreshCallback
import unnamed.TrackReporter as SensorsReporter
import unnamed.SensorsTrackable
import unnamed.StringDecoder
import unnamed.UserSessionManager

class HistoryCreationActivity : BaseMvpActivity(), RefreshCallback,
    BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener, HttpResultView,
    SensorsTrackable {
    override fun getLayoutId(): Int = R.layout.activity_history_creation
    override fun getSensorEventId(): String? = getString(R.string.sensor_event_id_history_creation)
    override fun getSensorTitle(): String? = getString(R.string.sensor_title_history_creation)
    override fun getSensorExtra(): String? = null
    /**
     * Set on every item child click and read by the later delete, like-info and download replies,
     * so each reply acts on whichever item was tapped last.
     */
    private var selectedVideo: VideosByDataResponse.VideoListBean.VideosBean? = null
    lateinit var presenter: MiVideoPresenter
    /**
     * A 1-based page index sent with each request: refresh and a successful delete reset it to 1,
     * and load-more raises it before requesting.
     */
    private var page = 1
    private var pageSize = 30
    private var adapter: HistoryVideoAdapter? = null
    /**
     * A value of -1 means nothing is selected; it is reset after a successful delete so that reply
     * acts only once per selection.
     */
    private var selectedPosition: Int = -1

    /**
     * The latest list reply; finishLoading reads its isHasNext, so it has no effect until the
     * first list reply arrives.
     */
    private var videosResponse: VideosByDataResponse? = null

    private var videoCount = 0
    private var visitCount = 0
    /**
     * Set once a downloaded video's record has finished saving; read only in onDestroy.
     */
    private var exported: Boolean = false
    /**
     * Set after a successful delete reply; read only in onDestroy.
     */
    private var hasDeleted: Boolean = false
    /**
     * Captured together with downloadVideo when the download starts, so the completion branch
     * checks and saves the file that was actually requested, even if another item is tapped
     * meanwhile.
     */
    private var downloadPath : String? = null
    private var downloadVideo: VideosByDataResponse.VideoListBean.VideosBean? = null

    /**
     * Cleared in onDestroy, before the bus events are posted.
     */
    private val disposables = CompositeDisposable()

    override fun initView(currentBundle: Bundle?) {

        presenter = MiVideoPresenter()
        // This must run before loadVideos below, because loadVideos calls the presenter.
        attachPresenter(this, presenter)

        tv_title.text = getString(R.string.title_my_history)
        val emptyView= View.inflate(this, R.layout.layout_mine_child_common_empty, null)
        refresh_layout.setOnRefreshListener(this)
        refresh_layout.setOnLoadMoreListener(this)
        refresh_layout.setHeaderHeight(90F)
        refresh_layout.setEnableAutoLoadMore(true)        // 触底时是否自动加载更多
        refresh_layout.setEnableLoadMore(true)            // 是否启用加载更多
        adapter = HistoryVideoAdapter(R.layout.item_my_history, ArrayList())
        rv_my_creation.layoutManager = GridLayoutManager(this, 3)
        // With no item animator, notifyItemChanged after a like-info reply redraws the cell
        // without a change animation.
        rv_my_creation.itemAnimator = null
        adapter?.setEmptyView(emptyView)

        adapter?.emptyView?.visibility = View.GONE
        rv_my_creation.setHasFixedSize(true)
        adapter?.bindToRecyclerView(rv_my_creation)
        adapter?.onItemChildClickListener = this
        loadVideos(page)
        iv_back.setOnClickListener(this)
    }

    /**
     * Restarts from page 1, so the list reply branch replaces the grid instead of appending to it.
     */
    override fun onRefresh(event: RefreshEvent) {
        page = 1
        loadVideos(page)
    }

    /**
     * Uses pre-increment: with page at 2, page 3 is requested and page stays 3.
     */
    override fun onLoadMore(event: RefreshEvent) {
        loadVideos(++page)
    }

    /**
     * Stops both spinners in all cases; the no-more-data state is only updated once a list reply
     * has been stored.
     */
    override fun finishLoading(msg: String) {
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        if (videosResponse != null) {
            refresh_layout.setNoMoreData(!videosResponse!!.isHasNext)
            if (!videosResponse!!.isHasNext) {
                refresh_layout.finishLoadMoreWithNoMoreData()// 显示全部加载完成，并不再触发加载更多事件
            }
        }
    }

    /**
     * When getUserId returns null, no request is sent.
     */
    private fun loadVideos(pageIndex: Int) {
        val userId = UserSessionManager.getUserId()
        userId?.let {
            presenter.loadUserVideos(
                UserVideoRequest(
                    pageIndex, it, pageSize
                )
            )
        }
    }

    /**
     * Only the back button's id is matched; other views fall through without effect.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.ddxq.star.R.id.iv_back -> {
                handleBackPressed()
            }
        }
    }

    override fun onDestroy() {
        disposables.clear()
        if (exported){
            AppEventBus.getInstance().post(EventMessage2(10011))
            AppEventBus.getInstance().post(EventMessage2(10010))
        }
        if(hasDeleted){
            AppEventBus.getInstance().post(EventMessage2(10012))
        }
        super.onDestroy()
    }

    /**
     * Rapid repeat clicks are dropped by ClickGuard; the selection is stored before the when, so
     * every branch and every later reply sees it.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (ClickGuard.isRapidClick()) {
            return
        }
        if (adapter == null) {
            return
        }
        selectedVideo = adapter.getItem(position) as VideosByDataResponse.VideoListBean.VideosBean
        selectedPosition = position
        when (view?.id) {
            R.id.tv_mine_download -> {
                // The check uses videoId, while the request below sends id.
                if (TextUtils.isEmpty(selectedVideo?.videoId)) {
                    showToastText(getString(R.string.text_no_file))
                    return
                }
                presenter.requestDownloadUrl(
                    VideoDownLoadRequest(
                        selectedVideo!!.id,
                        false,
                        false
                    )
                )
                SensorsReporter.trackUserAction(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""), ""
                )
            }

            // Nothing is deleted until the user confirms. Even then, the request is sent only if
            // isVideoInProgress returns false for the id, which is read from selectedVideo at
            // confirm time.
            R.id.tv_mine_delete -> {
                showConfirmDialog(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    DialogInterface.OnClickListener { _, _ ->
                        if (!isVideoInProgress(selectedVideo!!.id)) {
                            presenter.deleteVideo(selectedVideo!!.id)
                            SensorsReporter.trackPushClick(
                                selectedVideo?.id,
                                1,
                                selectedVideo?.name,
                                selectedVideo!!.progressState
                            )
                        }
                    },
                    StringDecoder.decode("", ""),
                    null
                )
                SensorsReporter.trackUserAction(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""), ""
                )
            }

            // Opens FullPlayActivity with the video's videoId, coverUrl and id as extras.
            R.id.iv_mine_cover -> {
                val intent = Intent(this, FullPlayActivity::class.java)
                intent.putExtra(StringDecoder.decode("", ""), selectedVideo!!.videoId)
                intent.putExtra(StringDecoder.decode("", ""), selectedVideo!!.coverUrl)
                intent.putExtra(StringDecoder.decode("", ""), selectedVideo!!.id)
                navigateTo(intent)
                SensorsReporter.trackUserAction(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""), ""
                )
            }
        }
    }

    /**
     * Tags are compared in order and the first match runs; each branch casts getData to the type
     * it expects.
     */
    override fun onHttpResult(tag: String, result: IHttpResult<*>) {
        when (tag) {
            StringDecoder.decode("", "") -> {
                // Flattens the videos of every group into one list and skips empty groups; for
                // example, groups of 3, 0 and 2 videos give 5 cells.
                videosResponse = result.getData() as VideosByDataResponse
                videoCount = videosResponse!!.videoCount
                visitCount = videosResponse!!.visitCount
                if (videosResponse!!.videoList.hasItems()) {
                    val list = ArrayList<VideosByDataResponse.VideoListBean.VideosBean>()
                    videosResponse!!.videoList.forEach {
                        if (it.videos.hasItems()) {
                            list.addAll(it.videos)
                        }
                    }
                    // Page 1 sets the header and replaces the data; later pages append to it.
                    if (videosResponse!!.currPage == 1) {
                        val headerView: View = LayoutInflater.from(getActivityContext())
                            .inflate(R.layout.layout_my_creation_header, null)
                        headerView.tv_header.text = getActivityContext().getString(R.string.text_mini_program_tip)
                        adapter?.setHeaderView(headerView)
                        adapter?.setNewData(list)
                    } else {
                        adapter?.addData(list)
                    }
                } else if (videosResponse!!.currPage == 1) {
                    // A page-1 reply with no groups clears the grid and shows the empty view; an
                    // empty later page leaves the existing cells untouched.
                    adapter?.setNewData(ArrayList())
                    adapter?.emptyView!!.visibility = View.VISIBLE
                }
                refresh_layout.finishRefresh()
                refresh_layout.finishLoadMore()
                // When isHasNext is false, load-more is switched off until a refresh resets the
                // state.
                refresh_layout.setNoMoreData(!videosResponse!!.isHasNext)
                if (!videosResponse!!.isHasNext) {
                    refresh_layout.finishLoadMoreWithNoMoreData()// 显示全部加载完成，并不再触发加载更多事件
                    refresh_layout.finishLoadMore(true)
                }
            }

            StringDecoder.decode("", "") -> {
                // Acts only on code 0 with a selection present; the grid is then rebuilt from page
                // 1 and hasDeleted is set.
                if (result.getCode() == 0 && selectedPosition != -1) {
                    if (adapter?.data!!.size == 0) {
                        adapter?.emptyView!!.visibility = View.VISIBLE
                    }
                    selectedPosition = -1
                    page = 1
                    loadVideos(page)
                    hasDeleted = true
                }
            }

            //更新点赞用户数据
            StringDecoder.decode("", "") -> {
                (result.getData() as LikeInfoResponse).let {
                    // Stores the returned like users on the selected video and redraws only its
                    // cell at selectedPosition.
                    selectedVideo?.allLikeUser = it.likeUser
                    selectedVideo?.isShowAllUser = true
                    adapter?.notifyItemChanged(selectedPosition)
                }
            }

            StringDecoder.decode("", "") -> {
                val videoDownResponse = result.getData() as VideoDownResponse
                if (!TextUtils.isEmpty(videoDownResponse.downloadUrl)) {
                    // The path is built from the video directory, the video's id and a decoded
                    // suffix; the same name goes to downloadVideo below, so the completion branch
                    // checks this exact file.
                    downloadPath = FileUtils.getVideoDir()+File.separator+ selectedVideo?.id+StringDecoder.decode("", "")
                    downloadVideo = selectedVideo
                    presenter.downloadVideo(videoDownResponse.downloadUrl,File(FileUtils.getVideoDir()),selectedVideo?.id + StringDecoder.decode("", ""))
                }else{
                    // Shown when the reply carries an empty download URL; no download starts.
                    showToastRes(R.string.toast_video_no_down)
                }
            }

            StringDecoder.decode("", "") -> {
                // The record is saved only if the file is present at downloadPath.
                if (File(downloadPath!!).exists()){
                    downloadVideo?.let {
                        LogPrinter.log(StringDecoder.decode("", "")+downloadPath)
                        // 存储到本地，更新视图
                        val video = UploadVideo()
                        video.title = it.name
                        video.filePath = downloadPath;
                        video.coverUrl = it.coverUrl
                        // Takes the text after the first match of the decoded marker; if there is
                        // no match, indexOf gives -1, plus 1 gives 0, and the whole path is used.
                        video.fileName = downloadPath?.let { pat -> pat.substring(pat.indexOf(StringDecoder.decode("", "")) + 1) };
                        video.templateId = it.videoTemplateId
                        video.createDate = Date()
                        video.isNeedPonit = true;
                        // The listener runs after the async save finishes; it sets exported, which
                        // makes onDestroy post its two events.
                        video.saveAsync()?.listen {
                            exported = true
                            showToastRes(R.string.text_export_to_creation)
                        }
                    }
                }

            }
        }
    }

}
