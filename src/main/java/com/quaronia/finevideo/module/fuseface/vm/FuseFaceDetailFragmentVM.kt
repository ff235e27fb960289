/*
 * Backs a video detail fragment by loading one video's detail and sending a collect status for a
 * video. Each outcome is published through its own LiveData. loadVideoDetail posts the response
 * data to videoDetailLiveData. collectVideo posts true to collectLiveData once its request returns
 * a result. On error, neither method posts anything and the exception is only printed. Observers
 * read both streams through getters typed as read-only LiveData.
 */
package com.quaronia.finevideo.module.fuseface.vm

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.CollectRequest
import com.quaronia.finevideo.http.bean.VideoDetailRequest
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult

import unnamed.ResultCallback
import unnamed.StringUtils2
import unnamed.StringDecoder

class FuseFaceDetailFragmentVM : ViewModel() {
    private val videoDetailLiveData = UnPeekLiveData<VideoDetailResponse>()
    /**
     * Only ever receives true, after each collect request that returns a result; it does not carry
     * the status that was sent, so the caller must remember it.
     */
    private val collectLiveData = MutableLiveData<Boolean>()

    fun loadVideoDetail(id: String?) {
        // If StringUtils2 reports the id empty, the method returns before any request, so
        // observers keep whatever value they last had.
        if (StringUtils2.isEmpty(id)) return
        RetrofitHelper.request(StringDecoder.decode("", ""),
            VideoDetailRequest(id!!, 1),
            object : ResultCallback<HttpResult<VideoDetailResponse>>() {
                override fun onResult(result: HttpResult<VideoDetailResponse>) {
                    videoDetailLiveData.postValue(result.data)
                }
            },
            onError = {
                it.printStackTrace()
            }
        )
    }

    /**
     * collectStatus goes into CollectRequest unchanged, and unlike loadVideoDetail the id is not
     * checked for emptiness first.
     */
    fun collectVideo(id: String, collectStatus: Int) {
        RetrofitHelper.request(StringDecoder.decode("", ""),
            CollectRequest(id, collectStatus),
            object : ResultCallback<HttpResult<*>>() {
                // The response body is not read; reaching onResult is what counts as success.
                override fun onResult(result: HttpResult<*>) {
                    collectLiveData.postValue(true)
                }
            },
            onError = {
                it.printStackTrace()
            }
        )
    }

    fun restoreState(bundle: Bundle?) {

    }

    fun getVideoDetailLiveData(): ProtectedUnPeekLiveData<VideoDetailResponse> {
        return videoDetailLiveData
    }

    fun getCollectLiveData(): LiveData<Boolean> {
        return collectLiveData
    }

}
