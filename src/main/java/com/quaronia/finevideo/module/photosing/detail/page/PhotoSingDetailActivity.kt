/*
 * Shows a swipeable set of PhotoSingDetailFragment pages, one per path in the list passed to
 * start, opening at the given position. initData checks the intent extras, then the shared
 * FaceDetailVM holds the selected index, preview url, path list and current templateId, which the
 * page listener keeps in step. Scroll state changes and onResume post EventMessage2 events
 * carrying the current templateId, and a toast appears when the user swipes past the last page.
 */
package com.quaronia.finevideo.module.photosing.detail.page

import android.content.Context
import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityPhotoSingDetailBinding
import com.quaronia.finevideo.module.detail.face.vm.FaceDetailVM
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import unnamed.AppEventBus as EventBus
import unnamed.EventMessage2
import unnamed.StringDecoder
import unnamed.ToastUtils2
import unnamed.TrackReporter

class PhotoSingDetailActivity : BaseVBActivity<ActivityPhotoSingDetailBinding, FaceDetailVM>() {
    /**
     * Stays null if initData rejects the extras, so onActivityResult then forwards nothing.
     */
    private var adapter: FragmentPagerAdapter? = null

    override fun trackPageView() {
        super.trackPageView()
        TrackReporter.getTrackInfo()?.let {
            TrackReporter.track(StringDecoder.decode("", ""), it)
        }
    }

    override fun initData() {
        viewModel.selectedIndex = intent.getIntExtra(EXTRA_POSITION, -1)
        viewModel.previewUrl = intent.getStringExtra(EXTRA_ID) ?: ""
        val list = intent.getSerializableExtra(EXTRA_ID_LIST)
        // Rejects a missing, non-list or empty extra and any position outside the list. It shows a
        // toast and sets no adapter, leaving the pager empty.
        if (list == null || list !is ArrayList<*> || list.isEmpty() || viewModel.selectedIndex < 0 || viewModel.selectedIndex >= list.size) {
            ToastUtils2.showToast(R.string.toast_template_error, this)
            return
        }
        viewModel.faceImagePaths = list as ArrayList<String>
        adapter = FragmentPagerAdapter(supportFragmentManager)
        for (effectId in viewModel.faceImagePaths) {
            val fragment = PhotoSingDetailFragment.newInstance(viewModel.previewUrl, effectId)
            adapter?.addFragment(fragment)
        }
        viewModel.templateId = viewModel.faceImagePaths[0]
        // Keeps up to three pages on each side of the current one alive.
        binding.vpDetail.offscreenPageLimit = 3
        binding.vpDetail.adapter = adapter
        binding.vpDetail.currentItem = viewModel.selectedIndex
    }


    override fun initListener() {
        binding.vpDetail.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // wasOnLastPage is set when the last page is selected, and atLastPage only after
            // scrolling has gone idle there. Example with 3 paths: selecting index 2 sets
            // wasOnLastPage, idle then sets atLastPage, and a further drag that fires
            // onPageScrolled(2, 0f) shows the toast once. wasOnLastPage is then cleared until page
            // 2 is selected again.
            var wasOnLastPage = false
            // 是否为LastPage
            var atLastPage = false
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (position < viewModel.faceImagePaths.size - 1) return
                if (positionOffset == 0.0f) {
                    if (wasOnLastPage && atLastPage) {
                        ToastUtils2.showTextToast(StringDecoder.decode("", ""), this@PhotoSingDetailActivity)
                        wasOnLastPage = false
                    }
                }
            }

            override fun onPageSelected(index: Int) {
                wasOnLastPage = index == viewModel.faceImagePaths.size - 1
                viewModel.selectedIndex = index
                // The bounds check leaves templateId unchanged for an index outside the list.
                if (index >= 0 && index < viewModel.faceImagePaths.size) {
                    viewModel.templateId = viewModel.faceImagePaths[index]
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Settling posts 20002 with the current templateId, and starting a drag posts
                    // 20001 with no id.
                    EventBus.getDefault().post(EventMessage2(20002, viewModel.templateId))
                    atLastPage = viewModel.selectedIndex == viewModel.faceImagePaths.size - 1
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    EventBus.getDefault().post(EventMessage2(20001))
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to the fragment the adapter returns for the current page.
        val currentFragment = adapter?.getItem(viewModel.selectedIndex)
        currentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // Re-posts the current templateId each time the activity resumes.
        EventBus.getDefault().post(EventMessage2(20002, viewModel.templateId))
    }

    companion object {
        /**
         * idList must be non-empty and position must lie inside it, or initData shows an error
         * toast instead of pages. id becomes the preview url given to every fragment.
         */
        fun start(context: Context, position: Int, id: String?, idList: ArrayList<String>) {
            val intent = Intent()
            intent.putExtra(EXTRA_POSITION, position)
            intent.putExtra(EXTRA_ID, id)
            intent.putExtra(EXTRA_ID_LIST, idList)
            intent.setClass(context, PhotoSingDetailActivity::class.java)
            context.startActivity(intent)
        }

        
        private val EXTRA_POSITION = StringDecoder.decode("", "")

        
        private val EXTRA_ID = StringDecoder.decode("", "")

        
        private val EXTRA_ID_LIST = StringDecoder.decode("", "")
    }
}
