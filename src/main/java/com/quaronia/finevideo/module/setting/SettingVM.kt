/*
 * Backs a settings screen: it holds the cache size and a stored 720p export flag, checks for app
 * updates, and handles login and logout through RetrofitHelper requests. Results reach observers
 * through UnPeekLiveData fields, which are exposed as read-only ProtectedUnPeekLiveData.
 * checkVersion also keeps the last response in version. login wraps a callback request as a
 * suspending call, and logout calls it again after local user state has been cleared.
 */
package com.quaronia.finevideo.module.setting

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.LoginRequest
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.LogoutRespone
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.mvp.model.bean.CheckVersionResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.utils.FileUtils
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import unnamed.AdFocusedUserRepo
import unnamed.DownloadCache
import unnamed.EventMessage2
import unnamed.AppEventBus as MessageBus
import unnamed.ResultCallback
import unnamed.StringDecoder
import unnamed.UserSessionManager

class SettingVM : ViewModel() {
    private val versionLiveData = UnPeekLiveData<CheckVersionResponse>()
    private val loginStateLiveData = UnPeekLiveData<Boolean>()
    val loginState: ProtectedUnPeekLiveData<Boolean>
        get() = loginStateLiveData
    val versionResult: ProtectedUnPeekLiveData<CheckVersionResponse>
        get() = versionLiveData
    var version: CheckVersionResponse? = null
    /**
     * Computed once when the view model is created, so it changes only if a caller reassigns it.
     */
    var cacheSize = FileUtils.getFolderSize(File(FileUtils.getCacheDir()))
    /**
     * Stored in DownloadCache, so the value outlives this view model, and it reads true when
     * nothing has been stored yet.
     */
    var export720pEnabled: Boolean
        get() {
            return DownloadCache.getBoolean(StringDecoder.decode("", ""), true)
        }
        set(open) {
            DownloadCache.putBoolean(StringDecoder.decode("", ""), open)
        }

    /**
     * Suspends until one callback resumes it. It resumes false on an error or on missing data, and
     * true only after saving the session, storing registerType and posting event 10002.
     */
    suspend fun login(): Boolean = suspendCoroutine { cont ->
        RetrofitHelper
            .request(
                StringDecoder.decode("", ""),
                LoginRequest(0),
                object : ResultCallback<HttpResult<LoginResponse>>() {
                    override fun onSuccess(t: HttpResult<LoginResponse>) {
                        // With null data it resumes false and skips saving the session.
                        val data = t.data ?: return cont.resume(false)
                        UserSessionManager.saveLoginResponse(data, true, true)
                        DownloadCache.put(StringDecoder.decode("", ""), data.registerType)
                        MessageBus.getInstance().post(EventMessage2<Any>(10002))
                        cont.resume(true)
                    }
                },
                { error ->
                    cont.resume(false)
                    error.printStackTrace()
                }
            )
    }

    /**
     * Only a response with data updates version and versionResult, so on failure observers receive
     * nothing.
     */
    fun checkVersion() {
        RetrofitHelper
            .request(
                StringDecoder.decode("", ""),
                BaseRequestData(),
                object : ResultCallback<HttpResult<CheckVersionResponse>>() {
                    override fun onSuccess(t: HttpResult<CheckVersionResponse>) {
                        val data = t.data ?: return
                        version = data
                        // postValue may be called from any thread, so it works from the network
                        // callback.
                        versionLiveData.postValue(data)
                    }
                },
                { t: Throwable -> t.printStackTrace() }
            )
    }

    fun logout(activity: Activity) {
        RetrofitHelper
            .request(
                StringDecoder.decode("", ""),
                BaseRequestData(),
                object : ResultCallback<HttpResult<LogoutRespone>>() {
                    override fun onSuccess(t: HttpResult<LogoutRespone>) {
                        // Clear local user state, log in again and refresh before reporting success
                        viewModelScope.launch {
                            AppContext.instance.clearUserData()
                            UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, null)
                            login()
                            AdFocusedUserRepo.fetchBusinessInfo()
                            // lastLoginType is read from the logout response, not from the new
                            // login.
                            DownloadCache.put(StringDecoder.decode("", ""), t.data.lastLoginType)
                            loginStateLiveData.postValue(true)
                        }
                    }
                },
                { t: Throwable -> loginStateLiveData.postValue(false) }
            )
    }
}
