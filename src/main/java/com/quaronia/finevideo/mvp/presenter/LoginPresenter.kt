package com.quaronia.finevideo.mvp.presenter

import com.quaronia.finevideo.base.BasePresenter
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.umeng.socialize.bean.SHARE_MEDIA
import unnamed.ApiUrls
import unnamed.LoginContract
import unnamed.ResultCallback

/** Signs in with a third-party account (the ids its auth returned); the answer goes to the page, a failed request is a login error. */
class LoginPresenter : BasePresenter<LoginContract.View>() {

    /** Signs in from [source] with the [platform] account [unionId]/[openId]; [code] is an SMS code when one is asked. */
    fun login(source: Int, unionId: String?, openId: String?, code: String?, platform: SHARE_MEDIA) {
        val body = mapOf("source" to source, "unionId" to unionId, "openId" to openId, "code" to code, "platform" to platform.name)
        addDisposable(RetrofitHelper.request(ApiUrls.loginUrl, body, object : ResultCallback<HttpResult<LoginResponse>>() {
            override fun onSuccess(result: HttpResult<LoginResponse>) {
                view?.onLoginResult(ApiUrls.loginUrl, result)
            }
        }) { view?.showLoginError(0) })
    }
}
