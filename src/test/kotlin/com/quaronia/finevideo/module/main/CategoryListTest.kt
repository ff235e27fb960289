/*
 * Robolectric tests that run the ApiBackend through AppHost and open the category screen for
 * classify "c1", checking its first page, its load-more, the detail a tap starts, and a failed
 * load-more tried again from the footer. The third test reads the video detail through
 * VideoDetailVM held by the main activity. It checks that a collect made there shows in the next
 * detail fetch. Each test starts the backend, and stop() shuts it after the test.
 */
package com.quaronia.finevideo.module.main

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import backend.ApiBackend
import backend.home
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.module.detail.video.vm.VideoDetailVM
import com.quaronia.finevideo.ui.activity.MainActivity
import com.quaronia.finevideo.ui.activity.VideoCategoryActivity
import com.quaronia.finevideo.ui.adapter.VideoListAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.StringDecoder

/** A category's list and the video template detail it opens. */
@RunWith(RobolectricTestRunner::class)
class CategoryListTest {
    /**
     * A getter, so the application is read on each use and not when the test object is built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * One backend per test object. Each test starts it through AppHost, and stop() shuts it down.
     */
    private val backend = ApiBackend()

    @After
    fun stop() {
        backend.stop()
    }

    /**
     * Looks up a view id by its resource name at run time. getIdentifier returns 0 when no such
     * name exists.
     */
    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)

    @Test
    fun categoryShowsItsPagesAndAVideoTemplateOpensTheDetail() {
        // 50 templates in the classify: the first page holds 40 of them, and the one load-more
        // brings the remaining 10, giving 50.
        backend.home.templatesPerClassify = 50
        AppHost.startBackend(backend)
        // The category id, under the screen's (hidden) extra key.
        val intent = Intent(app, VideoCategoryActivity::class.java).putExtra(StringDecoder.decode("", ""), "c1")
        val category = AppHost.launch(intent, seconds = 3)
        val title = category.findViewById<TextView>(id("tv_category_title"))
        // The title is filled only once the backend has answered, so the test waits for it before
        // comparing.
        AppHost.idleUntil { title.text.isNotEmpty() }
        assertEquals("summer", title.text.toString())
        val list = category.findViewById<RecyclerView>(id("video_list"))
        val adapter = list.adapter as VideoListAdapter
        assertEquals(40, adapter.data.size)
        // Scrolling to the last item makes the list ask for its next page. idleUntil returns
        // whether the condition came true, which is why it is asserted.
        list.scrollToPosition(adapter.itemCount - 1)
        assertTrue(AppHost.idleUntil { adapter.data.size == 50 })
        // The list scrolls back and idles so that the holder at position 0 is bound again;
        // findViewHolderForAdapterPosition gives null for an unbound item.
        list.scrollToPosition(0)
        AppHost.idle(1)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Robolectric only records the started activity, and nextStartedActivity takes it off the
        // queue.
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(VIDEO_DETAIL, detail.component!!.className)
    }

    /** A load-more that failed, tried again from the list's footer, asks for the same page: no page is skipped. */
    @Test
    fun aFailedLoadMoreRetriesTheSamePage() {
        // 100 templates, so more pages remain after the first 40.
        backend.home.templatesPerClassify = 100
        AppHost.startBackend(backend)
        val intent = Intent(app, VideoCategoryActivity::class.java).putExtra(StringDecoder.decode("", ""), "c1")
        val list = AppHost.launch(intent, seconds = 3).findViewById<RecyclerView>(id("video_list"))
        val adapter = list.adapter as VideoListAdapter
        assertTrue(AppHost.idleUntil { adapter.data.size == 40 })
        // The backend now fails its answers. The served count is taken so the test waits until the
        // load-more request has actually reached the backend.
        backend.failing = true
        list.scrollToPosition(adapter.itemCount - 1)
        val served = backend.served.size
        assertTrue(AppHost.idleUntil { backend.served.size > served })
        backend.failing = false
        // The backend is healthy again before the retry, and one idle second lets the footer show
        // the failure.
        AppHost.idle(1)
        // The footer, showing the failure, is tapped to try again.
        list.findViewHolderForAdapterPosition(adapter.loadMoreViewPosition)!!.itemView.performClick()
        assertTrue(AppHost.idleUntil { adapter.data.size > 40 })
        // Index 40 is the 41st item. "summer 41" means the retry fetched the second page (items 41
        // to 80) and not the third, which would start at 81.
        assertEquals("summer 41", adapter.data[40].name)
    }

    @Test
    fun detailReportsWhatTheUserCollected() {
        // The app signs a guest in as it starts; the detail is that user's.
        val main = AppHost.start(screens = 2, print = false, backend = backend).last()
        // The view model is scoped to the main activity.
        val vm = ViewModelProvider(main as MainActivity).get(VideoDetailVM::class.java)
        vm.getVideoDetail("e2-3")
        assertTrue(AppHost.idleUntil { vm.detailLiveData.value?.name == "new 3" })
        // Before the collect, the detail is not marked as collected.
        assertTrue(!vm.detailLiveData.value!!.isCollect)
        vm.collect("e2-3", 1)
        assertTrue(AppHost.idleUntil { vm.collectLiveData.value == true })
        // The detail is fetched again, so the collect can only show through the backend's answer.
        vm.getVideoDetail("e2-3")
        assertTrue(AppHost.idleUntil { vm.detailLiveData.value?.isCollect == true })
    }

    companion object {
        /**
         * Kept as a class name string because it is compared with the started intent's component
         * class name.
         */
        const val VIDEO_DETAIL = "com.quaronia.finevideo.module.detail.video.VideoDetailActivity"
    }
}
