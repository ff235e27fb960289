package com.quaronia.finevideo.module.detail.video.vm

import unnamed.DownloadCallback
import unnamed.DownloadProgress

class MaterialDownloadCallback(private val vm: VideoDetailVM) :
    DownloadCallback {
    override fun onCompleted(result: DownloadProgress) {
        vm.progress.postValue(result.progress)
    }


}
