/*
 * Shows a swipeable pager of AI effect categories passed to start, one fragment per item, opening
 * on the page whose index arrives as actionType. initData fills the view model from the intent and
 * builds the pager. The page listener then keeps viewModel.actionType, selectedItem, trackInfo and
 * the toolbar title in step with the shown page. That index also routes activity results to the
 * current fragment, and trackInfo is reported when the toolbar back button is tapped.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityAiEffectPreviewDetailBinding
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectTrackInfo
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.fragment.AIEffectPreviewDetailFragment
import com.quaronia.finevideo.vm.AIEffectPreviewDetailVM
import unnamed.DownloadCache
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ToastUtils2
import unnamed.TrackReporter
import unnamed.UserSessionManager
import unnamed.ViewUtils

class AIEffectPreviewDetailActivity :
    BaseVBActivity<ActivityAiEffectPreviewDetailBinding, AIEffectPreviewDetailVM>() {

    companion object Launcher {
        @JvmField
        val EXTRA_ITEMS: String = StringDecoder.decode("", "")

        @JvmField
        val EXTRA_INDEX: String = StringDecoder.decode("", "")

        /**
         * actionType is stored under EXTRA_INDEX and later read as the page to open first, so it
         * must be a valid index into items.
         */
        fun start(
            activity: Context,
            items: ArrayList<AIEffectClassifyInfoItem>,
            actionType: Int
        ) {
            val intent = Intent()
            intent.putParcelableArrayListExtra(EXTRA_ITEMS, items)
            intent.putExtra(EXTRA_INDEX, actionType)
            intent.setClass(activity, AIEffectPreviewDetailActivity::class.java)
            activity.startActivity(intent)
        }
    }

    private var pagerAdapter: FragmentPagerAdapter? = null

    override fun initData() {
        UserSessionManager.markPopupShown()
        viewModel.classifyList = intent.getParcelableArrayListExtra(EXTRA_ITEMS)
        viewModel.actionType = intent.getIntExtra(EXTRA_INDEX, 0)
        // With a null or empty list a toast is posted to the root view and setup stops, leaving
        // pagerAdapter null and the pager without an adapter.
        if (viewModel.classifyList.isNullOrEmpty()) {
            binding.root.post {
                ToastUtils2.show(getString(R.string.toast_template_error), this)
            }
            return
        }

        viewModel.items = viewModel.classifyList?.toMutableList() ?: ArrayList()
        // Indexes items with actionType directly, so the passed index must lie between 0 and
        // items.size - 1.
        setToolbarTitle(viewModel.items[viewModel.actionType].name)
        ViewUtils.applyStatusBarPadding(this, binding.tbToolbar, false)
        pagerAdapter = FragmentPagerAdapter(supportFragmentManager)
        viewModel.items.forEach {
            val tabName = it.name
            pagerAdapter?.addFragment(AIEffectPreviewDetailFragment.newInstance(it), tabName)
        }
        // The listener and adapter are set before setCurrentItem, so the page change to actionType
        // reaches pageChangeListener.
        binding.vpTemplateDetail.apply {
            // Keeps up to three pages on each side of the current one alive instead of rebuilding
            // their fragments.
            offscreenPageLimit = 3
            adapter = pagerAdapter
            setOnPageChangeListener(pageChangeListener)
            overScrollMode = View.OVER_SCROLL_NEVER
        }.setCurrentItem(viewModel.actionType)

    }


    override fun initView() {
        setSupportActionBar(binding.tbToolbar)
        binding.tbToolbar.setNavigationOnClickListener {
            // 上报点击返回
            val info = viewModel.trackInfo
            // Reports whatever trackInfo the last page selection stored, then closes the activity.
            TrackReporter.trackEvent(
                StringDecoder.decode("", ""),
                VideoEffectTrackInfo.fromAIEffectTrack(info), null
            )
            finish()
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    fun setToolbarTitle(s: String?) {
        // Looks up the title view inside the toolbar; if it is missing the title is silently not
        // set.
        binding.tbToolbar.findViewById<TextView>(com.ddxq.star.R.id.tv_toolbar_title)?.let {
            it.text = s
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Targets the fragment at actionType, which onPageSelected keeps equal to the shown page;
        // a fragment not added or already detached gets nothing.
        val currentFragment = pagerAdapter?.getItem(viewModel.actionType)
        if (currentFragment != null && currentFragment.isAdded && !currentFragment
                .isDetached
        ) {
            currentFragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        // Set when the last page is selected; cleared after the end-of-list toast so it shows once
        // per arrival.
        private var isLastPage = false
        // Updated only when scrolling settles, so it is still false during the settle that first
        // lands on the last page.
        private var isAtLastPage = false
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // Fires only after the user has settled on the last page and scrolls again at zero
            // offset; with 3 items that means position 2 with both flags true.
            if (position >= viewModel.items.size - 1 && positionOffset == 0F && isLastPage && isAtLastPage) {
                //提示
                ToastUtils2.show(
                    StringDecoder.decode("", ""),
                    this@AIEffectPreviewDetailActivity
                )
                isLastPage = false
            }
        }

        override fun onPageSelected(position: Int) {
            isLastPage = position == viewModel.items.size - 1
            // The range check keeps an out-of-range position from touching items or changing
            // actionType.
            if (position >= 0 && position < viewModel.items.size) {
                viewModel.actionType = position
                viewModel.selectedItem = viewModel.items[position]

                // With actionKey "a" and item name "b" the event name is "a-b"; an empty name
                // leaves just "a".
                val effectClickEventName = if (StringUtils2.isNotEmpty(viewModel.selectedItem?.name)) {
                    "${viewModel.actionKey}-${viewModel.selectedItem?.name}"
                } else {
                    viewModel.actionKey
                }
                // A missing lock type falls back to 0 and a missing name to an empty string.
                viewModel.trackInfo = AIEffectTrackInfo(
                    viewModel.selectedItem?.lockType ?: 0,
                    effectClickEventName,
                    viewModel.actionKey,
                    viewModel.selectedItem?.name ?: ""
                )
                setToolbarTitle(viewModel.selectedItem?.name ?: "")


            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Records whether the scroll came to rest on the last page, which the toast check
                // in onPageScrolled needs.
                isAtLastPage = viewModel.actionType == viewModel.items.size - 1
            }
        }

    }

    fun showGuideIfNeeded() {
        // Plays only while the stored flag is still true and a next page exists to swipe to, so
        // the last page never shows the guide.
        if (DownloadCache.getBoolean(StringDecoder.decode("", ""), true) && viewModel.actionType >= 0 && viewModel.actionType < viewModel
                .items.size - 1
        ) {
            // Clears the flag before playing, so the guide shows at most once even if it is
            // dismissed early.
            DownloadCache.putBoolean(StringDecoder.decode("", ""), false)
            binding.flGuide.visibility = View.VISIBLE
            // Tapping the overlay stops the swipe hint and hides the guide before the animation
            // ends.
            binding.flGuide.setOnClickListener {
                binding.vpTemplateDetail.stopSwipeHint()

                binding.lavGuide.clearAnimation()
                binding.flGuide.visibility = View.GONE
            }
            binding.lavGuide.imageAssetsFolder = StringDecoder.decode("", "")
            binding.lavGuide.setAnimation(StringDecoder.decode("", ""))
            // Hides the overlay when the animation reaches its final frame.
            binding.lavGuide.addAnimatorUpdateListener { animation ->
                if (animation.animatedFraction == 1F) {
                    binding.flGuide.visibility = View.GONE
                }
            }
            binding.lavGuide.playAnimation()
            // The pager's swipe hint starts 175 ms after the guide animation begins.
            binding.root.postDelayed({
                binding.vpTemplateDetail.startSwipeHint()
            }, 175L)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reports the page event only when TrackReporter holds track info, and only after the base
        // teardown has run.
        val trackData = TrackReporter.getTrackInfo()
        if (trackData != null) {
            TrackReporter.trackPageEvent(StringDecoder.decode("", ""), trackData)
        }
    }
}
