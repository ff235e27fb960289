package com.quaronia.finevideo.ui.activity

import com.quaronia.finevideo.mvp.presenter.MiVideoPresenter

/** Whether the video [id] is still being downloaded (it can't be deleted meanwhile). */
fun isVideoInProgress(id: String?): Boolean = MiVideoPresenter.isDownloading(id)

/** Whether the list holds anything. */
fun <T> List<T>?.hasItems(): Boolean = !isNullOrEmpty()
