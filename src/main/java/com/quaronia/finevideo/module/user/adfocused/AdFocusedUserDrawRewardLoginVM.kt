/*
 * Drives phone-number login with a verification code. getCode requests a code on the IO
 * dispatcher, and only a failure is surfaced, through errorLiveData and an error report.
 * loginPhone sets loginMode and then starts login, whose LoginCallback stores the session, records
 * loginMode in DownloadCache, posts a bus event, publishes the response and reports the result.
 * loginMode is state shared with the callback, so it must be set before the request goes out.
 * Every LiveData is updated with postValue because the work runs off the main thread.
 */
package com.quaronia.finevideo.module.user.adfocused

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.StringUtils
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AuthCodeRequestData
import com.quaronia.finevideo.http.bean.LoginRequest
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AdFocusedUserRepo
import unnamed.DownloadCache
import unnamed.EventMessage2
import unnamed.AppEventBus as MessageBus
import unnamed.ResultCallback
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.TrackReporter
import unnamed.UserSessionManager

class AdFocusedUserDrawRewardLoginVM : ViewModel() {
    // 通用 Toast 消息 LiveData
    val toastLiveData = MutableLiveData<String>()

    // 通用登录结果 LiveData
    val loginResultLiveData = MutableLiveData<LoginResponse>()

    // 验证码 LiveData
    val codeLiveData = MutableLiveData<String>()

    val phoneLiveData = MutableLiveData<String>()

    // 获取验证码失败信息 LiveData
    val errorLiveData = MutableLiveData<String>()

    /**
     * Stays -1 until loginPhone sets it to 2; LoginCallback reads it both for the cache entry and
     * for the tracking report.
     */
    var loginMode = -1

    var rewardPending: Boolean = false

    var loginStep: Int = 0

    var agreedToTerms: Boolean = false

    var phone: String = ""

    var code: String = ""


    /**
     * 获取验证码
     */
    fun getCode(phone: String) = viewModelScope.launch(Dispatchers.IO) {
        RetrofitHelper.request(StringDecoder.decode("", ""), AuthCodeRequestData(phone), object : ResultCallback<HttpResult<LoginResponse>>() {
            override fun onSuccess(result: HttpResult<LoginResponse>) {
                // 获取验证码成功无需处理
            }
        }) {
            // postValue is needed here because this block runs on the IO dispatcher, not the main
            // thread.
            errorLiveData.postValue(it?.message ?: "")
            TrackReporter.reportError(StringDecoder.decode("", "") + (it?.message ?: ""))
        }

    }

    /**
     * 发起登录请求
     */
    private fun login(request: LoginRequest) = viewModelScope.launch(Dispatchers.IO) {
        // The callback keeps a reference to this ViewModel so it can post results and read
        // loginMode.
        RetrofitHelper.request(StringDecoder.decode("", ""), request, LoginCallback(this@AdFocusedUserDrawRewardLoginVM)) {
            // Every transport failure shows the same login-failed string resource; the exception
            // message only goes into the error report.
            toastLiveData.postValue(StringUtils.getString(R.string.toast_login_faild))
            TrackReporter.reportError(StringDecoder.decode("", "") + (it.message ?: ""))
        }
    }

    /**
     * 手机号登录
     * [phone] 手机号
     * [code] 验证码
     */
    fun loginPhone(phone: String, code: String) = viewModelScope.launch(Dispatchers.IO) {
        // This must come before login because LoginCallback reads loginMode when the response
        // arrives.
        loginMode = 2
        login(LoginRequest(2, code, phone))
    }

    /**
     * 业务配置中 vipLoginPop 是否为 0
     */
    fun shouldShowLoginPop(): Boolean {
        val businessInfo = AdFocusedUserRepo.getCachedBusinessInfo()
        // This is false when no business info is cached, so it is true only for cached info whose
        // vipLoginPop is exactly 0.
        return businessInfo != null && businessInfo.vipLoginPop == 0
    }

    /**
     * 登录回调处理
     */
    private class LoginCallback(
        private val vm: AdFocusedUserDrawRewardLoginVM
    ) : ResultCallback<HttpResult<LoginResponse>>() {
        override fun onSuccess(result: HttpResult<LoginResponse>) {
            // Both conditions must hold. A code of 0 with null data falls into the else branch,
            // which shows a toast only when the message is non-empty and otherwise shows nothing.
            if (result.code == 0 && result.data != null) {
                val loginResponse = result.data
                UserSessionManager.saveLoginResponse(
                    loginResponse,
                    true,
                    true
                )
                // This is read before loginMode is written, and it defaults to true when the key
                // is absent.
                val isMember = DownloadCache.getBoolean(StringDecoder.decode("", ""), true)
                DownloadCache.putInt(StringDecoder.decode("", ""), vm.loginMode)
                // The bus event is posted before loginResultLiveData, so bus subscribers hear of
                // the login in the same callback.
                MessageBus.getDefault().post(EventMessage2<Any>(10002))
                vm.loginResultLiveData.postValue(loginResponse!!)
                TrackReporter.reportLoginResult(vm.loginMode, isMember)
            } else if (StringUtils2.isNotEmpty(result.message)) {
                vm.toastLiveData.postValue(result.message)
                TrackReporter.reportError(StringDecoder.decode("", "") + result.message)
            }
        }
    }

    companion object {
        const val STATE_IDLE = 0

        /**
         * Matches the mode value 2 that loginPhone writes into loginMode.
         */
        const val STATE_LOGIN_PHONE = 2
        const val STATE_WAIT = 3
        const val STATE_RETRY = 4
        const val STATE_TOAST = 5
    }
}
