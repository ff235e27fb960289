package com.quaronia.finevideo.mvp.presenter

import com.quaronia.finevideo.base.BasePresenter
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import io.reactivex.functions.Consumer
import unnamed.ApiUrls
import unnamed.RequestCodes
import unnamed.ResultCallback

/** Loads the pages of an emoji classify's templates: each answer goes to the view's onResult with [RequestCodes.CODE_1006], a failure to its onError. */
class DiyPresenter : BasePresenter<RequestCodes.OnResultCallback>() {

    fun fetchVideoList(request: VideoListRequest) {
        addDisposable(RetrofitHelper.request(ApiUrls.videoListUrl, request, object : ResultCallback<HttpResult<VideoListResponse>>() {
            override fun onSuccess(result: HttpResult<VideoListResponse>) {
                view?.onResult(RequestCodes.CODE_1006, result)
            }
        }, Consumer { view?.onError(it.message.orEmpty()) }))
    }
}
