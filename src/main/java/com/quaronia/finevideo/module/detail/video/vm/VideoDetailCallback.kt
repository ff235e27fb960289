/*
 * Passes the data payload of a successful video detail response into the view model's detailLive,
 * which VideoDetailVM exposes as detailLiveData.
 */
package com.quaronia.finevideo.module.detail.video.vm

import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.ResultCallback as HttpResultCallback
class VideoDetailCallback(private val vm: VideoDetailVM) :
    HttpResultCallback<HttpResult<VideoDetailResponse>>() {
    override fun onSuccess(result: HttpResult<VideoDetailResponse>) {
        vm.detailLive.postValue(result.data)
    }
}
