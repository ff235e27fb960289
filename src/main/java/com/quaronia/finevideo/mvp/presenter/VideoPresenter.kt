package com.quaronia.finevideo.mvp.presenter

import com.quaronia.finevideo.base.BasePresenter
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import io.reactivex.functions.Consumer
import unnamed.ApiUrls
import unnamed.HttpContract
import unnamed.ResultCallback
import unnamed.ResultCodes

/**
 * Loads a page of a category's or classify's templates for its list screen: the answer goes to the view's onResult with
 * the code of the request ([ResultCodes.CODE_1200] for a category page, [ResultCodes.CODE_1600] for a list request),
 * a failure to its onRequestError.
 */
class VideoPresenter : BasePresenter<HttpContract.ResultView>() {

    /** Page [page] of the category [categoryId], with the category's own header. */
    fun loadCategory(page: Int, pageSize: Int, categoryId: String) =
        load(ResultCodes.CODE_1200, ApiUrls.videoListUrl, VideoListRequest(page, pageSize, categoryId, true))

    fun fetchVideoList(request: VideoListRequest) = load(ResultCodes.CODE_1200, ApiUrls.videoListUrl, request)

    fun loadListRequest(request: VideoListRequest) = load(ResultCodes.CODE_1600, ApiUrls.videoListV2Url, request)

    private fun load(code: Int, path: String, request: VideoListRequest) {
        addDisposable(RetrofitHelper.request(path, request, object : ResultCallback<HttpResult<VideoListResponse>>() {
            override fun onSuccess(result: HttpResult<VideoListResponse>) {
                view?.onResult(code, result)
            }
        }, Consumer { view?.onRequestError(it.message.orEmpty()) }))
    }
}
