/*
 * Fetches the detail of one video over the network and hands it to the screen as observable data.
 * loadVideoDetail sends a VideoDetailRequest and posts the response's data into a private
 * UnPeekLiveData. Observers reach that data through getVideoDetailLiveData, which returns it typed
 * as ProtectedUnPeekLiveData.
 */
package com.quaronia.finevideo.module.fuseface.vm

import android.content.Intent

import androidx.lifecycle.ViewModel

import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.VideoDetailRequest
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult

import unnamed.ResultCallback
import unnamed.StringUtils2
import unnamed.StringDecoder

class FuseFaceDetailActivityVM : ViewModel() {

    private val videoDetailLiveData = UnPeekLiveData<VideoDetailResponse>()

    fun loadVideoDetail(videoId: String?) {
        // When StringUtils2 reports the id empty, no request is made and nothing is posted.
        if (StringUtils2.isEmpty(videoId)) return
        RetrofitHelper.request(StringDecoder.decode("", ""),
            VideoDetailRequest(videoId!!, 1),
            object : ResultCallback<HttpResult<VideoDetailResponse>>() {
                override fun onResult(result: HttpResult<VideoDetailResponse>) {
                    // postValue can be called from any thread, so it works whichever thread runs
                    // this callback.
                    videoDetailLiveData.postValue(result.data)
                }
            },
            onError = {
                it.printStackTrace()
            })
    }

    fun validateIntent(intent: Intent) {
    }

    fun getVideoDetailLiveData(): ProtectedUnPeekLiveData<VideoDetailResponse> {
        return videoDetailLiveData
    }

}
