/*
 * Keeps two views of the same pages. One is the adapter's rows. The other is templateItems, a
 * VideoTemplateItem copy of only the video rows (itemType 1 or 5), which the video detail pages
 * through. load sends page, size, classify id, shuffle flag and type; show then either resets both
 * lists (page 1) or appends, and posts event 20019, which a failed request also posts. Clicks
 * route by itemType to the video detail, the face-swap detail or a home-tab redirect, and all
 * requests are disposed together with the view.
 */
package com.quaronia.finevideo.ui.fragment

import com.quaronia.finevideo.module.detail.face.FaceDetailActivity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.module.detail.video.VideoDetailActivity
import com.quaronia.finevideo.module.main.main.bean.TemplateListTabItem
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.ui.adapter.VideoListAdapter
import com.quaronia.finevideo.ui.widget.VideoListItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import unnamed.ApiUrls
import unnamed.AppEventBus
import unnamed.DensityUtils
import unnamed.EventMessage2
import unnamed.RedirectEvent
import unnamed.StringDecoder
import unnamed.ResultCallback

/**
 * One classify's templates in a two-column grid, a page at a time: the next page loads as the list nears its end, and
 * [refreshData] starts over with a shuffled first page. A photo template opens the face-swap detail, a video template
 * the video detail, a tab link switches the home tab.
 */
class VideoListFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener, VideoListAdapter.OnItemClickListener {

    /**
     * Holds every request in flight; it is cleared in onDestroyView.
     */
    private val disposables = CompositeDisposable()
    private lateinit var adapter: VideoListAdapter
    /**
     * Holds only the video rows, in list order; the video detail receives indices into this list,
     * not adapter positions.
     */
    private val templateItems = ArrayList<VideoTemplateItem>()
    /**
     * The page the next request asks for; onLoadMoreRequested raises it before loading, and
     * refreshData resets it to 1.
     */
    private var page = 1

    private val classifyId get() = requireArguments().getString(ARG_CLASSIFY_ID).orEmpty()
    private val classifyName get() = requireArguments().getString(ARG_CLASSIFY_NAME).orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_video_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        // The refresh layout's pull-to-refresh and its own load-more are both off; paging comes
        // from the adapter's load-more instead.
        view.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false).setEnableLoadMore(false)
        val list = view.findViewById<RecyclerView>(R.id.video_list)
        list.layoutManager = GridLayoutManager(requireContext(), 2)
        val spacing = DensityUtils.dpToPx(16, requireContext())
        list.addItemDecoration(VideoListItemDecoration(spacing, spacing, spacing).apply {
            setTopSpacing(DensityUtils.dpToPx(4, requireContext()))
        })
        // The reported list type is 2 for an effect list and 1 otherwise; isEffect defaults to
        // true in newInstance.
        adapter = VideoListAdapter(R.layout.item_video_list, ArrayList(), classifyName, if (args.getBoolean(ARG_IS_EFFECT)) 2 else 1)
        adapter.setOnItemClickListener(this)
        adapter.bindToRecyclerView(list)
        adapter.setOnLoadMoreListener(this, list)
        // The first load is shuffled only when the fragment was created with isInit.
        load(shuffle = args.getBoolean(ARG_IS_INIT))
    }

    /** Starts the list over from a shuffled first page. */
    fun refreshData() {
        // Resetting page makes show treat the reply as page 1, so the rows are replaced rather
        // than appended.
        page = 1
        load(shuffle = true)
    }

    override fun onLoadMoreRequested() {
        page++
        load(shuffle = false)
    }

    private fun load(shuffle: Boolean) {
        val request = VideoListRequest(page, PAGE_SIZE, classifyId, false, if (shuffle) 1 else 0)
        request.type = requireArguments().getInt(ARG_TYPE)
        // page is captured now because a scroll or refresh may change it before the reply comes;
        // show uses the captured value to choose between replacing and appending.
        val requested = page
        disposables.add(RetrofitHelper.request(ApiUrls.videoListUrl, request, object : ResultCallback<HttpResult<VideoListResponse>>() {
            override fun onSuccess(result: HttpResult<VideoListResponse>) = show(requested, result.data)
        }, Consumer {
            // On failure the footer shows the load-more failure, and the same 20019 event as on
            // success is posted.
            adapter.loadMoreFail()
            AppEventBus.getDefault().post(EventMessage2(20019))
        }))
    }

    private fun show(requested: Int, data: VideoListResponse) {
        val items = data.videos.orEmpty().flatMap { it.videoTemplates.orEmpty() }
        // Page 1 clears templateItems together with the rows, so its indices start again in step
        // with the fresh list.
        if (requested == 1) {
            templateItems.clear()
            adapter.setNewData(items.toMutableList())
        } else {
            adapter.addData(items)
        }
        // Only video rows are copied; for example, a page with itemTypes 1, 3, 5 adds two entries,
        // from its first and third rows.
        items.filter { it.itemType == 1 || it.itemType == 5 }.forEach { item ->
            templateItems.add(VideoTemplateItem().apply { exchangeByVideoItem(item) })
        }
        // When isHasNext is false, loadMoreEnd stops further onLoadMoreRequested calls.
        if (data.isHasNext) adapter.loadMoreComplete() else adapter.loadMoreEnd()
        AppEventBus.getDefault().post(EventMessage2(20019))
    }

    override fun onItemClick(view: View?, position: Int) {
        // The adapter's click wrapper adds headerLayoutCount to the position, so it is subtracted
        // here; with no header the two are equal.
        val item = adapter.getItem(position - adapter.headerLayoutCount) ?: return
        when (item.itemType) {
            1, 5 -> openVideoDetail(item)
            3 -> openFaceDetail(item)
            45 -> redirect(item)
        }
    }

    private fun openVideoDetail(item: VideoItem) {
        // -1 if the template is not among the copied video rows.
        val index = templateItems.indexOfFirst { it.templateId == item.id }
        val intent = Intent(requireContext(), VideoDetailActivity::class.java)
        intent.putExtra(StringDecoder.decode("", ""), templateItems)
        intent.putExtra(StringDecoder.decode("", ""), classifyName)
        intent.putExtra(StringDecoder.decode("", ""), index)
        startActivity(intent)
    }

    /** The face-swap detail of the list's photo templates, opened at [item]. */
    private fun openFaceDetail(item: VideoItem) {
        // Ids are collected from every loaded row of type 3, so the face detail pages only through
        // photo templates; a null id becomes empty.
        val ids = adapter.data.filter { it.itemType == 3 }.mapTo(ArrayList()) { it.id.orEmpty() }
        // The index is taken within that id list; for example, the second photo row gives 1
        // whatever its place in the grid.
        FaceDetailActivity.start(requireContext(), ids.indexOf(item.id), classifyName, ids)
    }

    private fun redirect(item: VideoItem) {
        // Malformed JSON makes runCatching return null, and the click is then ignored.
        val target = runCatching { Gson().fromJson(item.redirectUrl, TemplateListTabItem::class.java) }.getOrNull() ?: return
        // Redirects only when the tab id is positive and the classify id is non-empty.
        if (target.tabId > 0 && target.classifyId.isNotEmpty()) {
            AppEventBus.getDefault().post(EventMessage2(10034, RedirectEvent(target.tabId, -1, target.classifyId)))
        }
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        /**
         * The public page size, sent with every request.
         */
        const val PAGE_SIZE = 20
        private const val ARG_CLASSIFY_ID = "classifyId"
        private const val ARG_CLASSIFY_NAME = "classifyName"
        private const val ARG_TYPE = "type"
        private const val ARG_IS_INIT = "isInit"
        private const val ARG_IS_EFFECT = "isEffect"

        /**
         * The list of the classify [classifyId] (of material [type]) at [position] of its tab bar; [isInit] shuffles its
         * first page, [isEffect] marks a special-effect list (else a play-way list).
         */
        fun newInstance(
            position: Int, classifyId: String, classifyName: String, type: Int, isInit: Boolean = false,
            hasClassifyUrl: Boolean = false, isEffect: Boolean = true, isSearch: Boolean = false
        ) = VideoListFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_CLASSIFY_ID, classifyId)
                putString(ARG_CLASSIFY_NAME, classifyName)
                putInt(ARG_TYPE, type)
                putBoolean(ARG_IS_INIT, isInit)
                putBoolean(ARG_IS_EFFECT, isEffect)
            }
        }
    }
}
