/*
 * Shows a rules popup whose only control, an acknowledge button, dismisses it. Unlike the reward
 * popups, it attaches its listener in onViewCreated, sends no popup or click events of its own and
 * uses preset animations for both showing and dismissing.
 */
package com.quaronia.finevideo.module.newuser

import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogNewUserCashRuleBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import razerdp.basepopup.BasePopupWindow
import unnamed.AnimationLoader
import unnamed.AnimationRes

class NewUserCashRuleDialog(context: Context) : BasePopupWindow(context) {

    init {
        setContentView(createPopupById(R.layout.dialog_new_user_cash_rule))
        setOutSideDismiss(true)
        setBackPressEnable(true)
        setPopupFadeEnable(true)
    }

    private lateinit var binding: DialogNewUserCashRuleBinding

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogNewUserCashRuleBinding.bind(contentView)
        // The listener is attached here, right after binding is assigned, so no lateinit read can
        // happen before assignment.
        binding.ivBtnKnown.setOnClickListener { v ->
            onKnownClick(this, v)
        }
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationLoader.create().withPreset(AnimationRes.EXIT)
            .build()
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.create().withPreset(AnimationRes.ENTER)
            .build()
    }

    @SensorsDataInstrumented
    private fun onKnownClick(dialog: NewUserCashRuleDialog, v: View) {
        dialog.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
