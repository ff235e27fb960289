/*
 * Builds the home screen's bottom tab bar from the tab list that MainVM publishes, and hosts one
 * fragment per tab type in the content frame: a fragment is added the first time its tab is chosen
 * and is shown or hidden after that. initData subscribes to the view model's live data before it
 * starts the requests, so each answer (tabs, cash check, sign dialog, version dialog, start ad)
 * lands in an observer. Redirect events from AppEventBus go to the view model, and the type that
 * messageLiveData carries selects a tab. onDestroy releases the redirect subscription and both
 * ads.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ServiceUtils
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityMainBinding
import com.quaronia.finevideo.databinding.ItemMainTabBinding
import com.quaronia.finevideo.http.service.UpdateApkService
import com.quaronia.finevideo.module.exit.ExitAppDialog
import com.quaronia.finevideo.module.main.image_matting.ImageMattingFragment
import com.quaronia.finevideo.module.main.main.vm.MainVM
import com.quaronia.finevideo.module.main.play_ways.PlayWaysFragment
import com.quaronia.finevideo.module.main.specialeffects.SpecialEffectContainerFragment
import com.quaronia.finevideo.module.maintabswitch.MainTabSwitchHelper
import com.quaronia.finevideo.module.newuser.NewUserCashActivityMgr
import com.quaronia.finevideo.module.newuser.bean.NewUserCashDialogProcessType
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardType
import com.quaronia.finevideo.module.sign.SignDialog
import com.quaronia.finevideo.mvp.model.bean.TagIconResponse
import com.quaronia.finevideo.ui.widget.dialog.NewVersionDialog
import com.quaronia.finevideo.utils.FileUtils
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import unnamed.AdController
import unnamed.AdListener
import unnamed.AdRequest
import unnamed.AppEventBus
import unnamed.EventMessage2
import unnamed.ImageFlyAnimator
import unnamed.RedirectEvent
import unnamed.SignRepository
import unnamed.StringDecoder

/**
 * The home screen: a bottom bar of the tabs [MainVM] lists, each hosting its fragment; a redirect message switches
 * tab, a tab switch may show an interstitial, and back asks whether to leave the app.
 */
class MainActivity : BaseVBActivity<ActivityMainBinding, MainVM>(), NewVersionDialog.NewVersionListener {

    /** The interstitial the home screen shows shortly after it opens. */
    var interactiveAd: AdController? = null

    /** The reward ad of the cash task. */
    var commonCashAd: AdController? = null

    /** The reward the cash ad now showing pays; cleared once it is paid. */
    var rewardType: NewUserCashRewardType? = null

    /**
     * Started at the end of initData; a tab click asks it whether to show an ad.
     */
    private val tabSwitchHelper = MainTabSwitchHelper(this)
    /**
     * The visible tabs in bar order; a tab's index matches the index of its view in the bar, which
     * showTab relies on.
     */
    private var tabs: List<TagIconResponse.TabItemBean> = emptyList()
    private var redirects: Disposable? = null
    /**
     * Kept so that onUpdateNow and onNewVersionDialogResult can dismiss the dialog that
     * versionConfigLiveData opened.
     */
    private var versionDialog: NewVersionDialog? = null

    override fun initData() {
        viewModel.tabListLiveData.observe(this) {
            showTabs(it)
            // The flag lets only the first tab list that arrives start the new-user cash check.
            if (!viewModel.isSignChecked) {
                viewModel.isSignChecked = true
                viewModel.checkNewUserCash()
            }
        }
        viewModel.cashCheckLiveData.observe(this) {
            // The sign dialog opens only when SignRepository has a sign config.
            SignRepository.getSignConfig()?.let { SignDialog(this, StringDecoder.decode("", ""), it).show() }
        }
        viewModel.messageLiveData.observe(this) { selectTab(it.type) }
        viewModel.versionConfigLiveData.observe(this) {
            versionDialog = NewVersionDialog(this, it, StringDecoder.decode("", ""), this).apply { showPopupWindow() }
        }
        // Of the cash process types, only AD_AT_START loads the start interstitial.
        viewModel.cashDialogLiveData.observe(this) { if (it == NewUserCashDialogProcessType.AD_AT_START) loadInteractiveAd() }
        redirects = AppEventBus.getDefault().observe(EventMessage2::class.java).subscribe {
            // Only code 10034 is handled, and its data is taken to be a RedirectEvent.
            if (it.code() == 10034) viewModel.postMessage(it.data() as RedirectEvent)
        }
        // The requests start only after every observer above is registered.
        viewModel.getTabInfoByServer()
        viewModel.requestUserInfo()
        viewModel.loadTextFont()
        viewModel.checkVersion()
        tabSwitchHelper.start()
    }

    /** Lays out the bar of the shown tabs and opens the selected one. */
    private fun showTabs(list: List<TagIconResponse.TabItemBean>) {
        // Hidden tabs are dropped and the rest are ordered by sort; for example, tabs with sort 3
        // and 1 show as 1, 3.
        tabs = list.filter { it.isHidden == 0 }.sortedBy { it.sort }
        // The old items are cleared so that a new list replaces the bar instead of adding to it.
        binding.llMainTabBar.removeAllViews()
        tabs.forEachIndexed { index, tab ->
            val item = ItemMainTabBinding.inflate(LayoutInflater.from(this), binding.llMainTabBar, true)
            item.tvTabName.text = tab.tabName
            item.root.setOnClickListener {
                // The ad check runs before the switch, with the tab type of the clicked item.
                tabSwitchHelper.tryShowAd(tab.tabType)
                showTab(index)
            }
        }
        // A saved index past the end is clamped; for example, index 5 with 3 tabs opens tab 2. The
        // empty check keeps coerceIn away from the range 0..-1.
        if (tabs.isNotEmpty()) showTab(viewModel.selectedTabIndex.coerceIn(0, tabs.size - 1))
    }

    /** Switches to the tab of [tabType], as a redirect asks. */
    private fun selectTab(tabType: Int) {
        // A redirect to a tab type that is not in the bar is ignored.
        val index = tabs.indexOfFirst { it.tabType == tabType }
        if (index >= 0) showTab(index)
    }

    private fun showTab(index: Int) {
        // Saved in the view model, so showTabs can open the same tab when the list comes again.
        viewModel.selectedTabIndex = index
        val transaction = supportFragmentManager.beginTransaction()
        tabs.forEachIndexed { i, tab ->
            val tag = tab.tabType.toString()
            // Fragments are tagged with their tab type, so a tab's fragment is found again rather
            // than added twice.
            val fragment = supportFragmentManager.findFragmentByTag(tag)
            binding.llMainTabBar.getChildAt(i).isSelected = i == index
            when {
                // A tab type that newFragment doesn't know adds no fragment, and the frame shows
                // none for it.
                i == index && fragment == null -> newFragment(tab.tabType)?.let { transaction.add(binding.flMainContent.id, it, tag) }
                i == index -> transaction.show(fragment!!)
                fragment != null -> transaction.hide(fragment)
            }
        }
        // Committed at once, so the next lookup by tag already sees the added fragments.
        transaction.commitNow()
    }

    /** The fragment a tab type hosts. */
    private fun newFragment(tabType: Int): Fragment? = when (tabType) {
        // Tab type 2 hosts the special effects container, 4 the play ways page and 14 image
        // matting.
        2 -> SpecialEffectContainerFragment()
        4 -> PlayWaysFragment()
        14 -> ImageMattingFragment()
        else -> null
    }

    private fun loadInteractiveAd() {
        // Built from the view model's ad product id and loaded right away; once it has loaded,
        // prepareInteractiveAdLoaded runs in the activity's lifecycle scope.
        interactiveAd = AdController(this, AdRequest(viewModel.getAdProductId()))
        interactiveAd?.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                lifecycleScope.launch { prepareInteractiveAdLoaded() }
            }
        })
        interactiveAd?.load()
    }

    fun resetRewardType() {
        rewardType = null
    }

    /** Reloads the cash task's config and keeps the cash the user now holds. */
    fun refreshCashMoney() {
        // When fetchConfig gives null, the amount the view model holds stays as it is.
        lifecycleScope.launch { NewUserCashActivityMgr.fetchConfig()?.let { viewModel.cashAmount = it.userCashMoney } }
    }

    /** A coin flies from the page into the tab bar as the cash arrives. */
    fun showCashFlyAnimation() {
        // Without the drawable, no animation runs.
        val coin = ContextCompat.getDrawable(this, R.mipmap.ic_launcher) ?: return
        val bar = binding.llMainTabBar
        // The coin flies to the middle of the tab bar's top edge, at x = bar.x + bar.width / 2.
        ImageFlyAnimator(binding.root, binding.flMainContent)
            .startFly(this, 800, coin, bar.height, bar.height, bar.x + bar.width / 2f, bar.y)
    }

    /** Downloads the new version (the service installs it), as the VIP page and settings do. */
    override fun onUpdateNow() {
        val config = viewModel.versionConfigLiveData.value ?: return
        // The service starts only when it isn't already running, so a second tap doesn't start a
        // second download.
        if (!ServiceUtils.isServiceRunning(UpdateApkService::class.java)) {
            startService(
                Intent(this, UpdateApkService::class.java)
                    .putExtra(StringDecoder.decode("", ""), config.downUrl)
                    .putExtra(StringDecoder.decode("", ""), config.apkMd5)
                    .putExtra(StringDecoder.decode("", ""), FileUtils.getApkPath(config.versionName))
            )
        }
        // When forceUpdate is 1, the dialog stays open.
        if (config.forceUpdate != 1) versionDialog?.dismiss()
    }

    override fun onNewVersionDialogResult(bClose: Boolean) {
        // A close from the dialog exits the whole app; any other answer only dismisses the dialog.
        if (bClose) AppContext.instance.exitApp() else versionDialog?.dismiss()
    }

    override fun handleBackPressed() {
        // Back never leaves directly; the exit dialog decides.
        ExitAppDialog(this).showPopupWindow()
    }

    override fun onDestroy() {
        // The subscription is disposed and both ads are destroyed before the base class tears
        // down.
        redirects?.dispose()
        interactiveAd?.destroy()
        commonCashAd?.destroy()
        super.onDestroy()
    }
}
