/*
 * A popup that shows the money text given to its constructor and closes when its confirm button is
 * tapped.
 */
package com.quaronia.finevideo.module.newuser

import android.content.Context
import android.view.View
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogNewUserCashMakeRewardBinding
import razerdp.basepopup.BasePopupWindow

/** Tells a new user the cash [money] that making a template earned. */
class NewUserCashMakeRewardDialog(context: Context, private val money: String) : BasePopupWindow(context) {
    private lateinit var binding: DialogNewUserCashMakeRewardBinding

    init {
        setContentView(createPopupById(R.layout.dialog_new_user_cash_make_reward))
        // binding is set only in onViewCreated, so this line needs that method to have run during
        // setContentView above.
        binding.tvBtnConfirm.setOnClickListener { dismiss() }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogNewUserCashMakeRewardBinding.bind(contentView)
        // The amount is written here because binding only exists once the view has been bound.
        binding.tvMoney.text = money
    }
}
