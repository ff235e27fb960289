/*
 * Shows a paged, staggered list of templates for one classify id, fed by ImageMattingListVM, and
 * routes taps on its cards. initView wires the adapter's load-more callback to bump the view-model
 * page and reload. The observer then uses that page number to choose between replacing and
 * appending data. On the first page of the tab built with position 0, it waits for layout and
 * posts the first card's screen bounds and cover on the app event bus. The arguments must be set
 * through newInstance before initView reads them.
 */
package com.quaronia.finevideo.module.main.image_matting
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentImageMattingListBinding


import com.quaronia.finevideo.module.detail.image_matting.ImageMattingDetailActivity
import com.quaronia.finevideo.module.main.image_matting.adapter.ImageMattingListAdapter
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingGuidePosition
import com.quaronia.finevideo.module.main.image_matting.gudie.ImageMattingGuideActivity
import com.quaronia.finevideo.module.main.image_matting.vm.ImageMattingListVM
import com.quaronia.finevideo.module.main.main.bean.TemplateListTabItem
import com.quaronia.finevideo.module.main.main.vm.MainVM
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.ui.widget.StaggeredItemDecoration
import unnamed.AppEventBus
import unnamed.DensityUtils
import unnamed.DownloadCache
import unnamed.EventMessage2
import unnamed.RedirectEvent
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.TrackReporter

import unnamed.DensityUtils as DpConverter

class ImageMattingListFragment : BaseVBFragment<FragmentImageMattingListBinding, ImageMattingListVM>(),
    BaseQuickAdapter.OnItemClickListener {
    /**
     * Created in initView; it stays null until then, hence the safe calls.
     */
    private var adapter: ImageMattingListAdapter? = null
    override fun initView(savedInstanceState: Bundle?) {
        val classId = arguments?.getString(StringDecoder.decode("", "")) ?: ""
        val templateName = arguments?.getString(StringDecoder.decode("", "")) ?: ""
        // The default of -1 applies when no position was stored, so the first-card event below is
        // skipped.
        val templatePosition: Int? = arguments?.getInt(ARG_POSITION,-1)
        viewModel.keyword = templateName
        adapter = ImageMattingListAdapter(mutableListOf(), viewModel.keyword)
        adapter?.onItemClickListener = this
        adapter?.setOnLoadMoreListener(
            {
                // The page is raised before loading, so the observer sees page > 1 and appends
                // instead of replacing the list.
                viewModel.page += 1
                viewModel.loadClassIds(classId)
            }, binding.rvList
        )
        adapter?.setEnableLoadMore(true)
        // Starts the load-more callback when 15 items remain below the visible area, not only at
        // the very end.
        adapter?.setPreLoadNumber(15)
        with(StaggeredItemDecoration(resources.getDimension(R.dimen.dist_10).toInt(), resources.getDimension(R.dimen.dist_12).toInt(), resources.getDimension(R.dimen.dist_12).toInt())) {
            this.setBottomSpacing(DpConverter.dp(4F))
            binding.rvList.addItemDecoration(this)
        }
        binding.rvList.adapter = adapter
        // Every result is one page. A page counts as a follow-up only when page > 1, so the first
        // load goes through setNewData and notifyMainTabOnce.
        viewModel.videoListLiveData.observe(this) { template ->
            val isLoadMore = viewModel.page > 1
            if (isLoadMore) {
                adapter?.addData(template)
            } else {
                adapter?.setNewData(template)
                notifyMainTabOnce()
            }
            // A full page (size >= pageSize) means more may exist. A short page, for example 7
            // items with pageSize 20, ends load-more with true, so further scroll-end callbacks
            // stop.
            if (template.size >= viewModel.pageSize) {
                adapter?.loadMoreComplete()
            } else {
                adapter?.loadMoreEnd(true)
            }
            // Runs only on the first page of the position-0 tab, and only while the stored flag is
            // still false.
            if (!isLoadMore && templatePosition==0
                && !DownloadCache.getBoolean(StringDecoder.decode("", ""), false)) {
                // 发送第一个条目的位置和封面
                binding.rvList.postDelayed({
                    // The one-second delay lets RecyclerView lay out the first child. With no
                    // children, template[0] is never read.
                    if (binding.rvList.childCount <= 0) return@postDelayed
                    val view: View? = binding.rvList.getChildAt(0)
                    view?.let {
                        val it2 = template[0]
                        var coverUrl = ""
                        if (StringUtils2.isNotEmpty(it2.coverGifUrl)) {
                            coverUrl = it2.coverGifUrl!!
                        } else {
                            coverUrl = it2.coverUrl ?: ""
                        }
                        // Widens the measured card by 8 dp on each side. For example, if dp2px
                        // returns 32 for 16, a 300px-wide child reports 332.
                        val width =
                            it.measuredWidth + DensityUtils.dp2px(
                                8 * 2,
                                AppContext.instance
                            )
                        val height =
                            it.measuredHeight + DensityUtils.dp2px(
                                8 * 2,
                                AppContext.instance
                            )
                        val location = IntArray(2)
                        it.getLocationOnScreen(location)
                        // Moves the on-screen corner up and left by 8 dp, so the box stays centred
                        // on the card. For example, x 100 becomes 84 if dp2px returns 16 for 8.
                        val x =
                            location[0] - DensityUtils.dp2px(8, AppContext.instance)
                        val y =
                            location[1] - DensityUtils.dp2px(8, AppContext.instance)
                        val ringAdId = it2.ringAdId ?: ""
                        val templateName = it2.name ?: ""
                        val cover = if (StringUtils2.isNotEmpty(it2.coverGifUrl)) it2.coverGifUrl!! else it2.coverUrl ?: ""
                        // Posts event 10035 carrying bounds, cover, ring ad id and name. The
                        // listener is outside this class.
                        AppEventBus.getDefault().post(
                            EventMessage2(
                                10035,
                                ImageMattingGuidePosition(x,y,width,height,coverUrl,"",ringAdId,templateName,cover)
                            )
                        )
                    }

                }, 1000L)
            }
        }
        // Starts the first load; later pages come from the load-more callback.
        viewModel.loadClassIds(classId)
    }


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentImageMattingListBinding {
        return FragmentImageMattingListBinding.inflate(inflater)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


    /**
     * 只通知一次主Tab
     */
    fun notifyMainTabOnce() {
        // The flag lives in the view model, so markTabShown(14) runs at most once for this view
        // model.
        if(viewModel.isShowMainTabPop){
            return
        }
        viewModel.isShowMainTabPop = true
        getActivityViewModel(MainVM::class.java).markTabShown(14)
    }

    /**
     * The item's redirectUrl is parsed as JSON into a TemplateListTabItem. A parse exception is
     * printed and swallowed, which leaves tabItem null so nothing is posted.
     */
    fun  handleTemplateRedirect(item: VideoItem){
        var tabItem: TemplateListTabItem? = null
        try {
            tabItem = Gson().fromJson(item.redirectUrl, TemplateListTabItem::class.java)
        }catch (e: Exception){
            e.printStackTrace()
        }
        tabItem?.let { tab->
            if(tab.tabId > 0&& StringUtils2.isNotEmpty(tab.classifyId)){
                // Posts event 10034 with a RedirectEvent only when tabId is positive and
                // classifyId is non-empty. The middle argument is fixed at -1.
                val redirectEvent = RedirectEvent(tab.tabId, -1, tab.classifyId)
                AppEventBus.getDefault().post(
                    EventMessage2(
                        10034,
                        redirectEvent
                    )
                )
            }

        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Bad positions and foreign adapters are ignored before getItem is called.
        if (adapter !is ImageMattingListAdapter || position < 0 || position >= adapter.itemCount) return
        val item = adapter.getItem(position) ?: return
        // videoType 2 is checked first, so such an item opens the guide activity even if its
        // itemType is the banner type.
        if (item.videoType == 2) {
            var coverUrl = ""
            if (StringUtils2.isNotEmpty(item.coverGifUrl)) {
                coverUrl = item.coverGifUrl!!
            } else {
                coverUrl = item.coverUrl ?: ""
            }
            ImageMattingGuideActivity.start(
                requireActivity(),
                item.ringAdId.toString(),
                item.name.toString(),
                viewModel.keyword,
                coverUrl
            )
            TrackReporter.reportClick(StringDecoder.decode("", ""))
        }else if(item.itemType == ImageMattingListAdapter.TYPE_BANNER){
            handleTemplateRedirect(item)
        }else{
            // The classify id is re-read from the arguments rather than kept from initView.
            val cId = arguments?.getString(StringDecoder.decode("", "")) ?: ""
            ImageMattingDetailActivity.startWithExtras(
                requireActivity(),
                viewModel.keyword,
                item.id, cId,
                item.coverUrl,
                item.videoUrl,
                item.uiJsonUrl,
                item.extraJsonUrl
            )
            // Track info is stored first, then read back and reported. If getTrackInfo returns
            // null, no report is sent.
            TrackReporter.setTrackInfo(
                VideoEffectTrackInfo.fromVideoItemWithType(item, viewModel.keyword, StringDecoder.decode("", ""))
            )
            TrackReporter.getTrackInfo()?.let { event ->
                TrackReporter.report(StringDecoder.decode("", ""), event)
            }
        }
    }


    companion object {
        @JvmField
        val  ARG_POSITION = StringDecoder.decode("", "")

        /**
         * Packs the classify id, tab name and position into the arguments that initView later
         * reads.
         */
        fun newInstance(
            classifyId: String,
            tabName: String,
            position: Int
        ): ImageMattingListFragment {
            val bundle = Bundle()
            bundle.putString(StringDecoder.decode("", ""), classifyId)
            bundle.putString(StringDecoder.decode("", ""), tabName)
            bundle.putInt(StringDecoder.decode("", ""), position)
            val fragment = ImageMattingListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
