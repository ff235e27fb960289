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

    private val adapter = MattingAdapter()

    override fun initData() {
        mViewModel.classId = intent.getStringExtra(EXTRA_PARAM_1) ?: ""
        mViewModel.lastQuery = intent.getStringExtra(EXTRA_PARAM_2) ?: ""
        mViewModel.className = intent.getStringExtra(EXTRA_PARAM_3) ?: ""
        mViewModel.templateId = intent.getStringExtra(EXTRA_PARAM_4) ?: ""

        TrackReporter.trackPageView(StringDecoder.decode("", ""), "")
        val indicator = MattingGuideIndicator(this)
        mBinding.banner
            .setAutoLoop(false)
            .bindLifecycle(lifecycle)
            .setIndicator(indicator)
            .setAdapter(adapter)
            .start()

        mBinding.banner.setOnItemClickListener { _, _ ->
            openCurrentItem()
        }

        mBinding.banner.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                adapter.setSelectedPosition(position)
                mViewModel.trackVideoItem(getCurrentVideoItem())
            }
        })
        mBinding.tvMake.setOnClickListener {
            openCurrentItem()
        }
        mBinding.ivBack.setOnClickListener {
            TrackReporter.trackClickEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""), null)
            finish()
        }
        mViewModel.getImageMattingClassIdList(mViewModel.classId)
    }

    override fun setStatusBar() = ImmersionBar.with(this)
        .flymeOSStatusBarFontColor(R.color.image_matting_guide_bg)
        .statusBarDarkFont(true, 0.2f)
        .transparentStatusBar()
        .init()

    private fun getCurrentVideoItem(): VideoItem {
        val videoItem = mBinding.banner.currentItem.let { index ->
            mViewModel.mattingList.value[index]
        }
        return videoItem
    }

    private fun openCurrentItem() {
        var videoItem = getCurrentVideoItem()
        if (videoItem.id == null) {
            videoItem = mViewModel.mattingList.value.indexOf(videoItem).plus(1).let {
                if (it >= mViewModel.mattingList.value.size) 0 else it
            }.run {
                mViewModel.mattingList.value[this]
            }
        }
        //点击跳转
        TrackReporter.setTrackInfo(
            VideoEffectTrackInfo(
                isFree = videoItem.lockType,
                place = StringDecoder.decode("", ""),
                classType = mViewModel.className,
                templateName = videoItem.name ?: "",
                templateType = mViewModel.className + "-" + videoItem.name,
                templateId = videoItem.id ?: "",
            )
        )
        ImageMattingDetailActivity.start(
            context = this,
            prevQueryStr = mViewModel.lastQuery,
            templateId = videoItem.id,
            classId = mViewModel.classId,
            coverUrl = videoItem.coverUrl,
            videoUrl = videoItem.videoUrl,
            bsJsonUrl = videoItem.uiJsonUrl,
            extraJsonUrl = videoItem.extraJsonUrl,
            sortName = StringDecoder.decode("", "")
        )
        TrackReporter.trackButtonClick(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            null,
            null,
            TrackReporter.getTrackInfo()
        )
    }

    override fun handleBackPressed() {
        mBinding.ivBack.callOnClick()
    }

    override fun observeData() {
        lifecycleScope.launch {
            launch {
                mViewModel.mattingList.collect { videoList ->
                    // 拿到视频列表
                    mBinding.banner.setData(videoList)
                    if (videoList.isNotEmpty()) {
                        val position = (videoList.size - 1) / 2
                        mBinding.banner.post { mBinding.banner.setCurrentItem(position, false) }
                        mViewModel.trackVideoItem(getCurrentVideoItem())
                    }
                }
            }
        }
    }
}
