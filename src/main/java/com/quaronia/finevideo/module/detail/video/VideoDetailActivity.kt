/*
 * Pages horizontally through a list of video templates handed in by the launching Intent, with one
 * VideoDetailFragment per template, and keeps the view model's ids and details for the current,
 * previous and next template in step with the selected page. initData reads the extras, builds the
 * pager and starts loading the current template. observeViewModel sends each detail arriving on
 * detailLive to updateVideoDetail, which matches its template id against the three tracked ids and
 * passes it to that page's fragment once the fragment is ready. Each page change posts bus events
 * and re-arms a delayed main-thread message that plays the next-template animation; onDestroy
 * clears that queue.
 */
package com.quaronia.finevideo.module.detail.video

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityVideoDetailBinding
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.detail.video.vm.VideoDetailVM
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.fragment.VideoDetailFragment
import unnamed.EventMessage2 as EventMessage
import unnamed.AppEventBus as MessageBus
import unnamed.ViewUtils as StatusBarHelper
import unnamed.StringUtils2 as StringHelper
import unnamed.StringDecoder as TextDecoder
import unnamed.ToastUtils2 as ToastHelper
import unnamed.TrackReporter
import java.io.Serializable

class VideoDetailActivity : BaseVBActivity<ActivityVideoDetailBinding, VideoDetailVM>() {

    /**
     * Stays null unless initData accepts the extras. Every later use is a safe call, so with
     * rejected extras the back check, result forwarding and detail binding all do nothing.
     */
    private var pagerAdapter: FragmentPagerAdapter? = null

    /**
     * The one message code used to cancel and re-post the single pending auto-play message, both
     * from page selection and from updateVideoDetail.
     */
    private var autoPlayMessageWhat = 1000

    /**
     * Runs on the main looper, so the animation is started on the UI thread; messages with any
     * other code are ignored.
     */
    private val autoPlayHandler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == autoPlayMessageWhat) {
                    playNextTemplateAnimation()
                }
            }
        }

    private val pageChangeListener =
        object : ViewPager.OnPageChangeListener {
            // Set in onPageSelected when the newly selected page is the last one; cleared once the
            // toast has been shown.
            var isLastPage = false
            // Set when scrolling settles, so it is only true after the user has come to rest on
            // the last page.
            var wasAtLastPage = false
            // Dragging posts 20001 unless already on the last template. Settling posts 20002 with
            // the current template id and records whether the pager rests on the last page. For
            // example, with 5 templates at position 4, a drag returns early and settling sets
            // wasAtLastPage to true.
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (viewModel.position >= viewModel.templates.size - 1) return
                    MessageBus.getInstance().post(EventMessage<Any>(20001))
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    MessageBus.getInstance().post(EventMessage(20002, viewModel.cachePath))
                    wasAtLastPage = viewModel.position == viewModel.templates.size - 1
                }
            }

            // Arriving at the last page does not toast, because wasAtLastPage is still false until
            // the scroll settles. With 5 templates, a later drag on page 4 reports position 4 with
            // offset 0f, both flags are true, and the toast shows once until the page is selected
            // again.
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                //如果是最后一页，再滑动时弹出提示
                if (position >= viewModel.templates.size - 1 && positionOffset == 0f && isLastPage && wasAtLastPage) {
                    ToastHelper.showText(
                        TextDecoder.decode("", ""),
                        this@VideoDetailActivity
                    )
                    isLastPage = false
                }
            }

            override fun onPageSelected(position: Int) {
                // Computed before the bounds check, so an out-of-range position still updates the
                // flag.
                isLastPage = position == viewModel.templates.size - 1
                if (position < 0 || position >= viewModel.templates.size) return
                MessageBus.getInstance().post(EventMessage<Any>(20017))
                val title = viewModel.templates[position].templateName ?: getString(R.string.app_name)
                // cachePath holds the current template id; updateVideoDetail uses it to recognise
                // the current page's detail.
                viewModel.cachePath = viewModel.templates[position].templateId
                viewModel.position = position
                binding.tvToolbarTitle.text = title
                if (viewModel.position < viewModel.templates.size - 1) {
                    binding.lavNextTemplate.visibility = View.VISIBLE
                    binding.lavNextTemplate.imageAssetsFolder =
                        TextDecoder.decode("", "")
                    binding.lavNextTemplate.setAnimation(TextDecoder.decode("", ""))
                    binding.lavNextTemplate.repeatCount = ValueAnimator.INFINITE
                    // Removing first leaves at most one pending message, so the animation starts
                    // 6000 ms after the latest selection.
                    autoPlayHandler.removeMessages(autoPlayMessageWhat)
                    autoPlayHandler.sendEmptyMessageDelayed(autoPlayMessageWhat, 6000)
                } else {
                    // The last page has no next template, so the hint is hidden and any pending
                    // playback is cancelled.
                    binding.lavNextTemplate.visibility = View.INVISIBLE
                    autoPlayHandler.removeMessages(autoPlayMessageWhat)
                }

                // coverUrl and currentDetail track the previous page. A detail cached by
                // findResponse is bound at once; otherwise it is fetched and later arrives through
                // detailLive.
                val previousIndex = position - 1
                if (previousIndex >= 0) {
                    viewModel.coverUrl = viewModel.templates[previousIndex].templateId
                    val resp = viewModel.findResponse(previousIndex)
                    if (resp !== null) {
                        viewModel.currentDetail = resp
                        bindPreviousTemplate()
                    } else if (StringHelper.isNotEmpty(viewModel.coverUrl)) {
                        viewModel.getVideoDetail(viewModel.coverUrl)
                    }
                } else {
                    // On the first page both are cleared, so a later response cannot match a stale
                    // previous id.
                    viewModel.coverUrl = null
                    viewModel.currentDetail = null
                }
                val nextIndex = position + 1

                // The same pattern for the next page, using localFilePath and cachedDetail.
                if (nextIndex < viewModel.templates.size) {
                    viewModel.localFilePath = viewModel.templates[nextIndex].templateId
                    val resp = viewModel.findResponse(nextIndex)
                    if (resp !== null) {
                        viewModel.cachedDetail = resp
                        bindNextTemplate()
                    } else if (StringHelper.isNotEmpty(viewModel.localFilePath)) {
                        viewModel.getVideoDetail(viewModel.localFilePath)
                    }
                } else {
                    viewModel.localFilePath = null
                    viewModel.cachedDetail = null
                }
            }
        }

    /**
     * Back is swallowed while the current fragment reports busy; otherwise 20001 is posted before
     * the default handling.
     */
    override fun handleBackPressed() {
        if (isCurrentFragmentBusy()) {
            return
        }
        MessageBus.getInstance().post(EventMessage<Any>(20001))
        super.handleBackPressed()
    }

    override fun initData() {

        // Missing extras default to -1 and to an empty preview value; a position of -1 fails the
        // check below.
        viewModel.position = intent.getIntExtra(TextDecoder.decode("", ""), -1)
        viewModel.selectedIndex = intent.getIntExtra(TextDecoder.decode("", ""), -1)
        viewModel.previewUrl = intent.getStringExtra(TextDecoder.decode("", "")) ?: ""
        val serializableExtra: Serializable? =
            intent.getSerializableExtra(TextDecoder.decode("", ""))
        // The pager is built only for a non-empty list with the start position inside it; anything
        // else just shows an error toast.
        if ((serializableExtra !== null && serializableExtra is ArrayList<*> && (serializableExtra as ArrayList<*>).isNotEmpty() && viewModel.position >= 0 && viewModel.position < serializableExtra.size)) {


            viewModel.templates = serializableExtra as ArrayList<VideoTemplateItem>
            val title = viewModel.templates[viewModel.position].templateName
            viewModel.cachePath = viewModel.templates[viewModel.position].templateId
            setSupportActionBar(binding.tbToolbar)
            binding.tvToolbarTitle.text = title
            StatusBarHelper.applyStatusBarPadding(this, binding.tbToolbar, false)
            pagerAdapter =
                FragmentPagerAdapter(supportFragmentManager)
            // Fragments are added in list order, so a pager index equals a template index, which
            // every getItem(viewModel.position) call relies on.
            viewModel.templates.forEachIndexed { index, item ->
                val fragment = VideoDetailFragment.newInstance(
                    viewModel.previewUrl,
                    viewModel.selectedIndex,
                    index,
                    item.templateId
                )
                pagerAdapter?.addFragment(fragment, item.templateName ?: "")
            }
            // Keeps up to three pages on each side of the current page attached.
            binding.vpVideoDetail.offscreenPageLimit = 3
            binding.vpVideoDetail.adapter = pagerAdapter
            binding.vpVideoDetail.setOnPageChangeListener(pageChangeListener)
            binding.vpVideoDetail.currentItem = viewModel.position
            // Starts loading the detail for the starting template.
            viewModel.setupDetailActivity(viewModel.cachePath)
        } else {
            ToastHelper.showRes(R.string.toast_template_error, this)
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.black).statusBarDarkFont(true)
            .transparentStatusBar().keyboardEnable(true).init()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1026 with RESULT_OK is forwarded, to the current page's fragment, and the
        // result data is replaced by null.
        if (requestCode == 1026 && resultCode == RESULT_OK) {
            pagerAdapter?.getItem(viewModel.position)
                ?.let { fragment -> fragment.onActivityResult(requestCode, resultCode, null) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending auto-play message so it cannot play the animation after destroy.
        autoPlayHandler.removeCallbacksAndMessages(null)
        // A report is sent only when track info exists; its label depends on isSpecialType for the
        // current page's detail.
        TrackReporter.getTrackInfo()?.let {
            val trackInfo = if (viewModel.isSpecialType(viewModel.videoDetail)) {
                TextDecoder.decode("", "")
            } else {
                TextDecoder.decode("", "")
            }
            TrackReporter.report(trackInfo, it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Repeats the settle-time 20002 event with the current template id whenever the screen
        // returns.
        MessageBus.getInstance().post(EventMessage(20002, viewModel.cachePath))
    }


    /**
     * Returns false for an out-of-range position, a missing adapter item or a fragment of another
     * type.
     */
    private fun isCurrentFragmentBusy(): Boolean {
        if (viewModel.position < 0 || viewModel.position >= viewModel.templates.size) return false
        val fragment =
            pagerAdapter?.getItem(viewModel.position) ?: return false
        return if (fragment !is VideoDetailFragment) false else fragment.isBusy()
    }

    /**
     * 更新视频详情
     */
    private fun updateVideoDetail(response: VideoDetailResponse?) {
        // When isDownloadable rejects the response, only a toast is shown and nothing is stored.
        if (viewModel.isDownloadable(response)) {
            // The id is checked against previous, next, then current, and the first match wins. If
            // two adjacent templates share an id, the response is bound only to the previous page.
            when (response!!.videoTemplateId) {
                viewModel.coverUrl -> {
                    viewModel.currentDetail = response
                    viewModel.coverUrl = response.videoTemplateId
                    bindPreviousTemplate()
                }
                viewModel.localFilePath -> {
                    viewModel.cachedDetail = response
                    viewModel.localFilePath = response.videoTemplateId
                    bindNextTemplate()
                }
                // The current page gets the full treatment: title, cache entry under position,
                // fragment update and the same animation re-arm as page selection.
                viewModel.cachePath -> {
                    viewModel.videoDetail = response
                    viewModel.cachePath = response.videoTemplateId
                    if (viewModel.position >= 0 && viewModel.position < viewModel.templates.size) {
                        binding.tvToolbarTitle.text =
                            response.name ?: getString(R.string.app_name)
                        viewModel.putResponse(viewModel.position, response)
                        val fragment = pagerAdapter?.getItem(viewModel.position)
                        if (fragment !== null && fragment is VideoDetailFragment) {
                            // A fragment that is not ready is skipped here; the response stays in
                            // the cache under its position.
                            if (fragment.isReady()) {
                                fragment.updateDetail(viewModel.cachePath, viewModel.videoDetail)
                            }
                        }
                        if (viewModel.position < viewModel.templates.size - 1) {
                            binding.lavNextTemplate.visibility = View.VISIBLE
                            binding.lavNextTemplate.imageAssetsFolder =
                                TextDecoder.decode("", "")
                            binding.lavNextTemplate.setAnimation(
                                TextDecoder.decode("", "")
                            )
                            binding.lavNextTemplate.repeatCount = ValueAnimator.INFINITE
                            autoPlayHandler.removeMessages(autoPlayMessageWhat)
                            autoPlayHandler.sendEmptyMessageDelayed(
                                autoPlayMessageWhat,
                                6000
                            )


                        } else {
                            binding.lavNextTemplate.visibility = View.INVISIBLE
                            autoPlayHandler.removeMessages(autoPlayMessageWhat)
                        }

                    }
                }
            }

        } else {
            ToastHelper.showRes(R.string.toast_get_template_detail_faild, this)
        }
    }

    /**
     * Caches currentDetail under position - 1 and pushes it to that page's fragment if ready. The
     * return inside run leaves the whole method.
     */
    private fun bindPreviousTemplate() {
        val previousIndex: Int = viewModel.position - 1
        if (previousIndex >= 0 && viewModel.currentDetail !== null) {
            val resp = viewModel.currentDetail!!
            viewModel.putResponse(previousIndex, resp)
            pagerAdapter?.getItem(previousIndex)?.run {
                    if (this !is VideoDetailFragment) return
                    if (isReady()) {
                        updateDetail(
                            this@VideoDetailActivity.viewModel.coverUrl,
                            this@VideoDetailActivity.viewModel.currentDetail
                        )
                    }
            }

        }
    }

    /**
     * Mirror of bindPreviousTemplate for position + 1, using cachedDetail and localFilePath.
     */
    private fun bindNextTemplate() {
        val nextIndex: Int = viewModel.position + 1
        if (nextIndex < viewModel.templates.size && viewModel.cachedDetail !== null) {
            val resp = viewModel.cachedDetail!!
            viewModel.putResponse(nextIndex, resp)
            pagerAdapter?.getItem(nextIndex)?.run {
                    if (this !is VideoDetailFragment) return
                    if (isReady()) {
                        updateDetail(
                            this@VideoDetailActivity.viewModel.localFilePath,
                            this@VideoDetailActivity.viewModel.cachedDetail
                        )
                    }
            }
        }
    }

    private fun playNextTemplateAnimation() {
        binding.lavNextTemplate.playAnimation()
    }




    /**
     * Gives code that holds this activity read access to the view model's uploadCount.
     */
    fun getTemplateIndex(): Int {
        return viewModel.uploadCount
    }

    override fun observeViewModel() {
        // Every emission, null included, is passed to updateVideoDetail, where isDownloadable
        // decides between binding and the failure toast.
        viewModel.detailLive.observe(this) {
            updateVideoDetail(it)
        }
    }


}
