/*
 * Stores a loaded template detail in the view model, copies its isCollect flag into isCollected
 * for later collect requests, and posts the detail to observers.
 */
package com.quaronia.finevideo.module.detail.image_matting.vm

import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.ResultCallback

class VideoDetailCallback(private val vm: ImageMattingDetailVM) :
    ResultCallback<HttpResult<VideoDetailResponse>>() {
    override fun onSuccess(result: HttpResult<VideoDetailResponse>) {
        val data = result.data
        vm.videoDetail = data
        vm.isCollected = data.isCollect
        vm.detailLiveData.postValue(data)
    }
}
