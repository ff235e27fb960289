/*
 * Singleton no-argument callback that does nothing, for places that require a callback.
 */
package com.quaronia.finevideo.module.detail.face

internal object EmptyAdLoadingCallback : () -> Unit {
    override fun invoke() = Unit
}
