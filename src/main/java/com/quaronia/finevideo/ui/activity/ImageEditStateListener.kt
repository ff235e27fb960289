/*
 * Turns edit events from EditEventHub into changes on the edited view plus analytics reports. For
 * text, sticker, filter and brush events, when the view is an ImageEditView it increments the
 * activity's imageAddCount, applies the matching edit and sends a template-try report built from
 * the activity's template detail, intent and entry type. Progress events report the same way but
 * apply a difference against the last value kept in the caller-supplied IntRef. Text, brush and
 * image-pick events also send a user-action report whatever the view type, and onClosed releases
 * the hub's instance.
 */
package com.quaronia.finevideo.ui.activity

import android.view.View
import com.quaronia.finevideo.ui.widget.ImageEditView
import kotlin.jvm.internal.Ref
import unnamed.EditEventHub
import unnamed.TrackReporter as SensorsReporter
import unnamed.StringDecoder

/**
 * The IntRef is owned by the creator of this listener, so the last progress value outlives each
 * call and is shared with whoever else holds that reference.
 */
internal class ImageEditStateListener(
    private val view: View,
    private val activity: ImageEditActivity,
    private val ref: Ref.IntRef,
) : EditEventHub.Listener {
    override fun onTextAdded() {
        // Any view that is not an ImageEditView skips the count, the edit and the template report,
        // but still reaches the user-action report below.
        when (val innerView = view) {
            is ImageEditView -> {
                activity.imageAddCount++
                innerView.addText()

                // Template fields come through safe calls, so a null template detail reports null
                // id and name and a lock type of 0 instead of throwing.
                SensorsReporter.trackTemplateTry(
                    activity.getTemplateDetail()?.id,
                    4,
                    activity.getTemplateDetail()?.name,
                    activity.intent.getStringExtra(StringDecoder.decode("", "")),
                    activity.getEntryType(),
                    StringDecoder.decode("", ""),
                    activity.getTemplateDetail()?.templateLockType ?: 0
                )
            }
        }
        SensorsReporter.trackUserAction(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            ""
        )
    }

    override fun onStickerAdded() {
        when (val innerView = view) {
            is ImageEditView -> {
                activity.imageAddCount++
                innerView.addSticker()
                SensorsReporter.trackTemplateTry(
                    activity.getTemplateDetail()?.id,
                    4,
                    activity.getTemplateDetail()?.name,
                    activity.intent.getStringExtra(StringDecoder.decode("", "")),
                    activity.getEntryType(),
                    StringDecoder.decode("", ""),
                    activity.getTemplateDetail()?.templateLockType ?: 0
                )
            }
        }
    }

    override fun onFilterChanged() {
        when (val innerView = view) {
            is ImageEditView -> {
                activity.imageAddCount++
                innerView.applyFilter(false)
                SensorsReporter.trackTemplateTry(
                    activity.getTemplateDetail()?.id,
                    4,
                    activity.getTemplateDetail()?.name,
                    activity.intent.getStringExtra(StringDecoder.decode("", "")),
                    activity.getEntryType(),
                    StringDecoder.decode("", ""),
                    activity.getTemplateDetail()?.templateLockType ?: 0
                )
            }
        }
    }

    override fun onProgressChanged(element: Int) {
        // A value of 0 counts as an edit and vibrates even when the view is not an ImageEditView,
        // so this runs before the type check.
        if (element == 0) {
            activity.imageAddCount++
            activity.vibrate()
        }
        val innerView = view
        when (innerView) {
            is ImageEditView -> {
                // The view takes a change, not an absolute value: with ref at 30 and element 45,
                // check is 15 and ref becomes 45; moving back to 20 then gives -25.
                val check = element - ref.element
                ref.element = element
                innerView.adjustProgress(check, isAdd = true)
                SensorsReporter.trackTemplateTry(
                    activity.getTemplateDetail()?.id,
                    4,
                    activity.getTemplateDetail()?.name,
                    activity.intent.getStringExtra(StringDecoder.decode("", "")),
                    activity.getEntryType(),
                    StringDecoder.decode("", ""),
                    activity.getTemplateDetail()?.templateLockType ?: 0
                )
            }
        }
    }

    override fun onPickImage() {
        // Unlike the other handlers, the view is passed on without an ImageEditView check and
        // imageAddCount is left unchanged.
        activity.pickLocalImage(view)
        SensorsReporter.trackUserAction(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            ""
        )
    }

    override fun onBrushChanged() {
        when (val innerView = view) {
            is ImageEditView -> {
                activity.imageAddCount++
                innerView.addBrush()
                SensorsReporter.trackTemplateTry(
                    activity.getTemplateDetail()?.id,
                    4,
                    activity.getTemplateDetail()?.name,
                    activity.intent.getStringExtra(StringDecoder.decode("", "")),
                    activity.getEntryType(),
                    StringDecoder.decode("", ""),
                    activity.getTemplateDetail()?.templateLockType ?: 0
                )
            }
        }
        SensorsReporter.trackUserAction(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            ""
        )
    }

    override fun onClosed() {
        EditEventHub.instance.release()
    }
}
