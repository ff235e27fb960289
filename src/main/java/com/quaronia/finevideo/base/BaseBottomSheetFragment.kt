package com.quaronia.finevideo.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet whose content is the layout [getLayoutId] names, between an optional header (by default the title and
 * subtitle texts, when given) and footer; [getDialogHeight] and [getPeekHeight] size it, and the dismiss listeners hear
 * when it goes away.
 */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {

    /** Told when the sheet is dismissed, by a tap outside, a drag down or the code. */
    interface DismissListener {
        fun dismiss()
    }

    private var contentView: View? = null
    private val dismissListeners = mutableListOf<DismissListener>()

    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun getTitleText(): String? = null

    open fun getSubtitleText(): String? = null

    open fun getSecondarySubtitle(): String? = null

    open fun getHeaderView(): View? {
        val texts = listOfNotNull(getTitleText(), getSubtitleText(), getSecondarySubtitle())
        if (texts.isEmpty()) return null
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            texts.forEach { addView(TextView(context).apply { text = it }) }
        }
    }

    open fun getFooterView(): View? = null

    /** The sheet's height in pixels; 0 leaves it to its content. */
    open fun getDialogHeight(): Int = 0

    /** The height the sheet opens at in pixels; 0 leaves it to the sheet. */
    open fun getPeekHeight(): Int = 0

    fun getContentView(): View? = contentView

    fun addDismissListener(listener: DismissListener) {
        dismissListeners += listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val content = inflater.inflate(getLayoutId(), container, false)
        contentView = content
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            getHeaderView()?.let { addView(it) }
            addView(content)
            getFooterView()?.let { addView(it) }
            if (getDialogHeight() > 0) layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDialogHeight())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onStart() {
        super.onStart()
        val sheet = view?.parent as? View ?: return
        if (getDialogHeight() > 0) sheet.layoutParams = sheet.layoutParams.apply { height = getDialogHeight() }
        if (getPeekHeight() > 0) BottomSheetBehavior.from(sheet).peekHeight = getPeekHeight()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListeners.forEach { it.dismiss() }
    }
}
