/*
 * Creates a new ImageDetailPresenter on each call, usable as a lazy initializer.
 */
package com.quaronia.finevideo.ui.activity

import com.quaronia.finevideo.mvp.presenter.ImageDetailPresenter

internal object EmojiEditTemplateDetailPresenterFactory : () -> ImageDetailPresenter {
    override fun invoke(): ImageDetailPresenter = ImageDetailPresenter()
}
