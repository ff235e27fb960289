/*
 * Posts the final progress value to the view model's progress LiveData when the download listener
 * reports completion.
 */
package com.quaronia.finevideo.module.detail.video.vm

import com.drake.net.component.Progress
import com.drake.net.interfaces.ProgressListener

class MaterialDownloadCallback(private val vm: VideoDetailVM) :
    ProgressListener() {
    override fun onCompleted(result: Progress) {
        vm.progress.postValue(result.progress)
    }


}
