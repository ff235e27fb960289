/*
 * Robolectric tests of the home screen, each starting MainActivity through AppHost with its own
 * backend, which stop() shuts through AppHost.backend. Helpers search the decor view depth-first
 * by predicate or by visible text, resolve ids by name, pop the next started screen, and fetch the
 * special-effects container fragment and its view model. Tests tap tabs, options and banners, then
 * check either the screen started or the RedirectEvent posted on AppEventBus. Other tests check
 * paging, redirects that come before the tabs load, views made again, and empty answers.
 */
package com.quaronia.finevideo.module.main

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import backend.ApiBackend
import com.google.gson.Gson
import com.google.android.material.tabs.TabLayout
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.module.main.play_ways.PlayWaysFragment
import com.quaronia.finevideo.module.main.play_ways.bean.Banner
import com.quaronia.finevideo.module.main.play_ways.bean.FaceIcon
import com.quaronia.finevideo.module.main.specialeffects.PlayWayShowFragment
import com.quaronia.finevideo.module.main.specialeffects.SpecialEffectContainerFragment
import com.quaronia.finevideo.module.main.specialeffects.vm.SpecialEffectContainerVM
import com.quaronia.finevideo.module.main.template.TemplateListFragment
import com.quaronia.finevideo.module.main.template.vm.PhotoShowListVM
import com.quaronia.finevideo.ui.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppEventBus
import unnamed.EventMessage2
import unnamed.RedirectEvent

/** The home screen's tabs, filled from the backend stand-in: play ways, special effects, templates. */
@RunWith(RobolectricTestRunner::class)
class HomeTabsTest {
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        // The backend is null-checked, since AppHost.backend may be null at this point.
        AppHost.backend?.stop()
    }

    /**
     * AppHost.start returns the screens it opened, and the last of the two is the home.
     */
    private fun home() = AppHost.start(screens = 2, print = false).last() as MainActivity

    /**
     * Searches depth-first, root first, and returns the first view the test accepts, or null.
     */
    private fun find(root: View, test: (View) -> Boolean): View? {
        if (test(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), test)?.let { return it }
        return null
    }

    /**
     * isShown requires the view and all its parents to be visible, so text on a hidden tab page is
     * not matched.
     */
    private fun text(activity: Activity, text: String) =
        find(activity.window.decorView) { it.isShown && (it as? TextView)?.text?.toString() == text }

    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)

    /**
     * Pops the queue, so each call consumes one started screen. Gives null when nothing was
     * started.
     */
    private fun nextScreen() = shadowOf(app).nextStartedActivity?.component?.className

    /** The home's special-effects tab. */
    private fun effectsTab(main: MainActivity) = main.supportFragmentManager.fragments.first { it is SpecialEffectContainerFragment }

    /**
     * The view model is scoped to the given fragment, so repeated calls on the same fragment share
     * one instance.
     */
    private fun effectsVM(tab: Fragment) = ViewModelProvider(tab)[SpecialEffectContainerVM::class.java]

    /** Makes the fragment's view again, as on coming back from the back stack. */
    private fun remakeView(fragment: Fragment) {
        // commitNow runs each transaction at once: the detach destroys the view and the attach
        // then creates it again, in that order.
        fragment.parentFragmentManager.beginTransaction().detach(fragment).commitNow()
        fragment.parentFragmentManager.beginTransaction().attach(fragment).commitNow()
    }

    @Test
    fun playWaysShowsTheBackendsOptionsWhoseCutOutSwitchesTheTab() {
        val main = home()
        val bar = main.findViewById<ViewGroup>(id("ll_main_tab_bar"))
        // Child 1 of the tab bar opens the play ways tab.
        bar.getChildAt(1).performClick()
        AppHost.idle(3)
        assertTrue(text(main, "animate templates") != null)
        (text(main, "cut out")!!.parent as View).performClick()
        AppHost.idle(2)
        // The cut out option selects child 2 of the tab bar, the tab that shows "people".
        assertTrue(bar.getChildAt(2).isSelected)
        assertTrue(text(main, "people") != null)
    }

    /** Among the backend's play-ways options, the hair style and the baby predict open their pages. */
    @Test
    fun playWaysOffersTheHairStyleAndTheBabyPredict() {
        val main = home()
        main.findViewById<ViewGroup>(id("ll_main_tab_bar")).getChildAt(1).performClick()
        AppHost.idle(2)
        (text(main, "hair style")!!.parent as View).performClick()
        // nextScreen pops the first start, so the next check sees only what the baby predict click
        // started.
        assertEquals("com.quaronia.finevideo.module.aieffect.hairstyle.page.AIEffectHairStyleGuideActivity", nextScreen())
        (text(main, "baby predict")!!.parent as View).performClick()
        assertEquals("com.quaronia.finevideo.module.detail.baby.BabyPredictDetailActivity", nextScreen())
    }

    /** The play ways' options by their action type, and its banners by their redirect type. */
    @Test
    fun playWaysRoutesOptionsAndBanners() {
        val main = home()
        main.findViewById<ViewGroup>(id("ll_main_tab_bar")).getChildAt(1).performClick()
        AppHost.idle(2)
        // The play ways fragment is found by its tag "4".
        val fragment = main.supportFragmentManager.findFragmentByTag("4") as PlayWaysFragment
        val redirects = mutableListOf<RedirectEvent>()
        // Only messages with code 10034 are kept, and their data is cast to RedirectEvent.
        val sub = AppEventBus.observe(EventMessage2::class.java).subscribe { if (it.code == 10034) redirects += it.data as RedirectEvent }
        // Clears earlier redirects, clicks, then returns the single redirect as (category,
        // position, id). Without exactly one redirect it returns the simple class name of the next
        // started screen, or null if neither happened.
        fun outcome(click: () -> Unit): Any? {
            redirects.clear()
            click()
            return redirects.singleOrNull()?.let { Triple(it.category, it.position, it.id) } ?: nextScreen()?.substringAfterLast('.')
        }
        fun click(actionType: Int) = outcome {
            // Only the action type and the id "id" plus that type vary; every other FaceIcon field
            // is fixed.
            fragment.onOptionClick(FaceIcon(actionType, "", "", "", "id$actionType", 0, "", "", "", 1, 0, null))
        }
        fun banner(redirectType: Int, redirectUrl: String) = outcome {
            // redirectUrl goes through Gson.toJson, so quotes inside it stay a valid JSON string
            // field.
            fragment.onBannerClick(Gson().fromJson("""{"redirectType":$redirectType,"redirectUrl":${Gson().toJson(redirectUrl)}}""", Banner::class.java))
        }
        // Each action type maps either to a screen's simple name or to a redirect triple. For
        // example, 3 posts category 2, position 3 and its own id "id3", while 10 posts position 2
        // with a blank id.
        val expected = mapOf(
            1 to "AIEffectPreviewActivity", 4 to "AIEffectPreviewActivity", 7 to "AIEffectHairStyleGuideActivity",
            11 to "BabyPredictDetailActivity", 3 to Triple(2, 3, "id3"), 10 to Triple(2, 2, ""),
            5 to Triple(2, 1, "id5"), 8 to Triple(2, 1, "id8"), 14 to Triple(2, 3, "id14"), 12 to Triple(14, 0, null)
        )
        // The message names the action type, so a failure shows which one went wrong.
        expected.forEach { (actionType, outcome) -> assertEquals("actionType $actionType", outcome, click(actionType)) }
        assertEquals("VideoCategoryActivity", banner(4, "c1"))
        assertEquals("VideoDetailActivity", banner(2, """{"templateId":"t1","templateType":1}"""))
        assertEquals("FaceDetailActivity", banner(2, """{"templateId":"t1","templateType":2}"""))
        // A type-2 banner without templateId neither starts a screen nor posts a redirect.
        assertEquals(null, banner(2, """{"templateType":2}"""))
        // Redirect type 12 posts the banner's tabid and classifyId with position -1.
        assertEquals(Triple(14, -1, "c2"), banner(12, """{"tabid":14,"classifyId":"c2"}"""))
        assertEquals(Triple(2, 0, null), banner(1, "{}"))
        // The subscription is disposed so it does not outlive the test.
        sub.dispose()
    }

    @Test
    fun specialEffectsListsPage() {
        val main = home()
        // The whole decor view is searched, since the list sits inside the effects tab's
        // fragments.
        val list = find(main.window.decorView) { it is RecyclerView && it.id == id("video_list") } as RecyclerView
        val adapter = list.adapter as com.quaronia.finevideo.ui.adapter.VideoListAdapter
        assertEquals("hot 1", adapter.data.first().name)
        // The first page holds 20 items. The load-more that follows brings 10 more, giving 30.
        assertEquals(20, adapter.data.size)
        list.scrollToPosition(adapter.itemCount - 1)
        assertTrue(AppHost.idleUntil { adapter.data.size == 30 })
        // The backend recorded the request for page 2 of classify "e1", with the page size of 20.
        assertTrue(AppHost.backend!!.served.any { it.contains("\"page\":2,\"pageSize\":20,\"classifyId\":\"e1\"") })
        // The full list of the classifies opens below the tab bar; picking one selects its tab.
        main.findViewById<View>(id("iv_more_tab_list")).performClick()
        AppHost.idle(1)
        (shadowOf(app).latestPopupWindow.contentView as RecyclerView).getChildAt(2).performClick()
        assertEquals(2, main.findViewById<TabLayout>(id("video_tab_layout")).selectedTabPosition)
        // A redirect that comes before the tab lists have loaded is matched once they have.
        val container = SpecialEffectContainerVM()
        // The redirect has position -1, and the test expects it to be resolved to position 1 once
        // fetchAllTabListInfo has loaded the tabs with "e2" among them.
        container.onRedirect(RedirectEvent(2, -1, "e2"))
        container.fetchAllTabListInfo()
        assertTrue(AppHost.idleUntil { container.lastRedirect?.position == 1 })
    }

    /** The play-way pages of the special-effects tab list AI effect templates; one opens the effect's preview. */
    @Test
    fun templatesOpenTheirPreview() {
        val main = home()
        (text(main, "effect 1")!!.parent as View).performClick()
        // Tapping the visible "effect 1" item starts the preview detail screen.
        assertEquals("com.quaronia.finevideo.ui.activity.AIEffectPreviewDetailActivity", nextScreen())
        // The list's view made again, as on coming back from the back stack, lists the templates again.
        val list = FragmentManager.findFragment<TemplateListFragment>(text(main, "effect 1")!!)
        remakeView(list)
        // The item count is taken as 0 while the adapter is unset, so the test waits until one is
        // set and non-empty.
        assertTrue(AppHost.idleUntil { (list.binding.rvList.adapter?.itemCount ?: 0) > 0 })
    }

    /** The play-way page whose view is made again, as on coming back from the back stack, refreshes its list once per pull. */
    @Test
    fun aPlayWayPageMadeAgainRefreshesItsListOncePerPull() {
        val main = home()
        val container = effectsTab(main)
        // Selecting tab 2 brings up the play-way page.
        container.requireView().findViewById<TabLayout>(id("tab_layout_parent")).getTabAt(2)!!.select()
        AppHost.idle(2)
        val playWay = container.childFragmentManager.fragments.first { it is PlayWayShowFragment }
        remakeView(playWay)
        AppHost.idle(2)
        // Requests are counted from here, so only those caused by updateTabState are measured:
        // exactly one.
        val served = AppHost.backend!!.served.size
        effectsVM(container).updateTabState()
        AppHost.idle(2)
        assertEquals(1, AppHost.backend!!.served.size - served)
    }

    /** After the home is restored, as after a configuration change, the play-way page still follows a redirect. */
    @Test
    fun aRestoredPlayWayPageFollowsARedirect() {
        home()
        // A second MainActivity is built by its own controller so it can be recreated, as on a
        // configuration change.
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        AppHost.idle(3)
        controller.recreate()
        AppHost.idle(3)
        val container = effectsTab(controller.get())
        // The redirect goes to the restored container's view model. The restored page must then
        // select play-way tab 4.
        effectsVM(container).onRedirect(RedirectEvent(2, 3, "f4"))
        AppHost.idle(2)
        assertEquals(4, container.requireView().findViewById<TabLayout>(id("play_way_tab_layout")).selectedTabPosition)
    }

    /** The special-effects topics hide on an empty answer and show again once a tab has some. */
    @Test
    fun theTopicsShowAgainAfterAnEmptyAnswer() {
        val main = home()
        val container = effectsTab(main)
        val vm = effectsVM(container)
        val topics = container.requireView().findViewById<View>(id("rv_special_effects_topic"))
        // While the backend fails, the topics answer is empty and the topics list is hidden.
        AppHost.backend!!.failing = true
        vm.switchTopBannerConfigList(2)
        assertTrue(AppHost.idleUntil { topics.visibility == View.GONE })
        AppHost.backend!!.failing = false
        // The same tab is asked again once the backend answers.
        vm.switchTopBannerConfigList(2)
        assertTrue(AppHost.idleUntil { topics.visibility == View.VISIBLE })
    }

    /** A photo-show page that comes back empty ends the loading and says there is no more. */
    @Test
    fun anEmptyPhotoShowPageEndsTheLoading() {
        // A fresh backend, and a view model with no screen, so only its live data are observed.
        AppHost.startBackend(ApiBackend())
        val vm = PhotoShowListVM()
        vm.requestVideoList(true)
        assertTrue(AppHost.idleUntil { vm.finishLoadLiveData.value == true })
        assertEquals(true, vm.noMoreLiveData.value)
    }
}
