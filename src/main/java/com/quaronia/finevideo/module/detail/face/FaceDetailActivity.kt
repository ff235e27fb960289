/*
 * Shows a swipeable pager of face detail pages, with one fragment per image path from the launch
 * intent, opening at the given position. FaceDetailVM keeps the selected index, the category
 * string and the current path in templateId. The pager callbacks update these values. The current
 * path is broadcast on the event bus when scrolling stops and when the screen resumes. The
 * companion start method builds the intent that initData checks. A guide animation with a swipe
 * hint can be shown once, but only when the user is not on the last page.
 */
package com.quaronia.finevideo.module.detail.face

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityFaceDetailBinding
import com.quaronia.finevideo.module.adfocuseduser.wheel.ui.AdFocusedUserWheelActivity
import com.quaronia.finevideo.module.detail.face.vm.FaceDetailVM
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import unnamed.DownloadCache
import unnamed.AppEventBus as EventBus
import unnamed.EventMessage2
import unnamed.StringDecoder
import unnamed.ToastUtils2
import unnamed.TrackReporter

class FaceDetailActivity : BaseVBActivity<ActivityFaceDetailBinding, FaceDetailVM>() {

    companion object Launcher {
        @JvmField
        val EXTRA_POSITION = StringDecoder.decode("", "")
        @JvmField
        val EXTRA_CATEGORY = StringDecoder.decode("", "")
        @JvmField
        val EXTRA_LIST = StringDecoder.decode("", "")
        /**
         * Puts the position, the category and the path list into an explicit intent for this
         * activity.
         */
        fun start(context: Context, position: Int, category: String?, list: ArrayList<String>) {
            context.startActivity(
                Intent().apply {
                    putExtra(StringDecoder.decode("", ""), position)
                    putExtra(StringDecoder.decode("", ""), category)
                    putExtra(StringDecoder.decode("", ""), list)
                    setClass(context, FaceDetailActivity::class.java)
                }
            )
        }
    }

    private var pagerAdapter: FragmentPagerAdapter? = null

    override fun trackPageView() {
        super.trackPageView()
        TrackReporter.getTrackInfo()?.let {
            TrackReporter.reportEvent(StringDecoder.decode("", ""), it)
        }
    }

    override fun initData() {
        // A missing position reads as -1, so the range check below rejects it; for example,
        // position 5 with a 3-item list shows the error toast and leaves the pager without an
        // adapter.
        viewModel.selectedIndex = intent.getIntExtra(EXTRA_POSITION, -1)
        viewModel.previewUrl = intent.getStringExtra(EXTRA_CATEGORY).orEmpty()
        val list = intent.getSerializableExtra(EXTRA_LIST)
        if (list == null || list !is ArrayList<*> || list.isEmpty() || viewModel.selectedIndex < 0 || viewModel.selectedIndex >= list.size) {
            ToastUtils2.showResToast(R.string.toast_template_error, this)
            return
        }
        // The check above covers only the container type, and elements are used as strings from
        // here on.
        viewModel.faceImagePaths = list as ArrayList<String>
        pagerAdapter = FragmentPagerAdapter(supportFragmentManager)
        viewModel.faceImagePaths.forEach {
            pagerAdapter?.addFragment(FaceDetailFragment.newInstance(viewModel.previewUrl, it))
        }
        // templateId starts as the first path whatever selectedIndex is, and onPageSelected
        // overwrites it when a page is selected.
        viewModel.templateId = viewModel.faceImagePaths[0]
        with(binding.vpDetail) {
            // Keeps up to three pages on each side alive, so nearby fragments are not rebuilt
            // while swiping.
            offscreenPageLimit = 3
            adapter = pagerAdapter
            currentItem = viewModel.selectedIndex
        }
    }

    override fun initListener() {
        binding.ivEntranceWheel.setOnClickListener {
            AdFocusedUserWheelActivity.launch(this@FaceDetailActivity,
                StringDecoder.decode("", ""))
        }
        // The two flags make the last-page toast fire once per arrival. onPageSelected sets
        // reachedLastPage, an idle state on the last page sets settledOnLastPage, and the next
        // zero-offset scroll there shows the toast and clears reachedLastPage.
        binding.vpDetail.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Last page was selected
            private var reachedLastPage = false
            // Scrolling settled while on the last page
            private var settledOnLastPage = false
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // With 4 items, position 3 counts as the last page; an offset of 0 means no
                // partial page is showing.
                if (position >= viewModel.faceImagePaths.size - 1) {
                    if (positionOffset == 0f) {
                        if (reachedLastPage && settledOnLastPage) {
                            ToastUtils2.showTextToast(StringDecoder.decode("", ""), this@FaceDetailActivity)
                            reachedLastPage = false
                        }
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                reachedLastPage = position == viewModel.faceImagePaths.size - 1
                viewModel.selectedIndex = position
                if (position >= 0 && position < viewModel.faceImagePaths.size) {
                    viewModel.templateId = viewModel.faceImagePaths[position]
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        // Starting a drag on the last page posts nothing; on any other page, event
                        // 20001 is broadcast.
                        if (viewModel.selectedIndex >= viewModel.faceImagePaths.size - 1) {
                            return
                        }
                        EventBus.getInstance().post(EventMessage2(20001))
                    }
                    ViewPager.SCROLL_STATE_IDLE -> {
                        // Each idle state broadcasts the current templateId with event 20002, the
                        // same message onResume sends.
                        EventBus.getInstance().post(EventMessage2(20002, viewModel.templateId))
                        settledOnLastPage = (viewModel.selectedIndex == viewModel.faceImagePaths.size - 1)
                    }
                }
            }

        })
    }

    override fun onActivityResult(requestCode: Int, r: Int, data: Intent?) {
        super.onActivityResult(requestCode, r, data)
        // Forwards the result only to the fragment at selectedIndex.
        pagerAdapter?.getItem(viewModel.selectedIndex)?.onActivityResult(requestCode, r, data)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getInstance().post(EventMessage2(20002, viewModel.templateId))
    }

    /**
     * 显示引导动画
     */
    fun showGuideIfNeeded() {
        // Runs only while the stored flag is still true (it defaults to true) and a later page
        // exists; with 3 items, index 2 skips the guide. The flag is cleared before the guide is
        // shown, so later calls skip it.
        if (DownloadCache.getBoolean(StringDecoder.decode("", ""), true)
            && viewModel.selectedIndex >= 0 && viewModel.selectedIndex < viewModel.faceImagePaths.size - 1) {
            DownloadCache.putBoolean(StringDecoder.decode("", ""), false)
            binding.flGuide.visibility = View.VISIBLE
            // Tapping the overlay stops the hint and the animation and hides the overlay.
            binding.flGuide.setOnClickListener {
                binding.vpDetail.stopSwipeHint()
                binding.lavGuide.clearAnimation()
                binding.flGuide.visibility = View.GONE
            }
            binding.lavGuide.apply {
                imageAssetsFolder = StringDecoder.decode("", "")
                setAnimation(StringDecoder.decode("", ""))
            }
            binding.lavGuide.addAnimatorUpdateListener {
                // Hides the overlay by itself once the animation reaches its final frame.
                if (it.animatedFraction == 1f) {
                    binding.flGuide.visibility = View.GONE
                }
            }
            binding.lavGuide.playAnimation()
            // Starts the pager swipe hint 175 ms after the animation starts.
            binding.root.postDelayed( {binding.vpDetail.startSwipeHint() }, 175L)
        }
    }
}
