/*
 * Runs the splash screen's startup work and tells the screen where to go next. setup() runs on the
 * IO dispatcher. It awaits the user login, the A/B values and the config check, which are
 * RetrofitHelper callbacks wrapped in suspendCoroutine, then calls the UserSessionManager,
 * AdFocusedUserRepo and NewUserCashActivityMgr fetches and posts TO_MAIN through splashPath.
 * Results go to DownloadCache or to LiveData for the screen to observe. loginForGuest,
 * getAppWidgetBannerList and handleIntent are independent entry points that the screen calls
 * itself.
 */
package com.quaronia.finevideo.module.splash.vm

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.GetConfigRequest
import com.quaronia.finevideo.http.bean.GetConfigResponse
import com.quaronia.finevideo.http.bean.LoginRequest
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.UserDeRequest
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerConfig
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerRequest
import com.quaronia.finevideo.module.newuser.NewUserCashActivityMgr
import com.quaronia.finevideo.module.splash.SplashPath
import com.quaronia.finevideo.module.splash.bean.ABValueResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.utils.DateTimeUtils
import com.quaronia.finevideo.utils.FileUtils
import io.reactivex.functions.Consumer
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import unnamed.AbTestToggles
import unnamed.AdFocusedUserRepo
import unnamed.CacheCleaner
import unnamed.ChannelConfig
import unnamed.DownloadCache
import unnamed.EventMessage2 as EventMessage
import unnamed.ResultCallback as HttpResultCallback
import unnamed.StringDecoder
import unnamed.StringUtils2 as StringUtils
import unnamed.TrackReporter
import unnamed.UserSessionManager
import kotlinx.coroutines.Dispatchers
import unnamed.AppEventBus
/**
 * @Des: 启动页公共 ViewModel，负责用户登录、配置拉取、Intent 事件处理等通用逻辑。
 */
class SplashVM : ViewModel() {
companion object {
    /**
     * JvmField exposes the value to Java as a plain static field with no getter.
     */
    @JvmField
    val placeholderKey: String = StringDecoder.decode("", "")
}

    /**
     * These flags live only in memory, so they reset whenever the ViewModel is recreated; none of
     * the methods below reads or writes them.
     */
    var hasPlaced = false

    var isAdClicked = false

    var configLoaded = false

    var isResumed = false

    var splashFail = false

    /*游客登录结果*/
    val loginLiveData = MutableLiveData<Boolean>()

    /*顶部banner图配置已拉取*/
    val bannerLiveData = MutableLiveData<Boolean>()
    /**
     * Kept private so that only this ViewModel can post; the getter below hands observers the
     * protected type, which has no public setter.
     */
    private val splashPath = UnPeekLiveData<SplashPath>()
    val splashPathLiveData: ProtectedUnPeekLiveData<SplashPath>
        get() = splashPath

    /**
     * Suspends until one of the callbacks resumes it. It returns true only when the server list
     * does not contain this channel, the channel is not premium and the user is not VIP; a failed
     * request returns false.
     */
    private suspend fun checkConfig(): Boolean {
        return suspendCoroutine { continuation ->
            val req = GetConfigRequest(StringDecoder.decode("", ""))
            RetrofitHelper.request(StringDecoder.decode("", ""), req, object :
                HttpResultCallback<HttpResult<GetConfigResponse>>() {
                override fun onSuccess(result: HttpResult<GetConfigResponse>) {
                    var isNeedToPayUser = true
                    // If any piece of the split server value equals customActivityChannel, the
                    // user is not treated as one who must pay.
                    if (StringUtils.isNotEmpty(result.data.value)) {
                        if (result.data.value.split(StringDecoder.decode("", "")).any { it == ChannelConfig.instance.customActivityChannel }) {
                            isNeedToPayUser = false
                        }
                    }
                    // Stores the inverse, so true means the channel matched the server list.
                    DownloadCache.putBoolean(StringDecoder.decode("", ""), isNeedToPayUser.not())
                    if (isNeedToPayUser && !ChannelConfig.instance.isPremiumChannel()) {
                        val isVip = UserSessionManager.isVip()
                        continuation.resume(isVip.not())
                        DownloadCache.putBoolean(StringDecoder.decode("", ""), isVip.not())
                    } else {
                        continuation.resume(false)
                    }
                    return
                }

            }, {
                // On a failed request the flag is stored as true and the caller gets false.
                DownloadCache.putBoolean(StringDecoder.decode("", ""), true)
                continuation.resume(false)
            })
        }
    }

    /**
     * Returns true after the A/B values are stored and false on a failed request; setup awaits it
     * either way.
     */
    private suspend fun fetchAbValues(): Boolean {
        return suspendCoroutine { continuation ->
            RetrofitHelper.request(StringDecoder.decode("", ""), BaseRequestData(), object : HttpResultCallback<HttpResult<ABValueResponse>>() {
                override fun onSuccess(result: HttpResult<ABValueResponse>) {
                    DownloadCache.putInt(StringDecoder.decode("", ""), result.data.newUserUseMaterialAbValue)
                    // A missing eid0000465 falls back to 0 before it is passed to AbTestToggles.
                    AbTestToggles.setEnabled(result.data.eid0000465 ?: 0)
                    continuation.resume(true)
                }
            }, {
                continuation.resume(false)
            })
        }
    }

    /*用户信息登录*/
    private suspend fun loginAsUser() {
        // Both callbacks resume with Unit, so a failed login does not stop setup; the response is
        // saved only on success.
        suspendCoroutine<Unit> { continuation ->
            RetrofitHelper.request(StringDecoder.decode("", ""), UserDeRequest(UserSessionManager.getUserId()), object : HttpResultCallback<HttpResult<LoginResponse>>() {
                override fun onSuccess(result: HttpResult<LoginResponse>) {
                    UserSessionManager.saveLoginResponse(result.data)
                    continuation.resume(Unit)
                }
            }, {
                continuation.resume(Unit)
            })
        }
    }

    /*清除*/
    private fun clearSession() {
        UserSessionManager.fetchConfig()
        CacheCleaner.clear()
    }

    /*获取4个顶部主功能页的banner图*/
    fun getAppWidgetBannerList() = viewModelScope.launch(Dispatchers.IO) {
        // On special channels nothing is requested, and bannerLiveData is never posted.
        if (ChannelConfig.instance.isSpecialChannel()) {
            return@launch
        }
        RetrofitHelper.request(StringDecoder.decode("", ""), SpecialEffectTopBannerRequest(52), object : HttpResultCallback<HttpResult<List<SpecialEffectTopBannerConfig>>>() {
            override fun onSuccess(result: HttpResult<List<SpecialEffectTopBannerConfig>>) {
                // At least four entries are needed; with fewer, nothing is stored and no value is
                // posted.
                if (result.data.isNullOrEmpty().not() && result.data.size >= 4) {
                    val curTime = System.currentTimeMillis()
                    // The banners are mapped by position: entries 0 to 3 go to gift, big gift,
                    // materials and special effect in that order.
                    val giftUrl = result.data[0].backPicUrl
                    val bigGiftUrl = result.data[1].backPicUrl
                    val materialsUrl = result.data[2].backPicUrl
                    val specialEffectUrl = result.data[3].backPicUrl
                    val isExist = DownloadCache.getBoolean(StringDecoder.decode("", ""))
                    val saveTime = DownloadCache.getLong(StringDecoder.decode("", ""))
                    if (isExist) {
                        // 30 × 60 × 1000 = 1,800,000 ms. A flag saved at time t and checked at t +
                        // 1,900,000 is cleared.
                        if (curTime - saveTime > 30 * 60 * 1000) {// 半小时过期
                            DownloadCache.putBoolean(StringDecoder.decode("", ""), false)
                        }
                    }
                    // The previous URLs must be read before the puts below overwrite them;
                    // otherwise every comparison would see equal values.
                    val giftLastUrl = DownloadCache.getString(StringDecoder.decode("", ""))
                    val bigGiftLastUrl = DownloadCache.getString(StringDecoder.decode("", ""))
                    val materialsLastUrl = DownloadCache.getString(StringDecoder.decode("", ""))
                    val specialEffectLastUrl = DownloadCache.getString(StringDecoder.decode("", ""))
                    DownloadCache.putString(StringDecoder.decode("", ""), giftUrl)
                    DownloadCache.putString(StringDecoder.decode("", ""), bigGiftUrl)
                    DownloadCache.putString(StringDecoder.decode("", ""), materialsUrl)
                    DownloadCache.putString(StringDecoder.decode("", ""), specialEffectUrl)
                    // If any one of the four URLs changed, a flag is set to true and the current
                    // time is stored with it; if none changed, both are left as they are.
                    if (giftLastUrl != giftUrl || bigGiftLastUrl != bigGiftUrl || materialsLastUrl != materialsUrl || specialEffectLastUrl != specialEffectUrl) {
                        DownloadCache.putBoolean(StringDecoder.decode("", ""), true)
                        DownloadCache.putLong(StringDecoder.decode("", ""), curTime)
                    }
                    // postValue is used because this callback may not run on the main thread; true
                    // is posted whether or not any URL changed.
                    bannerLiveData.postValue(true)
                }
            }
        })
    }

    /*启动配置*/
    private fun getBindAccountCancelConfig() = viewModelScope.launch(Dispatchers.IO) {
        RetrofitHelper.request(StringDecoder.decode("", ""), GetConfigRequest(StringDecoder.decode("", "")), object : HttpResultCallback<HttpResult<GetConfigResponse>>() {
            override fun onSuccess(result: HttpResult<GetConfigResponse>) {
                // Stores true only when the config value equals the decoded constant exactly.
                val value = result.data.value == StringDecoder.decode("", "")
                DownloadCache.putBoolean(StringDecoder.decode("", ""), value)
            }
        })
    }

    /*启动加载配置*/
    fun setup() = viewModelScope.launch(Dispatchers.IO) {
        // Login runs first and is awaited, so the fetches that follow run after the login response
        // has been saved or has failed.
        this@SplashVM.loginAsUser()
        UserSessionManager.fetchUserStatus()
        UserSessionManager.refreshFreeMaterialCount()
        AdFocusedUserRepo.fetchBusinessInfo()
        AdFocusedUserRepo.fetchWheelConfig()
        this@SplashVM.fetchAbValues()
        UserSessionManager.fetchFancyConfig()
        NewUserCashActivityMgr.fetchConfig()
        UserSessionManager.refreshVipStatusFromCache()
        // Fire-and-forget: unlike checkConfig on the next line, this request is not awaited before
        // navigation.
        getBindAccountCancelConfig()
        checkConfig()
        clearSession()
        // Runs last, after every awaited step above has resumed.
        navigateToMain()
    }

    private suspend fun navigateToMain() {
        // postValue is needed because setup runs on Dispatchers.IO.
        splashPath.postValue(SplashPath.TO_MAIN)
    }

    /*是否已配置文件*/
    fun isConfigFileCached(): Boolean {
        // Only checks that the file exists; its contents are not validated.
        return File(getCacheFilePath()).exists()
    }

    /*配置文件保存目录*/
    fun getCacheFilePath(): String = FileUtils.getRootDirPath() + File.separator + StringDecoder.decode("", "")

    /**
     * On success it saves the login response, posts an EventMessage with code 10002 on AppEventBus
     * and then posts true; on failure it posts only false.
     */
    fun loginForGuest() = viewModelScope.launch(Dispatchers.IO) {
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            LoginRequest(0),
            object : HttpResultCallback<HttpResult<LoginResponse>>() {
                override fun onSuccess(result: HttpResult<LoginResponse>) {
                    UserSessionManager.saveLoginResponse(result.data, true, true)
                    AppEventBus.getDefault().post(EventMessage(10002))
                    loginLiveData.postValue(true)
                }
            },
            Consumer {
                loginLiveData.postValue(false)
            }
        )
    }

    fun handleIntent(intent: Intent) {
        // Missing extras become null, -1 and false.
        val openType = intent.getStringExtra(StringDecoder.decode("", ""))
        val statType = intent.getIntExtra(StringDecoder.decode("", ""), -1)
        val isMerge = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        if (StringUtils.isNotEmpty(openType)) {
            val openTime = DateTimeUtils.currentTimeSeconds()
            // The elvis fallback is still needed because the isNotEmpty check above does not
            // smart-cast openType to non-null.
            TrackReporter.trackEvent(StringDecoder.decode("", ""), openType ?: "", statType, time = openTime)
        }
        if (isMerge) {
            // When the merge extra is true, two events are tracked, each with -1 for both the type
            // and the time.
            TrackReporter.trackEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""), -1, time = -1)
            TrackReporter.trackEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""), -1, time = -1)
        }
    }

}
