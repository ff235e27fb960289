package com.quaronia.finevideo.ui.widget.stickerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import unnamed.BaseElement
import unnamed.DecorationElement

/**
 * The sticker canvas: holds elements, selects the one touched, moves it with a finger, scales and turns it by its
 * bottom-right handle and removes it by its top-left one.
 */
open class ElementContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Told when an element is selected, unselected, or all are removed. */
    interface OnElementSelectListener {
        fun onElementSelected()
        fun onElementUnselected()
        fun onElementCleared()
    }

    private enum class Mode { NONE, MOVE, SCALE }

    private val elements = mutableListOf<BaseElement>()
    private var selected: BaseElement? = null
    private var selectListener: OnElementSelectListener? = null
    private var needAutoUnSelect = true
    private var keepNextSelection = false
    private var mode = Mode.NONE
    private var lastX = 0f
    private var lastY = 0f

    fun getElementList(): List<BaseElement> = elements

    fun getSelectedElement() = selected

    fun setOnSelectListener(listener: OnElementSelectListener?) {
        selectListener = listener
    }

    /** Whether a touch on empty canvas unselects the selected element. */
    fun setNeedAutoUnSelect(need: Boolean) {
        needAutoUnSelect = need
    }

    /** Puts [element] on the canvas; it becomes the selected one unless [keepSelection] was asked for just before. */
    open fun addElement(element: BaseElement) {
        val select = !keepNextSelection || selected == null
        keepNextSelection = false
        element.attachToContainer(this, select)
        elements += element
        if (select) select(element)
        post { if (element !== selected) element.hideDecoration() }
    }

    /** The next element added leaves the selection as it is. */
    fun keepSelection() {
        keepNextSelection = true
    }

    /** Unselects the selected element. */
    fun clearSelection() {
        val current = selected ?: return
        selected = null
        current.hideDecoration()
        selectListener?.onElementUnselected()
    }

    /** Removes every element. */
    fun resetSelection() {
        selected = null
        elements.forEach { it.removeDecoration() }
        elements.clear()
        selectListener?.onElementCleared()
    }

    /** Removes [element]. */
    fun removeElement(element: BaseElement) {
        if (element === selected) clearSelection()
        element.removeDecoration()
        elements.remove(element)
        if (elements.isEmpty()) selectListener?.onElementCleared()
    }

    private fun select(element: BaseElement) {
        if (selected !== element) selected?.hideDecoration()
        selected = element
        element.showDecoration()
        selectListener?.onElementSelected()
    }

    /** The top-right handle of [element] was touched. */
    protected open fun onEditHandle(element: DecorationElement) {}

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mode = Mode.NONE
                val current = selected as? DecorationElement
                when {
                    current != null && current.isInLeftHandle(x, y) -> removeElement(current)
                    current != null && current.decorationView?.isEditShown() == true && current.isInRightHandle(x, y) ->
                        onEditHandle(current)
                    current != null && current.isInBottomRight(x, y) -> mode = Mode.SCALE
                    else -> {
                        val touched = elements.lastOrNull { it.isInRect(x, y, it.getTouchBounds()) }
                        if (touched != null) {
                            select(touched)
                            mode = Mode.MOVE
                        } else if (needAutoUnSelect) {
                            clearSelection()
                        }
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> when (mode) {
                Mode.MOVE -> selected?.translate(x - lastX, y - lastY)
                Mode.SCALE -> (selected as? DecorationElement)?.let {
                    it.scaleAndRotate(x, y)
                    it.updateDecorationLayout()
                }
                Mode.NONE -> {}
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> mode = Mode.NONE
        }
        lastX = x
        lastY = y
        return true
    }
}
