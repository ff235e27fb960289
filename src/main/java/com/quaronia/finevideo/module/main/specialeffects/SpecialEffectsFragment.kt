/*
 * Builds a pull-to-refresh screen with a horizontal strip of topic banners and a tabbed pager of
 * video lists, both filled from the view model's response. A refresh sets the view model's
 * isInitialized flag and requests data. The LiveData observer then passes the result to
 * bindResponse, which rebuilds the strip, the pages and the tabs, and clears the flag again. Topic
 * taps are routed by redirect type, either to the category screen or through openEffectPage to an
 * effect preview. The VIP upgrade button's visibility follows the channel configuration and the
 * user's VIP LiveData.
 */
package com.quaronia.finevideo.module.main.specialeffects

import com.quaronia.finevideo.ui.activity.AIEffectPreviewActivity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentSpecialEffectsBinding
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.module.main.specialeffects.adapter.SpecialEffectsTopicAdapter
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerConfig
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectsResponse
import com.quaronia.finevideo.module.main.specialeffects.vm.SpecialEffectsVM
import com.quaronia.finevideo.ui.activity.VideoCategoryActivity
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.fragment.VideoListFragment
import com.google.android.material.tabs.TabLayout

import io.reactivex.disposables.CompositeDisposable

import unnamed.ChannelConfig
import unnamed.RefreshEvent as RefreshLayout
import unnamed.StringDecoder
import unnamed.TrackReporter as TrackHelper
import unnamed.UserSessionManager
import unnamed.isEmptyString
import unnamed.isNotEmptyString

class SpecialEffectsFragment : BaseVBFragment<FragmentSpecialEffectsBinding, SpecialEffectsVM>(),
    SpecialEffectsTopicAdapter.TopicClickListener, View.OnClickListener {
    /**
     * Replaced with a fresh adapter each time a response carries a non-empty category list.
     */
    private var pagerAdapter: FragmentPagerAdapter? = null
    /**
     * Created lazily on first use in initView, with this fragment as the listener that receives
     * onTopicClick.
     */
    private val topicAdapter by lazy {
        SpecialEffectsTopicAdapter(arrayListOf(), this)
    }
    /**
     * Cleared in onDestroy.
     */
    private val disposables = CompositeDisposable()

    companion object {
        // Attaches an empty argument bundle; the fragment reads no arguments.
        fun newInstance(): SpecialEffectsFragment {
            val bundle = Bundle()
            val fragment = SpecialEffectsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Wires refresh, the VIP button, the topic strip and the observers; load-more stays off
     * because each response replaces the content instead of appending.
     */
    override fun initView(savedInstanceState: Bundle?) {
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener { refreshLayout ->
            onRefresh(refreshLayout)
        }
        binding.lavUpdateVip.setOnClickListener(this)
        // Premium channels and VIP users never see the button; later VIP changes arrive through
        // onVipStateChanged.
        binding.lavUpdateVip.visibility = if (ChannelConfig.instance.isPremiumChannel() || UserSessionManager.isVip())  View.GONE else View.VISIBLE
        binding.rvSpecialEffectsTopic.adapter = topicAdapter
        binding.rvSpecialEffectsTopic.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Every topic item, the first included, gets a 13dp left gap.
                outRect.left =  SizeUtils.dp2px(13f)
            }
        })
        // Observed with the fragment as owner, so updates stop when the fragment's lifecycle ends.
        viewModel.responseLiveData.observe(this) {
            bindResponse(it)
        }
        UserSessionManager.getVipLiveData().observe(this, Observer {
            onVipStateChanged(it)
        })
        TrackHelper.trackPageShow(StringDecoder.decode("", ""))
    }

    /**
     * Raising the flag before fetching lets bindResponse know the next response came from a
     * refresh.
     */
    private fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.isInitialized = true
        viewModel.fetchSpecialEffectsInfo()
    }

    /**
     * Always ends the refresh spinner first, so a null or empty response still stops the loading
     * state.
     */
    private fun bindResponse(response: SpecialEffectsResponse?) {
        binding.refreshLayout.finishRefresh()
        // A null response or an empty activity list hides the strip rather than showing stale
        // items.
        if (response?.activityList.isNullOrEmpty()) {
            binding.rvSpecialEffectsTopic.visibility = View.GONE
        } else {
            topicAdapter.setNewData(response?.activityList)
            binding.rvSpecialEffectsTopic.visibility = View.VISIBLE
        }
        if (!response?.classifyList.isNullOrEmpty()) {
            // Keeps every page but the current one alive, e.g. 4 categories give a limit of 3.
            binding.vpVideoList.offscreenPageLimit = response!!.classifyList.size - 1
            pagerAdapter = FragmentPagerAdapter(childFragmentManager)
            response.classifyList.forEachIndexed { index, classifyListBean ->
                if (classifyListBean.name.isNotEmptyString()) {
                    val initFrg =
                        index == 0 && viewModel.isInitialized
                    pagerAdapter?.addFragment(
                        VideoListFragment.newInstance(
                            index,
                            classifyListBean.id.toString(),
                            classifyListBean.name,
                            classifyListBean.type,
                            initFrg
                        ), classifyListBean.name
                    )
                }
            }
            binding.vpVideoList.adapter = pagerAdapter
            binding.tabLayout.setIsSelectedBold(true)
            binding.tabLayout.setTabTextSize(14F)
            // The tab layout receives the full list, including any categories skipped above.
            binding.tabLayout.setClassifyListBeans(response.classifyList)
            binding.tabLayout.setNeedRedPointStyle(true)
            binding.tabLayout.setmTabSelectedTextSize(17f)
            binding.tabLayout.setTextSelectedColor(Color.parseColor(StringDecoder.decode("", "")))
            binding.tabLayout.updateTabStyles()
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

                // Enlarges the selected title to 18sp bold in the darker color and reports its
                // text as a click event.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.customView?.apply {
                        val titleView = findViewById<TextView>(R.id.tv_tab_title)
                        titleView?.apply {
                            setTextColor(
                                ContextCompat.getColor(
                                    requireActivity(),
                                    R.color.textColor_33
                                )
                            )

                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                            trackEvent(text.toString())
                        }


                    }
                }

                // Restores the title to 14sp normal weight in the lighter color.
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView?.apply {
                        val titleView = findViewById<TextView>(R.id.tv_tab_title)
                        titleView?.apply {
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                            typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            setTextColor(
                                ContextCompat.getColor(
                                    requireActivity(),
                                    R.color.textColor_66
                                )
                            )
                        }

                    }
                }
            })
            // Runs after the adapter is set, so tabs are generated from the pages just added.
            binding.tabLayout.setupWithViewPager(binding.vpVideoList)
        }
        // Cleared after every response, so the flag applies to one response only.
        viewModel.isInitialized = false
    }

    /**
     * Premium channels return early, leaving the button hidden as initView set it; for other
     * channels the animation is stopped before the button is hidden.
     */
    private fun onVipStateChanged(isVip: Boolean) {
        if(ChannelConfig.instance.isPremiumChannel()){
            return
        }
        binding.lavUpdateVip.visibility = if (isVip){
            binding.lavUpdateVip.cancelAnimation()
            View.GONE
        }else{
            View.VISIBLE
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSpecialEffectsBinding {
        // Inflated without a parent container.
        return FragmentSpecialEffectsBinding.inflate(inflater)
    }

    /**
     * A blank redirectUrl is ignored. Type 4 opens the category screen with the URL as an extra,
     * type 10 treats the URL as an effect id, and any other type does nothing.
     */
    override fun onTopicClick(config: SpecialEffectTopBannerConfig) {
        if (config.redirectUrl.isEmptyString()) {
            return
        }
        if (config.redirectType == 4) {
            val intent = Intent()
            intent.putExtra(StringDecoder.decode("", ""), config.redirectUrl)
            intent.putExtra(StringDecoder.decode("", ""), true)
            getHostActivity()?.apply {
                intent.setClass(this, VideoCategoryActivity::class.java)
                startActivity(intent)
            }
            trackEvent(config.adName)

        } else if (config.redirectType == 10) {
            // A numeric URL such as "12" gives id 12; a non-numeric one ends the click silently.
            val effectId = try {
                config.redirectUrl.toInt()
            } catch (e: Exception) {
                return
            }
            openEffectPage(effectId,config.lockType)
        }
    }

    /**
     * Opens the VIP screen with source code 1009, then records a video-effect event if track info
     * exists, and a click event.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.lav_update_vip -> {
                VipActivity.startVipActivity(requireActivity(), null, 1009, tag2 = StringDecoder.decode("", ""))
                TrackHelper.getTrackInfo()?.apply {
                    TrackHelper.trackVideoEffect(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), this
                    )
                }
                trackEvent(StringDecoder.decode("", ""))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    /**
     * Every click event shares one fixed prefix, followed by the given data.
     */
    private fun trackEvent(data: String) {
        TrackHelper.trackClickEvent(StringDecoder.decode("", "") + data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Template 8 is handled apart and returns early: premium channels get a preview launched with
     * fixed types 2 and 0, while others go to the category screen with fixed extras. Any other id
     * is launched with its own lock state and tracked by its action text.
     */
    private fun openEffectPage(templateId: Int, lockState: Int) {
        if(templateId == 8){
            if(ChannelConfig.instance.isPremiumChannel()){
                AIEffectPreviewActivity.launchWithTypes(requireContext(), 2, 0)
                trackEvent(StringDecoder.decode("", ""))
            }else{
                val intent = Intent()
                intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                intent.putExtra(StringDecoder.decode("", ""), true)
                intent.putExtra(StringDecoder.decode("", ""), true)
                getHostActivity()?.apply {
                    intent.setClass(this, VideoCategoryActivity::class.java)
                    startActivity(intent)
                }
                trackEvent(StringDecoder.decode("", ""))
            }
            return
        }
        AIEffectPreviewActivity.launchWithTypes(requireContext(), templateId, lockState)
        trackEvent(AIEffectCommonViewModel.getActionText(templateId))
    }
}
