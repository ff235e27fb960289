/*
 * Supplies user info to a profile screen through one UnPeekLiveData. loadUserInfo posts the
 * locally saved LoginResponse first and then fetches fresh details when a user id exists, while
 * refreshUserInfo only fetches and posts null when there is no id. Each fetch stamps
 * lastRequestTime, which refreshIfExpired checks before refreshing. A successful fetch saves the
 * response, posts it and sends event 10033 on the app event bus, and failures are ignored.
 */
package com.quaronia.finevideo.vm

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
import unnamed.UserSessionManager

class MineFragmentVM: ViewModel() {

    /**
     * This is stamped when a request starts, not when it succeeds, so a failed request still
     * delays the next refreshIfExpired.
     */
    private var lastRequestTime: Long = 0

    var status: Int = 0

    /**
     * Exposed only as ProtectedUnPeekLiveData, so observers cannot post to it.
     */
    private val loginLiveData: UnPeekLiveData<LoginResponse> = UnPeekLiveData()

    fun loadUserInfo() {
        // 1. 先把本地保存的用户信息发出去
        val localLogin = getLocalUser()
        // The local value, which may be null, is posted before the network result, so observers
        // see cached data first and the refreshed data later.
        loginLiveData.postValue(localLogin)

        // 2. 检查是否有用户 ID，有则执行网络更新逻辑
        val userId = UserSessionManager.getUserId()

        if (userId.isNotEmpty()) {
            val userDeRequest = UserDeRequest(userId)
            fetchUserDetail(userDeRequest)
        }
    }

    /**
     * 仅从网络刷新用户信息，没有用户 ID 时发出 null
     */
    fun refreshUserInfo() {
        val userId = UserSessionManager.getUserId()

        if (userId.isNotEmpty()) {
            fetchUserDetail(UserDeRequest(userId))
        } else {
            loginLiveData.postValue(null)
        }
    }

    /**
     * 执行用户详情网络请求
     * @param request 之前封装好的 UserDeRequest 对象
     */
    fun fetchUserDetail(request: UserDeRequest) {
        lastRequestTime = System.currentTimeMillis()
        // 执行网络请求
        RetrofitHelper.request(
            "sample-service/api/user/detail",
            request,
            //成功后执行如下代码块
            object : ResultCallback<HttpResult<LoginResponse>>() {
                override  fun onSuccess(data: HttpResult<LoginResponse>) {
                    val info = data.data
                    // The response is saved to UserSessionManager before it is posted.
                    UserSessionManager.saveLoginResponse(info)
                    try {
                        loginLiveData.postValue(info)
                    } catch (e: Exception) {
                        // The message is shown only when AdConfigManager.isEnabled(); otherwise
                        // the exception is silently dropped.
                        if (AdConfigManager.isEnabled()) {
                            ToastUtils.showShort("MineVM 用户信息获取失败, e: ${e.message}")
                        }
                    }
                    // This event is sent even when posting the value threw.
                    EventBus.getInstance().post(EventMessage2(10033))
                }
            },
            //失败后执行如下代码块
            ::onFetchError
        )
    }

    private fun onFetchError(t: Throwable) {
        // 请求失败时不做处理
    }

    fun refreshIfExpired() {
        if (DateTimeUtils.isExpired(lastRequestTime)) {
            refreshUserInfo()
        }
    }

    fun isLoggedOut() = !UserSessionManager.isFirstLaunch()

    fun getLoginResponseLiveData(): ProtectedUnPeekLiveData<LoginResponse> = loginLiveData

    fun isVipUser(): Boolean = UserSessionManager.isVip()

    fun getLocalUser(): LoginResponse?{
        return UserSessionManager.getLoginResponse()
    }

}
