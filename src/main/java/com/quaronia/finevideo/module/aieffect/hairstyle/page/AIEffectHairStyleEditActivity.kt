/*
 * Runs the hairstyle edit screen. It passes the launching intent to the view model, then watches
 * its LiveData to draw the result image, build one child fragment per category in a tabbed
 * ViewPager, show a timed loading overlay and turn save outcomes into toasts. Taps on save and
 * presses on compare go to the view model, and both are ignored while the view model reports
 * loading. The view model's cursorPosition is set on each page selection, and onActivityResult
 * uses it to choose the fragment that receives results.
 */
package com.quaronia.finevideo.module.aieffect.hairstyle.page

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityAiEffectHairStyleEditBinding
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.consts.VolcEngineSaveState
import com.quaronia.finevideo.module.aieffect.hairstyle.vm.AIEffectHairStyleVM
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.showToast

class AIEffectHairStyleEditActivity :
    BaseVBActivity<ActivityAiEffectHairStyleEditBinding, AIEffectHairStyleVM>() {

    private val tabAdapter by lazy {
        FragmentPagerAdapter(supportFragmentManager)
    }

    private var loadingAnimator: ObjectAnimator? = null
    /**
     * Builds a progress animator that is not tied to real progress. Integer division maps the
     * value to a percentage: 4550 / 100 shows "45%". The end value 9900 shows "99%", so the label
     * never reaches 100 on its own.
     */
    private fun initLoadingAnimator() {
        // Progress runs from 0 to 9900 so that the label shows 0..99%
        loadingAnimator = ObjectAnimator.ofInt(binding.pbLoading, StringDecoder.decode("", ""), 0, 9900).apply {
            addUpdateListener { animation ->
                val animatedValue = animation.animatedValue as Int
                val progress = animatedValue / 100
                binding.tvLoadingProgress.text = "$progress%"
            }

            // No repeat is set, so after five seconds the bar stays at 99% until loading ends.
            duration = 5000L
            interpolator = AccelerateDecelerateInterpolator()
        }
    }

    /**
     * Adds one page per category and passes the view model's template, source and face-shape
     * values to each page. A null id becomes an empty string. The last flag is true for any
     * category equal to the list's final element.
     */
    private fun setupTabs(categories: List<AIEffectClassifyInfoItem>) {
        binding.tabLayout.setTabTextSize(14f)
        categories.forEach { category ->
            tabAdapter.addFragment(
                AIEffectHairStyleChildFragment.newInstance(
                    category.id ?: "",
                    viewModel.templateId,
                    viewModel.sourceTag,
                    viewModel.faceShape,
                    categories.last() == category
                ),
                category.name
            )
        }
        // A limit of one less than the page count keeps every page alive: with 4 categories, the
        // limit is 3 and no page is destroyed while swiping.
        binding.vpVideoList.offscreenPageLimit = categories.size - 1
        binding.vpVideoList.adapter = tabAdapter
        binding.tabLayout.setTextSelectedColor(Color.parseColor(StringDecoder.decode("", "")))
        // Listeners are cleared first so that a repeated call does not attach a second styling
        // listener.
        binding.tabLayout.clearOnTabSelectedListeners()
        binding.tabLayout.addOnTabSelectedListener(TabStyleListener())
        binding.tabLayout.setupWithViewPager(binding.vpVideoList)
    }

    private fun setupPageListener() {
        binding.vpVideoList.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) = Unit

            // Stores the page so that onActivityResult can route results to the fragment now on
            // screen.
            override fun onPageSelected(position: Int) {
                viewModel.cursorPosition = position
            }

            override fun onPageScrollStateChanged(state: Int) = Unit
        })
    }

    override fun initData() {
        viewModel.loadFromIntent(intent)
    }

    override fun initListener() {

        viewModel.reportEmptyTrack()

        initLoadingAnimator()

        setupPageListener()

        binding.ivBtnBack.setOnClickListener {
            finish()
        }

        binding.tvBtnSave.setOnClickListener {
            // The selection is reported before the loading check, so it is tracked even when the
            // save is skipped.
            viewModel.reportSelectionTrack()
            if (viewModel.isLoading)
                return@setOnClickListener

            viewModel.saveCurrentImage()
        }

        // Press-and-hold compare: DOWN shows the original and UP restores the result. Returning
        // true consumes every event so the UP arrives here. While loading, touches are consumed
        // and nothing else happens.
        binding.ivBtnCompared.setOnTouchListener { v: View, event: MotionEvent ->
            if (viewModel.isLoading)
                return@setOnTouchListener true

            when (event.action) {
                MotionEvent.ACTION_DOWN -> viewModel.toggleOriginalPreview(true)
                MotionEvent.ACTION_UP -> {
                    viewModel.toggleOriginalPreview(false)
                    v.performClick()
                }
            }
            true
        }

        viewModel.loadingLiveData.observe(this) { isLoading ->
            showLoading(isLoading)
        }

        viewModel.saveStateLiveData.observe(this) { state ->
            when (state) {
                VolcEngineSaveState.SUCCESS -> {
                    StringDecoder.decode("", "").showToast(this)
                }

                VolcEngineSaveState.FAILED -> {
                    StringDecoder.decode("", "").showToast(this)
                }

                VolcEngineSaveState.SAVED -> {
                    StringDecoder.decode("", "").showToast(this)
                }

                else -> Unit
            }
        }

        viewModel.messageLiveData.observe(this) { message ->
            message.showToast(this)
        }

        viewModel.imageLiveData.observe(this) { path ->
            if (path.startsWith(StringDecoder.decode("", "")) || path.startsWith(StringDecoder.decode("", ""))) {
                ImageLoader.loadDefault(this, path, binding.ivExhibitCanvas)
            } else {
                Glide.with(this@AIEffectHairStyleEditActivity)
                    .asBitmap()
                    .load(Base64.decode(path, Base64.NO_WRAP))
                    .into(binding.ivExhibitCanvas)
            }
        }

        viewModel.classifyListLiveData.observe(this) { categories ->
            setupTabs(categories)
        }

        viewModel.selectionLiveData.observe(this) { pair ->
            if (pair.second.id == StringDecoder.decode("", "")) {
                binding.ivBtnCompared.visibility = View.GONE
            } else {
                binding.ivBtnCompared.visibility = View.VISIBLE
            }
        }

        viewModel.positionLiveData.observe(this) { position ->
            binding.vpVideoList.setCurrentItem(position, true)
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false, 0.2f)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    /**
     * Before any tabs exist the count is 0, so every cursor value returns early. A detached
     * fragment does not receive the result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (viewModel.cursorPosition >= tabAdapter.count) {
            return
        }
        val fragment = tabAdapter.getItem(viewModel.cursorPosition)
        if (fragment.isDetached) return
        fragment.onActivityResult(requestCode, resultCode, data)
    }

    private fun showLoading(isLoading: Boolean) {
        // Each true value restarts the animator from 0. Each false value cancels it and hides the
        // overlay.
        if (isLoading) {
            binding.clLoading.visibility = View.VISIBLE
            loadingAnimator?.start()
        } else if (!isLoading) {
            loadingAnimator?.cancel()
            binding.clLoading.visibility = View.GONE
        }
    }
}
