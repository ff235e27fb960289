/*
 * Creates a new DiyPresenter on each call, serving as a lazy initializer.
 */
package com.quaronia.finevideo.ui.activity

import com.quaronia.finevideo.mvp.presenter.DiyPresenter

internal object ExpressionCollectionDiyPresenterFactory : () -> DiyPresenter {
    override fun invoke(): DiyPresenter = DiyPresenter()
}
