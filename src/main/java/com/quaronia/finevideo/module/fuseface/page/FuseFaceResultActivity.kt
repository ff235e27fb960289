/*
 * Shows the result of a face-fusion job and lets the user share it or browse recommended videos.
 * initData reads a url extra, stores it as viewModel.videoId and loads it into the result image;
 * the share buttons read that id, so they do nothing until it is set. initView wires the buttons
 * and observes the view model's recommend LiveData. Each response fills both the grid adapter and
 * templateItems, a filtered list that openDetailPage later sends to FuseFaceDetailActivity.
 * ItemClickHandler routes grid clicks back to openDetailPage, and some tracking runs only when
 * isFromHome was set by the intent.
 */
package com.quaronia.finevideo.module.fuseface.page

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityFuseFaceResultBinding
import com.quaronia.finevideo.module.fuseface.vm.FuseFaceResultVM
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.ui.activity.MainActivity
import com.quaronia.finevideo.ui.activity.SimpleActivity
import com.quaronia.finevideo.ui.adapter.VideoListAdapter
import com.quaronia.finevideo.ui.widget.VideoListItemDecoration
import unnamed.DensityUtils
import unnamed.SocialShareHelper
import unnamed.StringDecoder
import unnamed.TrackReporter

class FuseFaceResultActivity : BaseVBActivity<ActivityFuseFaceResultBinding, FuseFaceResultVM>() {
    /**
     * Backing list given to the adapter when it is built; later data arrives through setNewData
     * instead.
     */
    val videoItems = ArrayList<VideoItem>()
    var adapter: VideoListAdapter? = null
    /**
     * Read from the intent in initView; gates the home-button event and the page-view report.
     */
    var isFromHome = false
    /**
     * Holds only templates whose itemType is 1 or 3, rebuilt on each non-empty recommend response;
     * openDetailPage builds the detail list and start index from it.
     */
    var templateItems = ArrayList<VideoTemplateItem>()

    override fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(false)
            .statusBarColor(StringDecoder.decode("", ""))
            .fitsSystemWindows(true)
        immersionBar.init()
    }

    override fun initView() {
        isFromHome = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        binding.refreshLayout.setEnableRefresh(false)
        initRecyclerView()
        binding.ivCantFindCreation2.setOnClickListener {
            startActivity(Intent().apply {
                putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                setClass(this@FuseFaceResultActivity, SimpleActivity::class.java)
            })
        }
        binding.ivCallHome.setOnClickListener {
            AppContext.instance.backToActivity(MainActivity::class.java)
            // The event is sent only for launches that came from home.
            if (isFromHome) {
                TrackReporter.reportPageEvent(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    null,
                    "",
                    TrackReporter.getTrackInfo()
                )
            }
        }
        binding.ivBack.setOnClickListener { finish() }
        var tvExportSaveTip = binding.tvExportSaveTip
        val showSave = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        // When the intent flag is false or missing, the tip keeps the text from the layout.
        if (showSave) {
            tvExportSaveTip.setText(StringDecoder.decode("", ""))
        }
        binding.ivShareDouyin.setOnClickListener {
            // videoId is null until initData reads the url extra, so a click before then, or
            // without the extra, shares nothing.
            viewModel.videoId?.let { url ->
                shareVideo(2003, url)
            }
        }
        binding.ivShareKuaishou.setOnClickListener {
            viewModel.videoId?.let { url ->
                shareVideo(2004, url)
            }
        }
        binding.ivShareWechat.setOnClickListener {
            viewModel.videoId?.let { url ->
                shareVideo(2001, url)
            }
        }
        binding.ivSharePyq.setOnClickListener {
            viewModel.videoId?.let { url ->
                shareVideo(2002, url)
            }
        }
        binding.ivShareQq.setOnClickListener {
            viewModel.videoId?.let { url ->
                shareVideo(2005, url)
            }
        }
        // This button calls SocialShareHelper directly rather than going through shareVideo, so no
        // trackShare event is sent.
        binding.ivShareMore.setOnClickListener {
            viewModel.videoId?.let { url ->
                SocialShareHelper.shareFileWithPackage(
                    this@FuseFaceResultActivity,
                    url,
                    getString(R.string.text_share_video)
                )
            }
        }
        viewModel.getRecommendLiveData().observe(this) { response ->
            val videos = response.videos
            // On a null or empty list only the grid is hidden; templateItems and the adapter keep
            // their previous contents, and the title's visibility is left as it was.
            if (!videos.isNullOrEmpty()) {
                templateItems.clear()
                val templates = ArrayList<VideoItem>()
                videos.forEach { item ->
                    if (!item.videoTemplates.isNullOrEmpty()) {
                        item.videoTemplates.forEach { template ->
                            templates.add(template)
                            // Every template goes to the grid, but only types 1 and 3 go to
                            // templateItems; e.g. templates of types 1, 2 and 3 give the adapter
                            // three items and templateItems two.
                            if (template.itemType == 1
                                || template.itemType == 3
                            ) {
                                val videoItem = VideoTemplateItem()
                                videoItem.exchangeByVideoItem(template)
                                this@FuseFaceResultActivity.templateItems.add(videoItem)
                            }
                        }
                    }
                }
                adapter?.setNewData(templates)
                binding.tvRecommendTitle.visibility = View.VISIBLE
                binding.rvBottom.visibility = View.VISIBLE
            } else {
                binding.rvBottom.visibility = View.GONE
            }
        }
        if (isFromHome) {
            TrackReporter.reportPageView(StringDecoder.decode("", ""))
        }
    }

    // share: channel code of the clicked share button
    fun shareVideo(share: Int, url: String) {
        // Each listed code calls one SocialShareHelper method and then reports through trackShare;
        // any other code does nothing.
        when (share) {
            2001 -> {
                SocialShareHelper.shareImageFileToWechat(
                    this,
                    url,
                    getString(R.string.text_share_video)
                )
                trackShare(StringDecoder.decode("", ""))
            }

            2002 -> {
                SocialShareHelper.shareImageFileToWechat(
                    this,
                    url,
                    getString(R.string.text_share_video)
                )
                trackShare(StringDecoder.decode("", ""))
            }

            2003 -> {
                SocialShareHelper.shareImageFileToQq(
                    this,
                    url,
                    getString(R.string.text_share_video)
                )
                trackShare(StringDecoder.decode("", ""))
            }

            2004 -> {
                SocialShareHelper.sendImageFileToWeibo(
                    this,
                    url,
                    getString(R.string.text_share_video)
                )
                trackShare(StringDecoder.decode("", ""))
            }

            2005 -> {
                SocialShareHelper.shareImageFileToQq(
                    this,
                    url,
                    getString(R.string.text_share_video)
                )
                trackShare(StringDecoder.decode("", ""))
            }

            2007 -> {
                SocialShareHelper.shareImageFileToWeibo(
                    this,
                    url,
                    getString(R.string.text_share_video)
                )
                trackShare(StringDecoder.decode("", ""))
            }
        }
    }

    /**
     * The share is reported only when TrackReporter has current track info; with null info nothing
     * is sent.
     */
    fun trackShare(channel: String) {
        TrackReporter.getTrackInfo()?.let { trackInfo ->
            TrackReporter.reportShare(
                StringDecoder.decode("", ""), trackInfo, channel
            )
        }
    }

    override fun initData() {
        // takeIf with a null test acts as a plain null check here: a missing extra leaves videoId
        // null and the image unloaded.
        intent.getStringExtra(StringDecoder.decode("", "")).takeIf {
            it != null
        }?.let {
            viewModel.videoId = it
            Glide.with(this)
                .asBitmap()
                .load(it)
                .into(binding.ivResultCanvas)
        }
        // A missing category becomes an empty string, so loadRecommendVideos is called on every
        // initData.
        val category = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
        viewModel.loadRecommendVideos(category)
    }

    fun initRecyclerView() {
        // Two columns, with 16dp spacing from the decoration and 4dp at the top.
        binding.rvBottom.layoutManager = GridLayoutManager(this, 2)
        val dp16 = DensityUtils.dp2px(16, this)
        val decoration = VideoListItemDecoration(dp16, dp16, dp16)
        decoration.setTopSpacing(DensityUtils.dp2px(4, this))
        binding.rvBottom.addItemDecoration(decoration)
        binding.rvBottom.setHasFixedSize(true)
        // With nested scrolling off, the grid does not pass its scroll events to a parent.
        binding.rvBottom.setNestedScrollingEnabled(false)
        adapter = VideoListAdapter(
            R.layout.item_video_list,
            videoItems,
            StringDecoder.decode("", ""),
            1
        )
        adapter?.isShowZan = true
        adapter?.bindToRecyclerView(binding.rvBottom)
        // adapter was assigned just above, so the !! cannot fail here.
        adapter?.setOnItemClickListener(ItemClickHandler(adapter!!, this))
    }

    class ItemClickHandler(
        private val adapter: VideoListAdapter,
        private val activity: FuseFaceResultActivity
    ) : VideoListAdapter.OnItemClickListener {
        override fun onItemClick(view: View?, position: Int) {
            // Positions past the last index are ignored instead of throwing.
            if (position <= adapter.data.lastIndex) {
                activity.openDetailPage(adapter.data[position])
            }
        }
    }

    fun openDetailPage(item: VideoItem) {
        // Ad-type entries are left out of the list sent to the detail page.
        val newList = ArrayList<VideoTemplateItem>().apply {
            templateItems.forEach {
                if (!it.isAdItemType) {
                    add(it)
                }
            }
        }
        val currentClickId = item.id
        var pageIndex = -1
        // pageIndex is the first index in templateItems whose templateId equals the clicked item's
        // id, or -1 if there is none; e.g. ids 7, 9 and 12 with a click on 9 give 1.
        for ((index, video) in templateItems.withIndex()) {
            if (video.templateId == currentClickId) {
                pageIndex = index
                break
            }
        }
        startActivity(Intent().apply {
            putExtra(StringDecoder.decode("", ""), newList)
            putExtra(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            putExtra(StringDecoder.decode("", ""), pageIndex)
            setClass(this@FuseFaceResultActivity, FuseFaceDetailActivity::class.java)
        })
        // The click is reported after the detail page is started, with track info built from the
        // clicked VideoItem.
        TrackReporter.reportTrack(
            VideoEffectTrackInfo.fromVideoItemFace(
                item,
                StringDecoder.decode("", ""),
                false
            )
        )
    }
}
