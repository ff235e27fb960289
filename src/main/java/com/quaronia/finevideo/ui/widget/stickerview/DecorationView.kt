/*
 * Draws the selection frame for one bound element. bindElement stores the element and whether the
 * edit handle shows, then asks for a redraw, and onDraw strokes a rectangle inset by half the
 * handle size and fills circles at its corners. Until an element is bound nothing is drawn.
 */
package com.quaronia.finevideo.ui.widget.stickerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import unnamed.DecorationElement

/**
 * The frame drawn around the selected element: a border with its handles at the corners (delete top left,
 * replace top right when editing is offered, scale and turn bottom right).
 */
class DecorationView(context: Context) : View(context) {
    private var element: DecorationElement? = null
    private var showEdit = false
    private val border = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        // The width is 2 dp turned into pixels; at density 3 the stroke is 6 px.
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val deleteHandle = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0xE5, 0x39, 0x35) }
    private val editHandle = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x1E, 0x88, 0xE5) }
    private val scaleHandle = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x43, 0xA0, 0x47) }

    fun bindElement(element: DecorationElement, showEdit: Boolean) {
        this.element = element
        this.showEdit = showEdit
        invalidate()
    }

    fun isEditShown() = showEdit

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (element == null) return
        // Insetting by half the handle size keeps each corner circle inside the view; with
        // handleSize 40 on a 200×100 view, the rectangle runs from 20,20 to 180,80 and each circle
        // has radius 20.
        val half = DecorationElement.handleSize / 2f
        val right = width - half
        val bottom = height - half
        canvas.drawRect(half, half, right, bottom, border)
        canvas.drawCircle(half, half, half, deleteHandle)
        // ElementContainerView reads isEditShown, so it only tests the top-right handle when this
        // circle is drawn.
        if (showEdit) canvas.drawCircle(right, half, half, editHandle)
        canvas.drawCircle(right, bottom, half, scaleHandle)
    }
}
