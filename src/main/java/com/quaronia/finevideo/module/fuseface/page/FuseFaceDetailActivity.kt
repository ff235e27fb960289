/*
 * Shows a swipeable pager of template detail pages, one fragment per template from the launching
 * intent, opening at the index the intent gives. On each page selection it updates the toolbar
 * title and restarts a delayed "next template" hint animation. It also fetches details for the
 * neighbouring pages, or reuses cached ones. Every loaded detail comes back through the view
 * model's LiveData and is routed by template id to the previous, next or current slot. There it is
 * cached by page index and handed to the matching fragment once that fragment has a view.
 */
package com.quaronia.finevideo.module.fuseface.page

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.LongSparseArray
import android.view.View
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityFuseFaceDetailBinding
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.fuseface.vm.FuseFaceDetailActivityVM
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import unnamed.DownloadCache
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.TrackReporter
import unnamed.ToastUtils2
import unnamed.ViewUtils

class FuseFaceDetailActivity : BaseVBActivity<ActivityFuseFaceDetailBinding, FuseFaceDetailActivityVM>() {

    /**
     * Stays null when the intent fails validation, so every lookup goes through ?. and yields null
     * in that case.
     */
    private var fragmentAdapter: FragmentPagerAdapter? = null

    // Index of the template currently shown
    private var currentIndex = 0

    /**
     * Set only when a loaded detail's id matches currentTemplateId in onDetailLoaded.
     */
    private var currentDetail: VideoDetailResponse? = null
    private var currentTemplateId: String? = null

    /**
     * Neighbour slots; onDetailLoaded matches incoming details against these ids, and they are
     * cleared when the current page has no neighbour on that side.
     */
    private var prevDetail: VideoDetailResponse? = null
    private var prevTemplateId: String? = null

    private var nextDetail: VideoDetailResponse? = null
    private var nextTemplateId: String? = null

    private var source: String? = null

    /**
     * When true, showGuide returns without showing the guide.
     */
    private var guideShown = false

    /**
     * Empty until the intent passes validation, so the size and range checks elsewhere fail
     * harmlessly on a bad launch.
     */
    private var templateItems = arrayListOf<VideoTemplateItem>()

    // Loaded details, keyed by page index
    private var detailCache = LongSparseArray<VideoDetailResponse>()

    /**
     * Stays -1 when the intent has no such extra; it is passed unchanged to each fragment.
     */
    private var sourceType: Int = -1

    override fun initData() {
        // The -1 default makes a missing index fail the range check below.
        currentIndex = intent.getIntExtra(StringDecoder.decode("", ""), -1)
        sourceType = intent.getIntExtra(StringDecoder.decode("", ""), -1)
        source = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
        val serializableExtra = intent.getSerializableExtra(StringDecoder.decode("", ""))
        // Rejects a missing, non-list or empty extra and an out-of-range index; for example, 3
        // items with index 3 fails. The toast is posted to the root view so it runs after the view
        // is attached, and no adapter is created.
        if (serializableExtra == null || serializableExtra !is ArrayList<*> || serializableExtra.isEmpty() || currentIndex < 0 || currentIndex >= serializableExtra.size) {
            binding.root.post {
                showTemplateError()
            }
            return
        }
        @Suppress("UNCHECKED_CAST")
        this.templateItems = serializableExtra as ArrayList<VideoTemplateItem>
        // Seeded here so a detail for the starting page can be matched before any page change.
        currentTemplateId = templateItems[currentIndex].templateId
        setToolbarTitle(templateItems[currentIndex].templateName)
        ViewUtils.applyStatusBarPadding(this, binding.tbToolbar, false)
        // One detail page per template
        val fragmentManager = supportFragmentManager
        // Each fragment starts with only its template id and a null detail; the loaded detail is
        // pushed to it later.
        fragmentAdapter = FragmentPagerAdapter(fragmentManager).apply {
            templateItems.forEachIndexed { index, video ->
                addFragment(FuseFaceDetailFragment.newInstance(source, sourceType, index).apply {
                    setDetailOrId(video.templateId, null)
                }, video.templateName.orEmpty())
            }
        }
        binding.vpTemplateDetail.apply {
            // Keeps up to three pages on each side alive, so neighbours usually still have views
            // when their preloaded detail arrives.
            offscreenPageLimit = 3
            adapter = fragmentAdapter
            overScrollMode = View.OVER_SCROLL_NEVER
            setOnPageChangeListener(pageChangeListener)
            // The listener is attached before this call, so a jump to a nonzero start index goes
            // through onPageSelected.
            setCurrentItem(currentIndex)
        }
    }

    /**
     * Detects a drag past the last page using two flags: last page selected, and scrolling settled
     * on it. The toast fires once, then isLastSelected is cleared, so it repeats only after the
     * last page is selected again.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        private var isSettledOnLast = false
        private var isLastSelected = false

        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Read after onPageSelected has already moved currentIndex, so it reflects the
                // page the pager came to rest on.
                isSettledOnLast = currentIndex == templateItems.size - 1
            }
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // Trying to scroll past the last template
            if (position >= templateItems.size - 1 && positionOffset == 0f && isLastSelected && isSettledOnLast) {
                ToastUtils2.show(StringDecoder.decode("", ""), this@FuseFaceDetailActivity)
                isLastSelected = false
            }
        }

        override fun onPageSelected(position: Int) {
            isLastSelected = position == templateItems.size - 1
            if (position !in templateItems.indices) {
                return
            }
            val templateName = templateItems[position].templateName
            currentTemplateId = templateItems[position].templateId
            currentIndex = position
            setToolbarTitle(templateName)
            val cachedDetail = detailCache[currentIndex.toLong()]
            // For every page but the last, loads a looping hint animation and restarts a 6 second
            // timer. Removing pending messages first keeps a single timer, so quick swipes push
            // the hint to 6 seconds after the latest selection.
            if(position < templateItems.size - 1){
                binding.lavNextTemplate.isVisible = true
                binding.lavNextTemplate.imageAssetsFolder = StringDecoder.decode("", "")
                binding.lavNextTemplate.setAnimation(StringDecoder.decode("", ""))
                binding.lavNextTemplate.repeatCount = ValueAnimator.INFINITE
                handler.removeMessages(nextMessageWhat)
                handler.sendEmptyMessageDelayed(nextMessageWhat, 6000)
            }else{
                // isInvisible keeps the view's layout space, unlike hiding it with isVisible.
                binding.lavNextTemplate.isInvisible = true
                handler.removeMessages(nextMessageWhat)
            }
            // Preload the previous template
            val prevIndex = position - 1
            // At position 0 prevIndex is -1, so the previous slots are cleared and no incoming
            // detail can be routed there.
            if (prevIndex >= 0) {
                prevTemplateId = templateItems[prevIndex].templateId
                // A cached detail is applied at once; otherwise the request's reply comes back
                // through the LiveData to onDetailLoaded, which matches it by prevTemplateId.
                val cachePrevDetail = getCachedDetail(prevIndex)
                if (cachePrevDetail != null) {
                    prevDetail = cachePrevDetail
                    onPrevDetailLoaded(cachePrevDetail)
                } else if (StringUtils2.isNotEmpty(prevTemplateId)) {
                    viewModel.loadVideoDetail(prevTemplateId)
                }
            } else {
                prevTemplateId = null
                prevDetail = null
            }
            // Preload the next template
            val nextIndex = position + 1
            if (nextIndex < templateItems.size) {
                nextTemplateId = templateItems[nextIndex].templateId
                val cacheNextDetail = getCachedDetail(nextIndex)
                if (cacheNextDetail != null) {
                    nextDetail = cacheNextDetail
                    onNextDetailLoaded(cacheNextDetail)
                } else if (StringUtils2.isNotEmpty(nextTemplateId)) {
                    viewModel.loadVideoDetail(nextTemplateId)
                }
            } else {
                nextTemplateId = null
                nextDetail = null
            }

        }
    }

    private fun setToolbarTitle(name: String) {
        // Looks the title view up inside the toolbar and does nothing if it is absent.
        binding.tbToolbar.findViewById<TextView>(com.ddxq.star.R.id.tv_toolbar_title)?.text = name
    }

    override fun initListener() {
        setSupportActionBar(binding.tbToolbar)
        binding.tbToolbar.setNavigationOnClickListener {
            onBackClick(it)
        }
        // Previous, next and current requests all share this one stream, so onDetailLoaded tells
        // them apart only by template id.
        viewModel.getVideoDetailLiveData().observe(this) {
            onDetailLoaded(it)
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true)
            .transparentStatusBar().keyboardEnable(true).init()
    }

    /**
     * Routes a loaded detail to the previous, next or current page.
     */
    private fun onDetailLoaded(detail: VideoDetailResponse) {
        // The checks run in this order, so when the same id fills more than one slot, the previous
        // slot wins, then the next, and the current page is left unchanged.
        if (detail.videoTemplateId == prevTemplateId) {
            prevDetail = detail
            prevTemplateId = detail.videoTemplateId
            onPrevDetailLoaded(detail)
        } else if (detail.videoTemplateId == nextTemplateId) {
            nextDetail = detail
            nextTemplateId = detail.videoTemplateId
            onNextDetailLoaded(detail)
        } else if (detail.videoTemplateId == currentTemplateId) {
            currentDetail = detail
            currentTemplateId = detail.videoTemplateId
            // Guards the failed-intent case, where templateItems is empty.
            if (currentIndex < 0 || currentIndex >= templateItems.size) return
            // Falls back to the app name when the detail's name is empty.
            val templateName = if (StringUtils2.isEmpty(detail.name)) getString(R.string.app_name) else detail.name
            setToolbarTitle(templateName)
            putCachedDetail(currentIndex, detail)
            // The detail is cached before this point, so it survives even when the fragment has no
            // view yet.
            val currentFragment = fragmentAdapter?.getItem(currentIndex)
            // Only hand the detail over once the fragment's view is ready
            if (currentFragment is FuseFaceDetailFragment && currentFragment.isAdded && (currentFragment.view != null)) {
                currentFragment.setDetailOrId(currentTemplateId, currentDetail)
            }

            // Same hint logic as onPageSelected, so the 6 second timer also restarts when the
            // current page's detail arrives.
            if(currentIndex < templateItems.size - 1){
                binding.lavNextTemplate.isVisible = true
                binding.lavNextTemplate.imageAssetsFolder = StringDecoder.decode("", "")
                binding.lavNextTemplate.setAnimation(StringDecoder.decode("", ""))
                binding.lavNextTemplate.repeatCount = ValueAnimator.INFINITE
                handler.removeMessages(nextMessageWhat)
                handler.sendEmptyMessageDelayed(nextMessageWhat, 6000)
            }else{
                binding.lavNextTemplate.isInvisible = true
                handler.removeMessages(nextMessageWhat)
            }
        }
    }

    private fun putCachedDetail(index: Int, detail: VideoDetailResponse) {
        detailCache.put(index.toLong(), detail)
    }

    /**
     * Returns null for an index that was never stored.
     */
    private fun getCachedDetail(index: Int) = if (detailCache.indexOfKey(index.toLong()) >= 0) {
        detailCache[index.toLong()]
    } else {
        null
    }

    private fun onPrevDetailLoaded(detail: VideoDetailResponse) {
        // The index is derived from currentIndex at delivery time. Because prevTemplateId is
        // replaced on each selection, a late reply for an older neighbour no longer matches in
        // onDetailLoaded.
        val prevIndex = currentIndex - 1
        // Works from the prevDetail field, which both callers assign just before calling.
        if (prevIndex < 0 || prevDetail == null) return
        putCachedDetail(prevIndex, prevDetail!!)
        val prevFragment = fragmentAdapter?.getItem(prevIndex)
        if (prevFragment == null || prevFragment !is FuseFaceDetailFragment) return
        if (prevFragment.isAdded && (prevFragment.view != null)) {
            prevFragment.setDetailOrId(prevTemplateId, prevDetail)
        }
    }

    private fun onNextDetailLoaded(detail: VideoDetailResponse) {
        // Mirror of onPrevDetailLoaded for the page after the current one, using the next slots.
        val nextIndex = currentIndex + 1
        if (nextIndex >= templateItems.size || nextDetail == null) return
        putCachedDetail(nextIndex, nextDetail!!)
        val nextFragment = fragmentAdapter?.getItem(nextIndex)
        if (nextFragment == null || nextFragment !is FuseFaceDetailFragment) return
        if (nextFragment.isAdded && (nextFragment.view != null)) {
            nextFragment.setDetailOrId(nextTemplateId, nextDetail)
        }
    }

    /**
     * Runs on the main thread; only messages with nextMessageWhat start the hint.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if(msg.what == nextMessageWhat){
                playNextTemplateHint()
            }
        }
    }
    /**
     * Code used both to schedule and to cancel the hint message.
     */
    private var nextMessageWhat = 1000

    private fun playNextTemplateHint(){
        // Plays the animation that onPageSelected or onDetailLoaded configured.
        binding.lavNextTemplate.playAnimation()
    }

    private fun showGuide() {
        // The stored flag defaults to true and is written false before the guide is shown, so the
        // guide appears only while the flag is unset.
        val showGuide = DownloadCache.getBoolean(StringDecoder.decode("", ""), true)
        if (!showGuide) {
            return
        }
        // No guide on the last template
        if (currentIndex !in templateItems.indices || currentIndex >= templateItems.size - 1 || guideShown) return
        DownloadCache.putBoolean(StringDecoder.decode("", ""), false)
        binding.flGuide.isVisible = true
        binding.flGuide.setOnClickListener(View.OnClickListener {
            onGuideClick(it)
        })
        binding.lavGuide.imageAssetsFolder = StringDecoder.decode("", "")
        binding.lavGuide.setAnimation(StringDecoder.decode("", ""))
        binding.lavGuide.addAnimatorUpdateListener {
            onGuideAnimationUpdate(it)
        }
        binding.lavGuide.playAnimation()
        // The pager's swipe hint starts 175 ms after the guide animation begins.
        binding.root.postDelayed({
            binding.vpTemplateDetail.startSwipeHint()
        }, 175)
    }

    fun onBackClick(view: View) {
        finish()
    }

    private fun onGuideClick(view: View) {
        // A tap stops the swipe hint and the guide animation and hides the overlay.
        binding.vpTemplateDetail.stopSwipeHint()
        binding.lavGuide.clearAnimation()
        binding.flGuide.isVisible = false
    }

    /**
     * Hides the guide once its animation has finished.
     */
    private fun onGuideAnimationUpdate(animation: ValueAnimator) {
        // animatedFraction reaches 1f at the end of playback, which is when the overlay is hidden.
        if (animation.animatedFraction == 1f) {
            binding.flGuide.isVisible = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results for request code 1026 are forwarded, and the current fragment receives
        // null in place of the result Intent.
        if (requestCode == 1026 && resultCode == Activity.RESULT_OK) {
            // Pass the result on to the current page
            val currentFragment = fragmentAdapter?.getItem(currentIndex)
            currentFragment?.onActivityResult(1026, Activity.RESULT_OK, null)
        }
    }

    private fun isSpecialVideo(detail: VideoDetailResponse?) =
        detail != null && (detail.videoType == 2 || detail.videoType == 3)

    /**
     * Offscreen page limit for the pager, depending on the video type.
     */
    private fun getOffscreenLimit(detail: VideoDetailResponse?) = if (isSpecialVideo(detail)) {
        3
    } else {
        1
    }

    private fun showTemplateError() {
        ToastUtils2.show(getString(R.string.toast_template_error), this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending hint messages so none is handled after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        // The event is reported only when TrackReporter returns tracking info.
        TrackReporter.getTrackInfo()?.let {
            TrackReporter.trackEvent(StringDecoder.decode("", ""), it)
        }
    }

}
