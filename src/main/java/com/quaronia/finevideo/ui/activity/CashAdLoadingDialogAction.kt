/*
 * A single shared () -> Unit instance; invoking it has no effect.
 */
package com.quaronia.finevideo.ui.activity

internal object CashAdLoadingDialogAction : () -> Unit {
    override fun invoke() {
        //空实现
    }
}
