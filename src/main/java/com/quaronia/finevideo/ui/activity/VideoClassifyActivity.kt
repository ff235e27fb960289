/*
 * Shows one category's templates as a paged two-column grid, loaded through VideoPresenter and
 * refreshed by pull-down or by scrolling near the end. The shared pageNumber drives the paging:
 * initView and onRefresh request page 1, onLoadMoreRequested moves forward, and onRequestError
 * steps back after a failed load-more. onResult replaces or appends adapter data depending on that
 * page and rebuilds templateItems from the playable entries. onItemClick hands that list and the
 * tapped position to the detail screen, or opens the image editor for type 3 items.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.module.detail.video.VideoDetailActivity
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResultSignIn
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.mvp.presenter.VideoPresenter
import com.quaronia.finevideo.ui.adapter.VideoListAdapter
import com.quaronia.finevideo.ui.widget.VideoListItemDecoration

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.fragment_video_list.*

import unnamed.LoadMoreFooterView as CustomLoadMoreView
import unnamed.DensityUtils as DpConverter
import unnamed.OnRefreshListener
import unnamed.RefreshEvent
import unnamed.HttpContract
import unnamed.TrackReporter as SensorsReporter
import unnamed.StringDecoder

/**
 * 分类列表
 */
class VideoClassifyActivity : BaseActivity(), HttpContract.ResultView, VideoListAdapter.OnItemClickListener, OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    override fun getLayoutId(): Int = R.layout.fragment_video_list
    /**
     * Read from the intent in initView and sent with every list request; stays null if the extra
     * is missing.
     */
    private var classifyId: String? = null
    private var adapter: VideoListAdapter? = null
    private var layoutManager: GridLayoutManager? = null
    var placeholderView: View? = null
    var classifyName: String? = null
    /**
     * One-based page index; page 1 means replace data, any higher page means append.
     */
    private var pageNumber = 1
    private val pageSize = 40
    var disposables = CompositeDisposable()
    /**
     * Holds only itemType 1 or 5 entries, converted in arrival order, so its indices can differ
     * from adapter positions.
     */
    var templateItems: ArrayList<VideoTemplateItem> = ArrayList()
    private val videoPresenter by lazy { VideoPresenter() }

    override fun getSensorEventId(): String? {
        return getString(R.string.sensor_event_id_category)
    }

    override fun initView(savedInstanceState: Bundle?) {
        classifyId = intent.getStringExtra(StringDecoder.decode("", ""))
        videoPresenter.attachView(this)
        // Falls back to an empty name so the non-null assertion on the next line cannot throw.
        classifyName = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
        initTitle(classifyName!!, getString(R.string.title_video_collection))
        adapter = VideoListAdapter(R.layout.item_video_list, ArrayList(), classifyName, 2)
        layoutManager = GridLayoutManager(this, 2)
        video_list.layoutManager = layoutManager
        // The same 14dp value is passed for all three spacings, then a negative 7dp top spacing is
        // set on the decoration.
        val space = DpConverter.dpToPx(14f)
        val itemDecoration = VideoListItemDecoration(space, space, space).apply {
            setTopSpacing(-DpConverter.dpToPx(7f))
        }
        video_list.addItemDecoration(itemDecoration)
        video_list.animation = null
        video_list.setHasFixedSize(true)
        adapter?.setOnItemClickListener(this)
        // The adapter is bound to video_list before its load-more view and listener are set up.
        adapter?.bindToRecyclerView(video_list)
        adapter?.setLoadMoreView(CustomLoadMoreView())
        //提前加载loadMore数量
        adapter?.setPreLoadNumber(15)
        adapter?.setOnLoadMoreListener(this, video_list)
        // Pull-down refresh only; the layout's own load-more is off because the adapter does the
        // paging.
        refresh_layout?.apply {
            setEnableOverScrollBounce(false)
            setEnableOverScrollDrag(false)
            setOnRefreshListener(this@VideoClassifyActivity)
            setEnableAutoLoadMore(false)
            setHeaderHeight(90f)
            setEnableLoadMore(false)
        }
        video_list?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //第一个可见的Item的位置
                val firstVisibleItem = layoutManager?.findFirstVisibleItemPosition()
                firstVisibleItem?.let {
                    // Positions 0 and 1 are the first grid row, so the button appears from
                    // position 2 (second row) onward.
                    if (firstVisibleItem > 1) {
                        btn_scroll_top?.visibility = View.VISIBLE
                    } else {
                        btn_scroll_top?.visibility = View.GONE
                    }
                }
            }
        })
        btn_scroll_top?.setOnClickListener(this)
        // Initial page-1 request; attachView above must run first so results reach this view.
        videoPresenter.fetchVideoList(
            VideoListRequest(
                pageNumber,
                pageSize,
                classifyId,
                false
            )
        )
    }

    override fun onRequestError(code: String) {
        // Undoes the increment from onLoadMoreRequested so the retry asks for the same page; a
        // failed page 1 stays at 1.
        if (pageNumber > 1) pageNumber--
        refresh_layout?.run {
            finishRefresh()
            adapter?.loadMoreFail()
        }
    }


    override fun onResult(requestType: Int, response: IHttpResult<*>) {
        when (requestType) {
            // Only request type 1200 is handled; other results are ignored.
            1200 -> {
                val templateData = response.data as VideoListResponse
                // A page-1 result comes from the first load or a refresh, so earlier playable
                // items are dropped and the refresh spinner stops.
                if (pageNumber == 1) {
                    templateItems.clear()
                    refresh_layout?.run {
                        finishRefresh()
                    }
                }
                if (isNotEmptyList(templateData.videos)) {
                    // Only the first entry of videos is used. This local name shadows the field,
                    // so the title changes while the field keeps the intent's value.
                    val classifyName = templateData.videos[0].classifyName

                    if (isNotEmptyText(classifyName)) {
                        updateTitle(classifyName)
                    }
                    templateData.videos[0].videoTemplates.run {
                        if (isNotEmptyList(this)) {
                            if (pageNumber == 1) {
                                adapter?.setNewData(this)
                            } else {
                                adapter?.addData(this)
                            }
                            // For a page with types [1, 3, 5] the adapter gains three items but
                            // templateItems only two, which is why onItemClick looks items up by
                            // id.
                            forEach {
                                if (it.itemType == 1 || it.itemType == 5) {
                                    val templateItem = VideoTemplateItem()
                                    templateItem.exchangeByVideoItem(it)
                                    templateItems.add(templateItem)
                                }
                            }
                        }
                    }
                }
                // isHasNext decides whether load-more stays armed or shows its end state.
                if (templateData.isHasNext) {
                    adapter?.loadMoreComplete()
                } else {
                    adapter?.loadMoreEnd()
                }

            }

        }
    }

    /**
     * 条目点击事件
     */
    override fun onItemClick(view: View?, position: Int) {
        // Adapter positions include header views; subtracting them gives the data index, and a
        // negative result means a header was tapped.
        val index = position - adapter!!.headerLayoutCount
        if (index < 0) return
        val videoItem = adapter?.getItem(index)
        videoItem?.run {
            if (itemType == 1 || itemType == 5) {
                //点击第几个，就是从哪个开始播放
                val videoIndex = templateItems.indexOfFirst { it.templateId == id }
                // A null templateType is reported as 1.
                val vipType = this.templateType ?: 1
                val payType = this.templateLockType
                startPage(
                    Intent(this@VideoClassifyActivity, VideoDetailActivity::class.java).apply {
                        // The detail screen gets the whole playable list plus both the adapter
                        // index and the playable index.
                        putExtra(StringDecoder.decode("", ""), templateItems)
                        putExtra(StringDecoder.decode("", ""), 2)
                        putExtra(StringDecoder.decode("", ""), classifyName)
                        putExtra(StringDecoder.decode("", ""), index)
                        putExtra(StringDecoder.decode("", ""), videoIndex)
                    })
                // ==================================== 神策数据 ====================================

                SensorsReporter.trackCategoryClick(
                    id,
                    name,
                    classifyName,
                    vipType,
                    index,
                    payType,
                    2
                )
            } else if (itemType == 3) {
                // Type 3 items open the editor; any other type does nothing.
                openImageEditor(videoItem, index)
            }
        }
    }

    private fun openImageEditor(videoItem: VideoItem, position: Int) {
        startPage(Intent(this@VideoClassifyActivity, ImageEditActivity::class.java).apply {
            putExtra(StringDecoder.decode("", ""), videoItem.id)
            putExtra(StringDecoder.decode("", ""), videoItem.name)
            putExtra(StringDecoder.decode("", ""), videoItem.templateType)
            putExtra(StringDecoder.decode("", ""), 1)
            putExtra(StringDecoder.decode("", ""), classifyName)
            // The zero-based data index is sent as one-based.
            putExtra(StringDecoder.decode("", ""), position + 1)
        })
    }

    override fun onSignInResult(signInData: IHttpResultSignIn<*>) {

    }


    override fun onRefresh(refreshLayout: RefreshEvent) {
        // Results of this request go through the page-1 branch of onResult and replace the current
        // list.
        pageNumber = 1
        videoPresenter.fetchVideoList(
            VideoListRequest(
                pageNumber,
                pageSize,
                classifyId,
                false
            )
        )
    }

    override fun onClick(v: View?) {
        if (v?.id == com.ddxq.star.R.id.btn_scroll_top) {
            video_list?.scrollToPosition(0)
        }
    }

    override fun getActivityTitle(): String? {
        return getString(R.string.title_video_collection)
    }

    override fun getSensorTitle(): String? {
        return getString(R.string.sensor_title_category)
    }

    override fun onLoadMoreRequested() {
        // The page moves forward before the request is sent; onRequestError moves it back if the
        // request fails.
        pageNumber++
        videoPresenter.fetchVideoList(
            VideoListRequest(
                pageNumber,
                pageSize,
                classifyId,
                false
            )
        )
    }
}
