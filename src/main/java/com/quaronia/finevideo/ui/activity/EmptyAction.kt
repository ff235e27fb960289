/*
 * A single shared, stateless callback that does nothing when invoked.
 */
package com.quaronia.finevideo.ui.activity

internal object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
