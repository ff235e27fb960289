/*
 * Offers a new app version in a popup filled from the version config: it shows the name and size,
 * reports and forwards the update tap, and on close tells the listener whether the update is
 * forced. Neither button dismisses it, and outside taps and back are off, so the listener decides
 * when it goes.
 */
package com.quaronia.finevideo.ui.widget.dialog

import android.app.Activity
import android.view.View
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogNewVersionBinding
import com.quaronia.finevideo.mvp.model.bean.CheckVersionResponse
import razerdp.basepopup.BasePopupWindow
import unnamed.TrackReporter

/**
 * Offers a new version: "update" asks [listener] to fetch it ([NewVersionListener.onUpdateNow]); closing tells it
 * whether the update was forced ([NewVersionListener.onNewVersionDialogResult] true: the app can't go on).
 */
class NewVersionDialog(
    activity: Activity,
    private val config: CheckVersionResponse.Config,
    private val source: String,
    private val listener: NewVersionListener
) : BasePopupWindow(activity) {

    interface NewVersionListener {
        fun onNewVersionDialogResult(bClose: Boolean)
        fun onUpdateNow()
    }

    init {
        setContentView(createPopupById(R.layout.dialog_new_version))
        setOutSideDismiss(false)
        setBackPressEnable(false)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        val binding = DialogNewVersionBinding.bind(contentView)
        binding.tvVersionName.text = config.versionName
        binding.tvVersionSize.text = config.size
        binding.tvBtnUpdate.setOnClickListener {
            // The click is reported with the version name before the listener starts the update.
            TrackReporter.trackClick(source, config.versionName)
            listener.onUpdateNow()
        }
        // Only forceUpdate == 1 reports true; any other value reports false, and the popup stays
        // up either way.
        binding.ivBtnClose.setOnClickListener { listener.onNewVersionDialogResult(config.forceUpdate == 1) }
    }
}
