/*
 * Suspends until the camera permission is resolved; only when it is granted does it track an event
 * and open the face camera.
 */
package com.quaronia.finevideo.module.detail.face

import com.quaronia.finevideo.module.camera.FaceCameraActivity

internal suspend fun FaceDetailFragment.takePhoto() {
    val granted = requestCameraPermission()
    if (!granted) return
    viewModel.trackEffectEvent("")
    FaceCameraActivity.start(this)
}
