/*
 * Shows template videos in a banner that does not auto-loop, and opens the one on screen in
 * ImageMattingDetailActivity, reporting page views and clicks along the way. start packs four
 * strings into the Intent, and initData copies them into the view model. initData then wires the
 * banner, its page callback and the buttons, and asks the view model for the list.
 * observeViewModel collects mattingListState, hands each list to the banner and moves to its
 * middle page. The banner's page index is used as an index into that same list, so the two must
 * stay in step.
 */
package com.quaronia.finevideo.module.main.image_matting.gudie
import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityImageMattingGuideBinding

import com.quaronia.finevideo.module.detail.image_matting.ImageMattingDetailActivity
import com.quaronia.finevideo.module.main.image_matting.gudie.adapter.MattingAdapter
import com.quaronia.finevideo.module.main.image_matting.gudie.view.MattingGuideIndicator
import com.quaronia.finevideo.module.main.image_matting.gudie.vm.ImageMattingGuideVM
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import kotlinx.coroutines.launch
import unnamed.StringDecoder
import unnamed.TrackReporter

class ImageMattingGuideActivity :
    BaseVBActivity<ActivityImageMattingGuideBinding, ImageMattingGuideVM>() {

    companion object {
        @JvmField
        val EXTRA_PARAM_1: String = StringDecoder.decode("", "")
        @JvmField
        val EXTRA_PARAM_2: String = StringDecoder.decode("", "")
        @JvmField
        val EXTRA_PARAM_3: String = StringDecoder.decode("", "")
        @JvmField
        val EXTRA_PARAM_4: String = StringDecoder.decode("", "")

        fun start(context: Context, sortName: String, prevQueryStr: String, sortId: String, templateId: String) {
            val intent = Intent(context, ImageMattingGuideActivity::class.java)
            intent.putExtra(EXTRA_PARAM_1, sortName)
            intent.putExtra(EXTRA_PARAM_2, prevQueryStr)
            intent.putExtra(EXTRA_PARAM_3, sortId)
            intent.putExtra(EXTRA_PARAM_4, templateId)
            context.startActivity(intent)
        }
    }

    /**
     * One adapter serves the banner and the page callback; setSelectedPosition keeps its selected
     * mark on the page that is showing.
     */
    private val adapter = MattingAdapter()

    override fun initData() {
        // A missing extra becomes an empty string, so the view model setters never receive null.
        viewModel.setClassId(intent.getStringExtra(EXTRA_PARAM_1) ?: "")
        viewModel.setLastQuery(intent.getStringExtra(EXTRA_PARAM_2) ?: "")
        viewModel.setClassName(intent.getStringExtra(EXTRA_PARAM_3) ?: "")
        viewModel.setTemplateId(intent.getStringExtra(EXTRA_PARAM_4) ?: "")

        TrackReporter.trackPageView(StringDecoder.decode("", ""), "")
        val indicator = MattingGuideIndicator(this)
        binding.banner
            .setAutoLoop(false)
            .bindLifecycle(lifecycle)
            .setIndicator(indicator)
            .setAdapter(adapter)
            .start()

        // A tap on a banner page and a tap on tvMake both go through openCurrentItem, so both open
        // the page currently shown rather than a tapped position.
        binding.banner.setOnItemClickListener { _, _ ->
            openCurrentItem()
        }

        binding.banner.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                adapter.setSelectedPosition(position)
                viewModel.trackVideoItem(getCurrentVideoItem())
            }
        })
        binding.tvMake.setOnClickListener {
            openCurrentItem()
        }
        binding.ivBack.setOnClickListener {
            TrackReporter.trackClickEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""), null)
            finish()
        }
        // Loads the list for the class id just stored; the result reaches the banner through
        // mattingListState in observeViewModel.
        viewModel.getImageMattingClassIdList(viewModel.getClassId())
    }

    /**
     * Gives a transparent status bar with dark icons, taking the Flyme font colour from
     * image_matting_guide_bg.
     */
    override fun initImmersionBar() = ImmersionBar.with(this)
        .flymeOSStatusBarFontColor(R.color.image_matting_guide_bg)
        .statusBarDarkFont(true, 0.2f)
        .transparentStatusBar()
        .init()

    /**
     * Indexes mattingListState with the banner's current page, which throws if the list is empty
     * or shorter than that index; openCurrentItem checks for an empty list first for this reason.
     */
    private fun getCurrentVideoItem(): VideoItem {
        val videoItem = binding.banner.currentItem.let { index ->
            viewModel.mattingListState.value[index]
        }
        return videoItem
    }

    private fun openCurrentItem() {
        if (viewModel.mattingListState.value.isEmpty()) return
        var videoItem = getCurrentVideoItem()
        // An item with a null id is replaced by the next one, wrapping to the start. With 5 items
        // and the null one at index 4, 4+1=5 reaches the size, so index 0 is used. indexOf finds
        // the first equal item, and only one step is taken, so the replacement may also lack an
        // id.
        if (videoItem.id == null) {
            videoItem = viewModel.mattingListState.value.indexOf(videoItem).plus(1).let {
                if (it >= viewModel.mattingListState.value.size) 0 else it
            }.run {
                viewModel.mattingListState.value[this]
            }
        }
        //点击跳转
        TrackReporter.setTrackInfo(
            VideoEffectTrackInfo(
                videoItem.lockType,
                StringDecoder.decode("", ""),
                viewModel.getClassName(),
                videoItem.name ?: "",
                viewModel.getClassName() + "-" + videoItem.name,
                videoItem.id ?: "",
            )
        )
        // Opens the detail screen; the track info set just above is then read back by getTrackInfo
        // for the click report.
        ImageMattingDetailActivity.startWithExtras(
            this,
            viewModel.getLastQuery(),
            videoItem.id,
            viewModel.getClassId(),
            videoItem.coverUrl,
            videoItem.videoUrl,
            videoItem.uiJsonUrl,
            videoItem.extraJsonUrl
        )
        TrackReporter.trackButtonClick(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            null,
            null,
            TrackReporter.getTrackInfo()
        )
    }

    /**
     * Back presses go through ivBack's listener, so they are tracked the same way as the on-screen
     * back button before finish.
     */
    override fun handleBackPressed() {
        binding.ivBack.callOnClick()
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            launch {
                viewModel.mattingListState.collect { videoList ->
                    // 拿到视频列表
                    binding.banner.refreshData(videoList)
                    if (videoList.isNotEmpty()) {
                        // Middle page, rounded down: 5 items give 2, 4 items give 1.
                        val position = (videoList.size - 1) / 2
                        // The jump is posted so it runs after the banner handles refreshData,
                        // while trackVideoItem below runs at once with whatever page the banner
                        // reports at that moment.
                        binding.banner.post { binding.banner.setCurrentItem(position, false) }
                        viewModel.trackVideoItem(getCurrentVideoItem())
                    }
                }
            }
        }
    }
}
