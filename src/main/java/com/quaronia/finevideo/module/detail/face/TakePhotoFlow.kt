package com.quaronia.finevideo.module.detail.face

import com.quaronia.finevideo.module.camera.FaceCameraActivity

internal suspend fun FaceDetailFragment.takePhoto() {
    val granted = checkCameraPermission()
    if (!granted) return
    viewModel.recordClick("")
    FaceCameraActivity.start(this)
}
