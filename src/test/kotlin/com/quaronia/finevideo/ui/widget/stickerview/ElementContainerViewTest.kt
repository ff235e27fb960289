/*
 * Drives an ImageMattingView laid out at 400 by 400 with real MotionEvents, and records its
 * selection callbacks in order so the tests can check both the selected element and the event
 * sequence. Each test builds its own 100 by 100 pictures through picture() and adds them with
 * addElement. It then touches through touch(), which hands each event straight to onTouchEvent.
 * The positions the tests expect, 150 to 250 on each axis, come from centring a 100-pixel picture
 * in the 400-pixel bounds.
 */
package com.quaronia.finevideo.ui.widget.stickerview

import android.graphics.Bitmap
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ImageElement

/** The image-matting canvas: which picture is selected, how a touch moves it, and what removes it. */
@RunWith(RobolectricTestRunner::class)
class ElementContainerViewTest {
    private val context = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<String>()
    /**
     * Measuring and laying out with exact 400 specs gives the view its size before any element is
     * added. The centre placement checked below depends on it: 200 minus half of 100 gives 150 to
     * 250.
     */
    private val canvas = ImageMattingView(context).apply {
        measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        layout(0, 0, 400, 400)
        setOnSelectListener(object : ElementContainerView.OnElementSelectListener {
            override fun onElementSelected() { events += "selected" }
            override fun onElementUnselected() { events += "unselected" }
            override fun onElementCleared() { events += "cleared" }
        })
    }

    private fun picture() = ImageElement(context, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), 100, 100, false)

    /**
     * Down and move share one timestamp from uptimeMillis, and the trailing 0 is the meta state.
     * Each event goes directly to onTouchEvent, so no parent view takes part.
     */
    private fun touch(action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        canvas.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    @Test
    fun aNewPictureIsSelectedUnlessTheSelectionIsKeptAndATouchMovesTheOneUnderIt() {
        val first = picture()
        canvas.addElement(first)
        assertSame(first, canvas.getSelectedElement())
        canvas.keepSelection()
        val second = picture()
        canvas.addElement(second)
        assertSame(first, canvas.getSelectedElement())

        // both lie at the centre (150..250): the one added last is on top and takes the touch
        touch(MotionEvent.ACTION_DOWN, 200f, 200f)
        // From the down at (200, 200) to (230, 190) the delta is +30 in x and -10 in y. The next
        // assertions read that back as the second picture's translation, while the first picture
        // stays at 0.
        touch(MotionEvent.ACTION_MOVE, 230f, 190f)
        assertSame(second, canvas.getSelectedElement())
        assertEquals(30f, second.getTranslateX())
        assertEquals(-10f, second.getTranslateY())
        assertEquals(0f, first.getTranslateX())

        // a touch on empty canvas unselects only when auto-unselect is on
        canvas.setNeedAutoUnSelect(false)
        touch(MotionEvent.ACTION_DOWN, 10f, 10f)
        assertSame(second, canvas.getSelectedElement())
        canvas.setNeedAutoUnSelect(true)
        touch(MotionEvent.ACTION_DOWN, 10f, 10f)
        assertNull(canvas.getSelectedElement())
        // Per the recorded list, the two "selected" entries match the first addElement and the
        // touch that picked the second picture. The addElement after keepSelection adds nothing,
        // and the touch made with auto-unselect off adds nothing either.
        assertEquals(listOf("selected", "selected", "unselected"), events)
    }

    @Test
    fun theTopLeftHandleRemovesTheSelectedPictureAndResetRemovesAll() {
        val first = picture()
        canvas.addElement(first)
        canvas.addElement(picture())
        // the selected picture's top-left corner is at (150, 150)
        touch(MotionEvent.ACTION_DOWN, 150f, 150f)
        // Without keepSelection the second picture is the selected one. The down on its top-left
        // corner removes it, so only first is left in the list.
        assertEquals(1, canvas.getElementList().size)
        assertSame(first, canvas.getElementList().single())
        // resetSelection empties the list, and its onElementCleared callback is the last event
        // recorded.
        canvas.resetSelection()
        assertTrue(canvas.getElementList().isEmpty())
        assertEquals("cleared", events.last())
    }
}
