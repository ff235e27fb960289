/*
 * Keeps the login state for the mine screen. loadLoginState first publishes the cached login
 * response. Then, if a user id is stored, it refreshes that response from the server through
 * requestLogin. A successful response is saved to UserSessionManager, posted to loginLiveData and
 * announced on the event bus. lastRequestTime marks when the last request began, which lets
 * refreshIfExpired decide whether checkLogin should run again.
 */
package com.quaronia.finevideo.module.mine

import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.ToastUtils
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.UserDeRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.utils.DateTimeUtils
import unnamed.AdConfigManager
import unnamed.AppEventBus as EventBus
import unnamed.EventMessage2
import unnamed.ResultCallback
import unnamed.StringDecoder
import unnamed.UserSessionManager

class MineVM : ViewModel() {

    /**
     * Only this class posts to it, and null means no login response is known.
     */
    private val loginLiveData = UnPeekLiveData<LoginResponse?>()

    private var lastRequestTime = 0L
    private var pageIndex = 0

    fun loadLoginState() {
        val cachedLogin = getCachedLogin()
        loginLiveData.postValue(cachedLogin)
        val userId = UserSessionManager.getUserId()
        if (userId.isNotEmpty()) {
            requestLogin(UserDeRequest(userId))
        }
    }

    fun requestLogin(userDeRequest: UserDeRequest) {
        // The time is stamped before sending, so even a request that fails counts as recent for
        // refreshIfExpired.
        lastRequestTime = System.currentTimeMillis()
        RetrofitHelper.request(StringDecoder.decode("", ""), userDeRequest, object : ResultCallback<HttpResult<LoginResponse>>() {
            override fun onSuccess(result: HttpResult<LoginResponse>) {
                val loginResponse = result.data
                UserSessionManager.saveLoginResponse(loginResponse)
                try {
                    loginLiveData.postValue(loginResponse)
                } catch (e: Exception) {
                    // A caught exception is shown as a toast only when AdConfigManager reports
                    // enabled; otherwise it is dropped.
                    if (AdConfigManager.isEnabled()) {
                        ToastUtils.showShort(StringDecoder.decode("", "") + e.message)
                    }
                }
                EventBus.instance().post(EventMessage2<Any>(10033))
            }
        }, { ignoreError(it) })
    }

    fun checkLogin() {
        val userId = UserSessionManager.getUserId()
        if (userId.isNotEmpty()) {
            requestLogin(UserDeRequest(userId))
        } else {
            // Unlike loadLoginState, a missing user id here clears observers to null instead of
            // keeping the cached value.
            loginLiveData.postValue(null)
        }
    }

    fun refreshIfExpired() {
        if (DateTimeUtils.isExpired(lastRequestTime)) {
            checkLogin()
        }
    }

    fun isLoggedOut(): Boolean = UserSessionManager.isFirstLaunch().not()

    fun getLoginLiveData(): ProtectedUnPeekLiveData<LoginResponse?> = loginLiveData

    fun isVip(): Boolean = UserSessionManager.isVip()

    fun getPageIndex(): Int = pageIndex

    fun setPageIndex(newIndex: Int) {
        pageIndex = newIndex
    }

    fun getCachedLogin(): LoginResponse? = UserSessionManager.getLoginResponse()

    companion object {

        // This is the request's error callback, so a failed request changes neither the session
        // nor the live data.
        private fun ignoreError(e: Throwable) = Unit
    }
}
