/*
 * Loads a list of recommended videos for a given language and exposes it as observable data.
 * loadRecommendVideos sends a VideoListRequest built with the fixed arguments 1 and 10 plus the
 * language. It posts the response data to a private UnPeekLiveData, which is read through
 * getRecommendLiveData. Failures are swallowed, so observers receive nothing when a request fails.
 */
package com.quaronia.finevideo.module.fuseface.vm

import androidx.lifecycle.ViewModel

import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult

import unnamed.ResultCallback
import unnamed.StringDecoder

class FuseFaceResultVM : ViewModel() {

    var videoId: String? = null

    private val recommendLiveData = UnPeekLiveData<VideoListResponse>()

    fun loadRecommendVideos(language: String) {
        RetrofitHelper.request(StringDecoder.decode("", ""),
            VideoListRequest(1, 10, language),
            object : ResultCallback<HttpResult<VideoListResponse>>() {
                override fun onResult(result: HttpResult<VideoListResponse>) {
                    // Each successful call replaces the previously posted list rather than adding
                    // to it.
                    recommendLiveData.postValue(result.data)
                }
            },
            onError = {
            }
        )
    }

    fun getRecommendLiveData(): ProtectedUnPeekLiveData<VideoListResponse> {
        return recommendLiveData
    }
}
