/*
 * Builds a profile screen that shows the user's avatar, nickname and membership banner, hosts
 * three paged tabs with count badges, and routes taps to support, settings, login, profile editing
 * and membership screens. Login data comes from the view model's LiveData, observed in initData.
 * Each emission goes through handleLoginResponse to either updateUserInfo or showUnloginState, and
 * both end in updateVipStatus. An event bus subscription, held in a CompositeDisposable and
 * cleared in onDestroy, can reload login state, recount badges from the LitePal tables or rewrite
 * the collect badge. An ad controller is created in initData and released on failure or destroy.
 */
package com.quaronia.finevideo.module.mine

import android.content.Intent
import android.view.View
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityMineBinding
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.module.setting.SettingActivityNew
import com.quaronia.finevideo.module.vip.vipcenter.VipCenterActivity
import com.quaronia.finevideo.mvp.model.db.DraftTemplate
import com.quaronia.finevideo.mvp.model.db.LocalCreation
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import com.quaronia.finevideo.ui.activity.CommonWebActivity
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.activity.PersonalEdActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.fragment.CollectFragment
import com.quaronia.finevideo.ui.fragment.CreationFragment
import com.quaronia.finevideo.ui.fragment.DraftFragment
import com.quaronia.finevideo.ui.widget.tablayout.MineTabLayout
import io.reactivex.disposables.CompositeDisposable
import org.litepal.LitePal
import unnamed.AdController
import unnamed.AdListener
import unnamed.AdRequest
import unnamed.ApiUrls
import unnamed.AppEventBus as RxBus
import unnamed.EventMessage2
import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ThreadSwitchTransformer
import unnamed.TrackReporter
import unnamed.UserSessionManager
import unnamed.ChannelConfig
import unnamed.ViewUtils

/**
 * Implementing OnClickListener lets seven header views share one onClick, which dispatches on the
 * view id.
 */
class MineActivity : BaseVBActivity<ActivityMineBinding, MineVM>(),
    View.OnClickListener {

    /**
     * Nullable so that a load failure or onDestroy can release it; loadAd destroys any previous
     * instance before replacing it.
     */
    private var adLoader: AdController? = null

    /**
     * Doubles as a guard: once set, setupViewPager returns early, so the three fragments are never
     * added a second time.
     */
    private var pagerAdapter: FragmentPagerAdapter? = null

    /**
     * Holds the event bus subscription so onDestroy can stop its callback, which writes to
     * binding.
     */
    private val disposables = CompositeDisposable()

    /**
     * The observer is bound to this activity's lifecycle, and every emission, null included,
     * re-renders the header.
     */
    override fun initData() {
        viewModel.getLoginLiveData().observe(this) { user -> handleLoginResponse(user) }
        loadAd()
    }

    override fun initView() {
        initStatusBar()
        setupViewPager()
        binding.ivMineCustomService.setOnClickListener(this)
        binding.ivMineSetting.setOnClickListener(this)
        binding.ivMineHead.setOnClickListener(this)
        binding.tvMineNickname.setOnClickListener(this)
        binding.ivMineVipTag.setOnClickListener(this)
        binding.clUpgradeVip.setOnClickListener(this)
        binding.llUpgradeVip.setOnClickListener(this)
        // The back button uses its own lambda instead of the shared onClick dispatcher.
        binding.ivBtnBack.setOnClickListener { v -> onBackClick(v) }

        // Selecting a tab stores its position in the view model, which setupViewPager later reads
        // through getPageIndex, and then reports a tab-specific event; any position other than the
        // three constants still reports an event.
        binding.tlMine.addOnTabSelectedListener(object : MineTabLayout.OnTabChangeListener {
            override fun onTabSelected(tab: MineTabLayout.Tab) {
                viewModel.setPageIndex(tab.position())
                trackEvent(tab.position().let { p ->
                    when (p) {
                        TAB_CREATION -> StringDecoder.decode("", "")
                        TAB_DRAFT -> StringDecoder.decode("", "")
                        TAB_COLLECT -> StringDecoder.decode("", "")
                        else -> ""
                    }
                })
            }

            override fun onTabUnselected(tab: MineTabLayout.Tab) {
                // no-op
            }

            override fun onTabReselected(tab: MineTabLayout.Tab) {
                // no-op
            }
        })

        // Events pass through ThreadSwitchTransformer before reaching the subscriber. Code 10002
        // reloads login state, 20018 recounts every badge from the database, 10200 rewrites only
        // the collect badge from the event payload, and any other code is ignored.
        val disposable = RxBus.getDefault().observe(EventMessage2::class.java)
            .compose(ThreadSwitchTransformer())
            .subscribe { event ->
                when (event.code()) {
                    10002 -> {
                        viewModel.loadLoginState()
                    }
                    20018 -> {
                        refreshTabCounts()
                    }
                    10200 -> {
                        // A null payload becomes an empty string and takes the else branch, which
                        // sets the badge without any count appended.
                        val countStr = event.data()?.toString() ?: ""
                        if (StringUtils2.isNotEmpty(countStr)) {
                            binding.tlMine.getTabAt(TAB_COLLECT)?.setBadgeText(StringDecoder.decode("", "") + countStr)
                        } else {
                            binding.tlMine.getTabAt(TAB_COLLECT)?.setBadgeText(StringDecoder.decode("", ""))
                        }
                    }
                    else -> {
                        // no-op
                    }
                }
            }
        disposables.add(disposable)

        // Only new users can see the upgrade card and VIP tag, and even then only outside the
        // premium channel. updateVipStatus changes their image and background but never their
        // visibility, so the choice made here persists.
        if (UserSessionManager.isNewUser()) {
            binding.tvUpgradeVipDetail3.text =
                if (ChannelConfig.instance.isPremiumChannel()) StringDecoder.decode("", "") else StringDecoder.decode("", "")
            binding.clUpgradeVip.visibility =
                if (ChannelConfig.instance.isPremiumChannel()) View.GONE else View.VISIBLE
            binding.ivMineVipTag.visibility =
                if (ChannelConfig.instance.isPremiumChannel()) View.GONE else View.VISIBLE
        } else {
            binding.clUpgradeVip.visibility = View.GONE
            binding.ivMineVipTag.visibility = View.GONE
        }
        // refreshTabCounts runs LitePal count queries directly on the thread that calls initView.
        viewModel.checkLogin()
        refreshTabCounts()
        ViewUtils.showAssessmentIfNeeded(this)
        TrackReporter.trackPageView(StringDecoder.decode("", ""))
    }

    /**
     * Dark status bar text is requested, with 0.2 passed as the fallback alpha, and keyboardEnable
     * keeps the layout adjusting when the soft keyboard opens.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)//修改flyme OS 状态栏字体颜色
            .statusBarDarkFont(true, 0.2f)
            .transparentStatusBar()//透明状态栏
            .keyboardEnable(true)//解决软件盘弹出问题
            .init()
    }

    /**
     * Support and settings are matched directly in the when. Every other id falls into the else
     * chain, where each branch opens a screen and reports its own event.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_mine_custom_service -> {
                CommonWebActivity.start(this, ApiUrls.getWebImUrl())
                trackEvent(StringDecoder.decode("", ""))
            }

            R.id.iv_mine_setting -> {
                startActivity(Intent().apply { setClass(this@MineActivity, SettingActivityNew::class.java) })
                trackEvent(StringDecoder.decode("", ""))
            }

            else -> {
                // If isLoggedOut returns true, the profile editor opens; otherwise login starts
                // for a result. Either way the same event is reported.
                if (v.id == com.ddxq.star.R.id.iv_mine_head || v.id == R.id.tv_mine_nickname) {
                    if (viewModel.isLoggedOut()) {
                        startActivity(Intent().apply { setClass(this@MineActivity, PersonalEdActivity::class.java) })
                    } else {
                        LoginActivity.startLoginForResult(this)
                    }
                    trackEvent(StringDecoder.decode("", ""))
                } else if (v.id == R.id.iv_mine_vip_tag || v.id == R.id.cl_upgrade_vip) {
                    // VIP members go to the membership center. Everyone else gets the purchase
                    // screen with source value 1009, and the extra tracked event fires only when
                    // TrackReporter returns non-null info.
                    if (viewModel.isVip()) {
                        startActivity(Intent().apply { setClass(this@MineActivity, VipCenterActivity::class.java) })
                    } else {
                        VipActivity.startVipActivity(
                            this@MineActivity,
                            null,
                            1009,
                            null,
                            0,
                            null,
                            StringDecoder.decode("", ""),
                            null
                        )
                        val trackInfo = TrackReporter.getTrackInfo()
                        if (trackInfo != null) {
                            TrackReporter.trackEventWithInfo(
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""),
                                trackInfo
                            )
                        }
                    }
                    // Reported on both the member and the non-member path.
                    trackEvent(StringDecoder.decode("", ""))
                } else if (v.id == R.id.ll_upgrade_vip) {
                    startActivity(Intent().apply {
                        putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        setClass(this@MineActivity, VipActivity::class.java)
                    })
                    TrackReporter.trackEventWithInfo(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        null
                    )
                }
            }
        }
    }

    /**
     * clear disposes the bus subscription but leaves the container usable; adLoader is already
     * null if loading failed.
     */
    override fun onDestroy() {
        super.onDestroy()
        adLoader?.destroy()
        disposables.clear()
    }

    /**
     * The header is filled only when the response is non-null and isLoggedOut is true; every other
     * case shows the placeholder state.
     */
    private fun handleLoginResponse(loginInfo: LoginResponse?) {
        if (loginInfo != null && viewModel.isLoggedOut()) {
            updateUserInfo(loginInfo)
        } else {
            showUnloginState()
        }
    }

    /**
     * The avatar border flag is taken from the view model's VIP status, not from the response.
     */
    private fun updateUserInfo(loginInfo: LoginResponse) {
        ImageLoader.loadBorderedWithColor(
            this,
            loginInfo.avatarUrl,
            binding.ivMineHead,
            true,
            viewModel.isVip()
        )
        // 有手机号则展示手机号，否则展示昵称
        binding.tvMineNickname.text =
            if (StringUtils2.isNotEmpty(loginInfo.phone)) loginInfo.phone else loginInfo.nickname
        updateVipStatus(loginInfo)
    }

    /**
     * Non-members get the full background, visible detail panel and upgrade button, with
     * vipContext as the tip when it is non-empty. Members get the small background and a hidden
     * panel. With 1 to 29 days left, for example 5, the tip is the due text formatted with 5, and
     * a renew button appears unless isAutoRenewal equals 1. With 0, 30 or more days, the expiry
     * string is shown and no button appears.
     */
    private fun updateVipStatus(loginInfo: LoginResponse?) {
        if (!viewModel.isVip()) {
            binding.ivMineVipTag.setImageResource(R.mipmap.btn_mine_no_vip_tag)
            binding.llUpgradeVip.visibility = View.VISIBLE
            binding.tvUpgradeVip.setText(R.string.text_mine_no_vip_button)
            if (loginInfo?.vipContext != null && StringUtils2.isNotEmpty(loginInfo.vipContext)) {
                binding.tvUpgradeVipTips.text = loginInfo.vipContext
            } else {
                binding.tvUpgradeVipTips.setText(R.string.text_mine_no_vip_title)
            }
            binding.clUpgradeVip.setBackgroundResource(R.mipmap.bg_mine_vip_full)
            binding.clUpgradeVipDetail.visibility = View.VISIBLE
        } else {
            // A null response yields 0 days, so it falls to the expiry branch and shows an empty
            // string.
            val expireDay = loginInfo?.vipExpireDay ?: 0L
            val isAutoRenewal = loginInfo?.isAutoRenewal == 1
            binding.ivMineVipTag.setImageResource(R.mipmap.btn_mine_vip_tag)
            binding.clUpgradeVip.setBackgroundResource(R.mipmap.bg_mine_vip_small)
            binding.clUpgradeVipDetail.visibility = View.GONE

            // 续费条件：剩余天数在1-29天之间
            if (expireDay in 1L..29L) {
                binding.tvUpgradeVipTips.text =
                    String.format(getString(R.string.text_vip_days_due), expireDay)

                if (!isAutoRenewal) {
                    // 未开启自动续费，展示续费按钮
                    binding.llUpgradeVip.visibility = View.VISIBLE
                    binding.tvUpgradeVip.setText(R.string.text_mine_renew_immediately)
                } else {
                    // 已开启自动续费，不展示续费按钮
                    binding.llUpgradeVip.visibility = View.GONE
                }
            } else {
                // 剩余天数不在续费条件范围内，展示会员过期时间，不展示续费按钮
                binding.tvUpgradeVipTips.text = loginInfo?.vipExpireTimeStr ?: ""
                binding.llUpgradeVip.visibility = View.GONE
            }
        }
    }

    private fun showUnloginState() {
        binding.tvMineNickname.setText(R.string.text_mine_unlogin_tips)
        binding.ivMineHead.setImageResource(R.mipmap.ic_empty_head)
        // The cached login, possibly null, still drives the membership section while the header
        // shows placeholders.
        updateVipStatus(viewModel.getCachedLogin())
    }

    /**
     * The old controller is destroyed first so repeated calls do not keep earlier instances alive.
     * The listener shows the ad only if the activity is neither destroyed nor finishing, and a
     * failure drops the controller entirely.
     */
    private fun loadAd() {
        adLoader?.destroy()
        adLoader = AdController(
            this,
            AdRequest(StringDecoder.decode("", ""))
        )
        adLoader?.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                if (!this@MineActivity.isDestroyed && !this@MineActivity.isFinishing) {
                    adLoader?.show(this@MineActivity)
                }
            }

            override fun onAdFailed(errorMsg: String?) {
                adLoader?.destroy()
                adLoader = null
            }
        })
        adLoader?.load()
        adLoader?.show()
    }

    private fun setupViewPager() {
        if (pagerAdapter != null) {
            return
        }
        pagerAdapter = FragmentPagerAdapter(supportFragmentManager)
        // A limit of 3 with three pages keeps every fragment alive while switching tabs.
        binding.vpCreation.offscreenPageLimit = 3
        // Fragments must be added in the order of the TAB_ constants, because badges and tracking
        // address tabs by those indices.
        pagerAdapter?.addFragment(
            CreationFragment.newInstance(),
            StringDecoder.decode("", "")
        )
        pagerAdapter?.addFragment(
            DraftFragment.newInstance(),
            StringDecoder.decode("", "")
        )
        pagerAdapter?.addFragment(
            CollectFragment.newInstance(),
            StringDecoder.decode("", "")
        )
        binding.vpCreation.adapter = pagerAdapter
        // The stored page index is applied before the tab layout is linked, so the restored page
        // is the one first shown.
        binding.vpCreation.currentItem = viewModel.getPageIndex()
        binding.tlMine.setupWithViewPager(binding.vpCreation)
        binding.tlMine.setmTabSelectedTextSize(16f)
        binding.tlMine.setIsSelectedBold(true)
    }

    /**
     * The creation badge sums two tables; for example, 3 uploads and 2 local creations show 5. The
     * draft count comes from DraftTemplate rows, and the collect count comes from the cached
     * login, falling back to 0 when there is none.
     */
    private fun refreshTabCounts() {
        val uploadCount = LitePal.count(UploadVideo::class.java)
        val localCreationCount = LitePal.count(LocalCreation::class.java)
        binding.tlMine.getTabAt(TAB_CREATION)?.setBadgeText(StringDecoder.decode("", "") + (uploadCount + localCreationCount))
        val draftCount = LitePal.count(DraftTemplate::class.java)
        binding.tlMine.getTabAt(TAB_DRAFT)?.setBadgeText(StringDecoder.decode("", "") + draftCount)
        val collectCount = UserSessionManager.getLoginResponse()?.collectCount ?: 0
        binding.tlMine.getTabAt(TAB_COLLECT)?.setBadgeText(StringDecoder.decode("", "") + collectCount)
    }

    /**
     * Every button event shares one decoded prefix, with the button name appended.
     */
    private fun trackEvent(btnName: String) {
        TrackReporter.trackEvent(StringDecoder.decode("", "") + btnName)
    }

    private fun onBackClick(view: View?) {
        finish()
    }

    companion object {
        /**
         * These positions match the order in which setupViewPager adds the fragments.
         */
        const val TAB_CREATION = 0
        const val TAB_DRAFT = 1
        const val TAB_COLLECT = 2
    }
}
