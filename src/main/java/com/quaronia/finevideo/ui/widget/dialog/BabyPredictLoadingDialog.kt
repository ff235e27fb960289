package com.quaronia.finevideo.ui.widget.dialog

import android.content.Context
import com.quaronia.finevideo.R
import razerdp.basepopup.BasePopupWindow

/** The baby predict page's busy indicator while a picture is being made. */
class BabyPredictLoadingDialog(context: Context) : BasePopupWindow(context) {
    init {
        setContentView(createPopupById(R.layout.dialog_baby_predict_loading))
        setOutSideDismiss(false)
        setBackPressEnable(false)
    }
}
