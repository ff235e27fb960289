/*
 * Lays out a horizontal RecyclerView with two 100 by 100 items in a 1000 by 200 box on an xhdpi
 * screen. It then asks SubscribePlanItemDecoration for each item's offsets: the first gets a left
 * offset of 32 px and the second 20. At xhdpi one dp is two pixels, so these are 16 dp and 10 dp.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.app.Application
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "xhdpi")
class SubscribePlanItemDecorationTest {
    @Test
    fun firstPlanGetsTheWiderLeftMargin() {
        val context = RuntimeEnvironment.getApplication()
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(context).apply { layoutParams = RecyclerView.LayoutParams(100, 100) }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

            override fun getItemCount() = 2
        }
        // Measuring and laying out creates the two child views; without it getChildAt would return
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 200)
        // The decoration is given the list it measures against.
        val decoration = SubscribePlanItemDecoration(list)
        val rect = Rect()
        decoration.getItemOffsets(rect, list.getChildAt(0), list, RecyclerView.State())
        assertEquals(32, rect.left)
        // The same Rect is reused, and only its left side is checked for the second item.
        decoration.getItemOffsets(rect, list.getChildAt(1), list, RecyclerView.State())
        assertEquals(20, rect.left)
    }
}
