package com.quaronia.finevideo.mvp.presenter

import com.quaronia.finevideo.base.BasePresenter
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.FeedbackRequest
import com.quaronia.finevideo.http.bean.LoginRequest
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.UpdateUserRequest
import com.quaronia.finevideo.http.bean.UserDeRequest
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.mvp.model.bean.CheckVersionResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import unnamed.ApiUrls
import unnamed.AppEventBus
import unnamed.BaseCallback
import unnamed.CommonView
import unnamed.EventMessage2
import unnamed.PersonEdContract
import unnamed.ResultCallback
import unnamed.ResultContract
import unnamed.UserSessionManager

/**
 * The account requests of the profile, feedback and settings pages: the user's detail and its update, a feedback, a new
 * guest account after logout, binding a third-party account, the version check. Each answer goes to the attached page,
 * tagged with the path of its request, in the form the page's view type takes; a failed request is a message to it.
 */
class PersonEdPresenter : BasePresenter<BaseCallback>() {

    fun fetchUser(request: UserDeRequest) = send(ApiUrls.userDetailUrl, request, object : ResultCallback<HttpResult<LoginResponse>>() {
        override fun onSuccess(result: HttpResult<LoginResponse>) {
            if (result.code == 0) UserSessionManager.saveLoginResponse(result.data)
            report(ApiUrls.userDetailUrl, result)
        }
    })

    fun updateUser(request: UpdateUserRequest) = send(ApiUrls.userUpdateInfoUrl, request, reporter(ApiUrls.userUpdateInfoUrl))

    fun submitFeedback(request: FeedbackRequest) = send(ApiUrls.userFeedbackUrl, request, reporter(ApiUrls.userFeedbackUrl))

    /** After a logout: signs in again as a new guest and tells the app the account changed. */
    fun refreshUserInfo() = send(ApiUrls.loginUrl, LoginRequest(0), object : ResultCallback<HttpResult<LoginResponse>>() {
        override fun onSuccess(result: HttpResult<LoginResponse>) {
            if (result.code != 0 || result.data == null) return report(ApiUrls.loginUrl, result)
            UserSessionManager.saveLoginResponse(result.data, true, true)
            AppEventBus.getInstance().post(EventMessage2<Any>(10002))
            report(ApiUrls.loginUrl, result)
        }
    })

    /** Binds the third-party account of [type] (3 WeChat, 4 QQ) that the platform's auth returned to the signed-in user. */
    fun bindPlatform(type: Int, openId: String?, name: String?, unionId: String?, gender: String?, avatarUrl: String?) = send(
        ApiUrls.bindAccountUrl,
        mapOf("type" to type, "openId" to openId, "nickname" to name, "unionId" to unionId, "gender" to gender, "avatarUrl" to avatarUrl),
        reporter(ApiUrls.bindAccountUrl)
    )

    /** What the settings page shows on opening: whether a new version is out. */
    fun loadData() = send(ApiUrls.sysAppUpdateUrl, BaseRequestData(), object : ResultCallback<HttpResult<CheckVersionResponse>>() {
        override fun onSuccess(result: HttpResult<CheckVersionResponse>) = report(ApiUrls.sysAppUpdateUrl, result)
    })

    private fun reporter(path: String) = object : ResultCallback<HttpResult<Unit>>() {
        override fun onSuccess(result: HttpResult<Unit>) = report(path, result)
    }

    private fun <T : Any> send(path: String, body: Any, callback: ResultCallback<T>) {
        addDisposable(RetrofitHelper.request(path, body, callback) { e -> message(e.message.orEmpty()) })
    }

    private fun report(path: String, result: IHttpResult<*>) {
        if (result.code != 0) return message(result.message.orEmpty())
        when (val v = view) {
            is ResultContract.Listener -> v.onRequestResult(path, result)
            is PersonEdContract.View -> v.onRequestResult(path, result)
            is CommonView.ResultView -> v.onResult(path, result)
        }
    }

    private fun message(text: String) {
        when (val v = view) {
            is PersonEdContract.View -> v.onMessage(text)
            is CommonView.ResultView -> v.onMessage(text)
        }
    }
}
