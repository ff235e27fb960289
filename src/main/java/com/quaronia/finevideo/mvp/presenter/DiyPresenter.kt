package com.quaronia.finevideo.mvp.presenter

import com.quaronia.finevideo.base.BasePresenter
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.DiySortResponse
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import io.reactivex.functions.Consumer
import unnamed.ApiUrls
import unnamed.BaseCallback
import unnamed.BaseContract
import unnamed.RequestCodes
import unnamed.ResultCallback
import unnamed.ResultCodes

/**
 * Loads the emoji classifies' lists: a page of a classify's templates goes to the view's onResult with
 * [RequestCodes.CODE_1006], the list of classifies (sorts) with [RequestCodes.CODE_1003]. Its views take their results
 * in either legacy form ([RequestCodes.OnResultCallback] or [ResultCodes.ResultView]); a failure's message goes to
 * onError, or to onTextResult of a [BaseContract.OnResultCallback].
 */
class DiyPresenter : BasePresenter<BaseCallback>() {

    fun fetchVideoList(request: VideoListRequest) {
        addDisposable(RetrofitHelper.request(ApiUrls.videoListUrl, request, object : ResultCallback<HttpResult<VideoListResponse>>() {
            override fun onSuccess(result: HttpResult<VideoListResponse>) = deliver(RequestCodes.CODE_1006, result)
        }, Consumer { fail(it.message.orEmpty()) }))
    }

    /** The emoji classifies of the list [classify]. */
    fun loadSortList(classify: String?) {
        val request = VideoListRequest().apply { this.classify = classify }
        addDisposable(RetrofitHelper.request(ApiUrls.emotionSlidebarUrl, request, object : ResultCallback<HttpResult<DiySortResponse>>() {
            override fun onSuccess(result: HttpResult<DiySortResponse>) = deliver(RequestCodes.CODE_1003, result)
        }, Consumer { fail(it.message.orEmpty()) }))
    }

    private fun deliver(code: Int, result: IHttpResult<*>) {
        when (val v = view) {
            is RequestCodes.OnResultCallback -> v.onResult(code, result)
            is ResultCodes.ResultView -> v.onResult(code, result)
        }
    }

    private fun fail(message: String) {
        when (val v = view) {
            is RequestCodes.OnResultCallback -> v.onError(message)
            is BaseContract.OnResultCallback -> v.onTextResult(message)
        }
    }
}
