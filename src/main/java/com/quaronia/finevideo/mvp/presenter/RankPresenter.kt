package com.quaronia.finevideo.mvp.presenter

import com.quaronia.finevideo.base.BasePresenter
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.RankListResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.HttpResultListener
import unnamed.ResultCallback

/** Loads a ranking (hot, month, history, fast) for the rank screen; the answer goes to the view tagged by its type. */
class RankPresenter : BasePresenter<HttpResultListener>() {

    fun loadRankList(rankType: String) {
        // The rank list's path is not among the app's known paths; the request names the ranking.
        addDisposable(RetrofitHelper.request("", mapOf("type" to rankType), object : ResultCallback<HttpResult<RankListResponse>>() {
            override fun onSuccess(result: HttpResult<RankListResponse>) {
                view?.onHttpResult(rankType, result)
            }
        }))
    }
}
