package com.quaronia.finevideo.module.videoeffect.preview.back

import androidx.lifecycle.ViewModel

/** The state of [VideoEffectPreviewBackDialog]; it keeps none beyond the dialog's own. */
class VideoEffectPreviewBackVM : ViewModel()
