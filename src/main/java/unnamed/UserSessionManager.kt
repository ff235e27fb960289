/*
 * Keeps the signed-in user's session state on the device: the cached login response, token and
 * user id, VIP status, free-material counts, popup and daily flags, and server-driven config
 * values, mostly stored in DownloadCache under keys from StringDecoder. Network fetches go through
 * RetrofitHelper with private callback classes that write their results into the cache. The
 * suspend functions wrap these requests in suspendCoroutine, so each resumes once, either from the
 * success callback or from the matching error consumer. VIP status is held twice: the isVip field,
 * set by saveLoginResponse and refreshVipStatusFromCache and read by canShowAds, and isVip(),
 * which re-reads the cached login response on every call.
 */
package unnamed

import android.annotation.SuppressLint
import android.text.TextUtils
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.GetConfigRequest
import com.quaronia.finevideo.http.bean.GetConfigResponse
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.MaterialCarryOneResponse
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.main.main.bean.FancyConfigResponse
import com.quaronia.finevideo.module.user.NewUserStatusBean
import com.quaronia.finevideo.module.user.bean.UnLockByWatchAdDirectlyResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.utils.DateTimeUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object UserSessionManager {

    private val freeMaterialKey = StringDecoder.decode("", "")
    /**
     * These keys are decoded once, when the object initializes, and the material getters and
     * setters below reuse them.
     */
    private val materialCountKey = StringDecoder.decode("", "")
    private val materialCarryOneKey = StringDecoder.decode("", "")

    /**
     * In-memory VIP status read by canShowAds. It changes only in saveLoginResponse and
     * refreshVipStatusFromCache, so it can lag behind the cached login response until one of them
     * runs.
     */
    private var isVip: Boolean = false
    /**
     * Set only by FancyConfigCallback and never persisted, so isNewUser() is false until
     * fetchFancyConfig succeeds in this process.
     */
    private var newUser: Boolean = false
    /**
     * Exposed through getVipLiveData as the read-only protected type, so only this object posts
     * values.
     */
    private val vipLiveData = UnPeekLiveData<Boolean>()

    @SuppressLint("CheckResult")
    fun fetchConfig() {
        // Fire-and-forget: nothing is returned to the caller, and ConfigCallback stores the
        // result.
        RetrofitHelper.request(StringDecoder.decode(
            "", ""),
            GetConfigRequest(StringDecoder.decode("", "")),
                ConfigCallback())
    }

    fun refreshVipStatusFromCache() {
        val loginResponse = DownloadCache.getObject(StringDecoder.decode("", ""))
        // If no LoginResponse is cached, the field keeps its previous value instead of being reset
        // to false.
        if (loginResponse is LoginResponse) {
            isVip = loginResponse.vip > 0 && !TextUtils.isEmpty(loginResponse.vipExpireTime)
        }
    }

    @SuppressLint("CheckResult")
    fun fetchUserStatus() {
        // The enable flag defaults to true, so the request is sent until that boolean is stored as
        // false.
        if (!isFetchEnabled()) {
            return
        }
        RetrofitHelper.request(StringDecoder.decode(
            "", ""),
            BaseRequestData(),
            UserStatusCallback()
        ) {
            // request errors are ignored
        }
    }

    /**
     * After the first launch this always grants access. On the first launch it grants access only
     * to a cached user whose login response shows VIP.
     */
    fun checkVipAccess(): Boolean {
        val user = getLoginResponse()
        val firstLaunch = isFirstLaunch()
        if (firstLaunch) {
            if (user != null && isVip()) {
                return true
            }
        } else {
            return true
        }
        return false
    }

    fun getVipLiveData(): ProtectedUnPeekLiveData<Boolean> = vipLiveData

    fun isNewUser(): Boolean = newUser

    /**
     * 获取用户登录状态
     */
    fun getLoginResponse(): LoginResponse? {
        val response = DownloadCache.getObject(StringDecoder.decode(
            "", ""))
        return if (response is LoginResponse) response else null
    }

    /**
     * 保存/更新用户信息
     */
    fun saveLoginResponse(
        user: LoginResponse?,
        preserveToken: Boolean = false,
        preserveUserId: Boolean = false
    ) {
        // A null user changes nothing: no token, id, VIP status or event is written.
        val response = user ?: return
        // With preserveToken true, the response's accessToken is stored. Otherwise the token
        // already cached is read and written back unchanged, and a null token skips the write.
        val token = if (preserveToken) response.accessToken
                    else DownloadCache.getString(AppConstants.USER_TOKEN)
        token?.let {
            DownloadCache.putString(AppConstants.USER_TOKEN, it)
        }

        // The same choice applies to the user id. A non-null id is also handed to the in-app
        // purchase object from AdSdkFacade, if that object exists.
        val newUserId = if (preserveUserId) response.userId
                        else DownloadCache.getString(AppConstants.CURRENT_USER_ID)
        newUserId?.let {
            DownloadCache.putString(AppConstants.CURRENT_USER_ID, it)
            AdSdkFacade.getInnerBuy()?.setUserId(it)
        }

        // VIP needs both a positive vip level and a non-empty expiry. For example, vip = 1 with
        // vipExpireTime "" gives false.
        val vipStatus = response.vip > 0 && !TextUtils.isEmpty(response.vipExpireTime)
        isVip = vipStatus
        // postValue lets this run off the main thread. Observers see the new value after it is
        // dispatched, while the isVip field is already updated.
        vipLiveData.postValue(vipStatus)

        val cache = DownloadCache
        // This cached response is what getLoginResponse, isVip() and hasVerifiedPhone read
        // afterwards.
        cache.putObject(StringDecoder.decode("", ""), response)
        cache.putBoolean(StringDecoder.decode("", ""), false)
        cache.putInt(StringDecoder.decode("", ""), response.registerType)

        AppEventBus.getInstance().post(EventMessage2(10032, ""))
    }

    fun hasVerifiedPhone(isVipNow: Boolean = false): Boolean {
        val user = getLoginResponse()
        if (user == null) return false
        // Only a VIP, either passed in or read from the cache, can count as verified. A non-VIP
        // always gets false, even with a phone number.
        val shouldVerify = isVipNow || isVip()
        return if (shouldVerify) StringUtils2.isNotBlank(user.phone) else false
    }

    /**
     * The count defaults to -1 when it has never been stored, so both "never fetched" and zero
     * give false.
     */
    fun hasFreeMaterials(): Boolean = getFreeMaterialCount() > 0

    fun refreshFreeMaterialCount() {
        RetrofitHelper.request(StringDecoder.decode(
            "", ""),
            BaseRequestData(),
            UnlockByAdCallback()
        ) {
            // request errors are ignored
        }
    }

    fun getFreeMaterialCount(): Int =
        DownloadCache.getInt(StringDecoder.decode("", ""), -1)

    /**
     * The coroutine stays suspended until one of the two callbacks resumes it, and each of them
     * resumes exactly once.
     */
    suspend fun fetchFreeMaterialCount(): Int =
        suspendCoroutine { continuation ->
            RetrofitHelper.request(StringDecoder.decode(
                "", ""),
                BaseRequestData(),
                DecrementCountCallback(continuation),
                CountErrorConsumer(continuation)
            )
        }

    /**
     * This defaults to 0, unlike the free material count, which defaults to -1.
     */
    fun getMaterialCount(): Int =
        DownloadCache.getInt(materialCountKey, 0)

    fun setMaterialCount(count: Int) {
        DownloadCache.putInt(materialCountKey, count)
    }

    fun getMaterialCarryOne(): MaterialCarryOneResponse {
        val response = DownloadCache.getObject(materialCarryOneKey)
        // When nothing or an object of another type is cached, a fresh default is returned without
        // being saved.
        return response as? MaterialCarryOneResponse ?: MaterialCarryOneResponse()
    }

    fun saveMaterialCarryOne(response: MaterialCarryOneResponse) {
        DownloadCache.putObject(materialCarryOneKey, response)
    }

    suspend fun fetchTodayFlag(): Boolean {
        return suspendCoroutine { cont ->
            val cache = DownloadCache
            val day = cache.getInt(StringDecoder.decode("", ""), -1)
            val flag = cache.getBoolean(StringDecoder.decode("", ""), false)
            // The request is sent only when the stored day differs from today, including when no
            // day is stored (-1). Otherwise the cached flag is returned without network use.
            if (day != DateTimeUtils.getCurrentDay()) {
                RetrofitHelper.request(StringDecoder.decode(
                    "", ""),
                    BaseRequestData(),
                    BooleanResultCallback(cont),
                    BooleanErrorConsumer(cont, flag)
                )
            } else {
                cont.resume(flag)
            }
        }
    }

    fun hasShownPopup(): Boolean =
        DownloadCache.getBoolean(StringDecoder.decode("", ""), false)

    fun markPopupShown() {
        DownloadCache.putBoolean(StringDecoder.decode("", ""), true)
    }

    suspend fun fetchFancyConfig() {
        suspendCoroutine { cont ->
            RetrofitHelper.request(StringDecoder.decode(
                "", ""),
                BaseRequestData(),
                FancyConfigCallback(cont),
                UnitErrorConsumer(cont)
            )
        }
    }

    /**
     * Reads the stored int with getIntValue. A stored value of 0 counts as the first launch.
     */
    fun isFirstLaunch(): Boolean =
        DownloadCache.getIntValue(StringDecoder.decode("", "")) == 0

    fun isFetchEnabled(): Boolean =
        DownloadCache.getBoolean(StringDecoder.decode("", ""), true)

    fun isVip(): Boolean {
        val user = getLoginResponse()
        return user != null && user.vip > 0 && !TextUtils.isEmpty(user.vipExpireTime)
    }

    /** This manager, in the forms the settings and the dialogs ask for it. */
    @JvmStatic
    fun get(): UserSessionManager? = this

    /**
     * Same as get(): returns this object itself, which is never null.
     */
    @JvmStatic
    fun getInstance(): UserSessionManager? = this

    /** Signed in, as a guest or with an account: a token was issued. */
    @JvmStatic
    fun isLogin(): Boolean = DownloadCache.getString(AppConstants.USER_TOKEN).isNotEmpty()

    /** Signed in as a guest: the account's register type is the guest sign-in's (0), or unknown. */
    @JvmStatic
    fun isGuest(): Boolean = (getLoginResponse()?.registerType ?: 0) == 0

    /** Paid content is open to the user. */
    val isUnlocked: Boolean
        get() = isVip()

    /**
     * This reads the isVip field, not isVip(), so it reflects the last save or cache refresh.
     */
    fun canShowAds(): Boolean =
        !AdConfigManager.isAdDisabled() && !isVip

    /** Whether features are had through VIP alone: no ads are shown to unlock them (ads off, or the user is VIP). */
    fun isVipMode(): Boolean = !canShowAds()

    /**
     * Returns the id last written by saveLoginResponse.
     */
    fun getUserId(): String =
        DownloadCache.getString(AppConstants.CURRENT_USER_ID)

    /** The new-user flag the user status stored, or [default] before it was stored. */
    fun isNewUserFlagSet(default: Boolean): Boolean = DownloadCache.getBoolean(StringDecoder.decode("", ""), default)

    private fun setNewUserFlag(value: Boolean) {
        DownloadCache.putBoolean(StringDecoder.decode("", ""), value)
    }

    private class ConfigCallback : ResultCallback<HttpResult<GetConfigResponse>>() {
        override fun onSuccess(response: HttpResult<GetConfigResponse>) {
            // An empty value leaves the stored boolean untouched. Otherwise the boolean is true
            // only when the value equals the decoded constant.
            if (StringUtils2.isNotEmpty(response.data.value)) {
                DownloadCache.putBoolean(StringDecoder.decode("", ""),
                    response.data.value == StringDecoder.decode("", ""))
            }
        }
    }

    private class FancyConfigCallback(private val continuation: Continuation<Unit>) :
        ResultCallback<HttpResult<FancyConfigResponse>>() {

        override fun onSuccess(response: HttpResult<FancyConfigResponse>) {
            val cache = DownloadCache
            cache.putInt(StringDecoder.decode("", ""), response.data.firstTime)
            cache.putInt(StringDecoder.decode("", ""), response.data.gapTime)
            cache.putInt(StringDecoder.decode("", ""), response.data.coldStartPopAdTimeConfig)
            // Nullable fields are stored as 0 when the response omits them.
            cache.putInt(StringDecoder.decode("", ""), response.data.signPopWindowClickTriggerAdPower ?: 0)
            cache.putInt(StringDecoder.decode("", ""), response.data.doubleRewardAutoDrawTime ?: 0)

            // A status of 1 marks a new user. A null status or any other value gives false.
            val isNew = (response.data.newUserSubscriptionStatus ?: 0) == 1
            newUser = isNew
            AppLogger.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + isNewUser())
            // The continuation resumes only after all values are cached and newUser is set, so
            // code after fetchFancyConfig sees them.
            continuation.resume(Unit)
        }
    }

    private class UserStatusCallback : ResultCallback<HttpResult<NewUserStatusBean>>() {
        override fun onSuccess(response: HttpResult<NewUserStatusBean>) {
            // A userStatus of 0 stores true, and any other status stores false.
            setNewUserFlag(response.data.userStatus == 0)
        }
    }

    private class UnlockByAdCallback :
        ResultCallback<HttpResult<UnLockByWatchAdDirectlyResponse>>() {

        override fun onSuccess(response: HttpResult<UnLockByWatchAdDirectlyResponse>) {
            // The server's remaining count replaces the cached one outright.
            val remaining = response.data.userFreeMaterialNum
            DownloadCache.putInt(StringDecoder.decode("", ""), remaining)
        }
    }

    private class DecrementCountCallback(private val continuation: Continuation<Int>) :
        ResultCallback<HttpResult<Unit>>() {

        override fun onSuccess(response: HttpResult<Unit>) {
            // The new value is computed locally from the cached count, not from the response. For
            // example, 3 becomes 2, which is stored and returned; a never-fetched -1 becomes -2.
            val updated = getFreeMaterialCount() - 1
            DownloadCache.putInt(StringDecoder.decode("", ""), updated)
            continuation.resume(updated)
        }
    }

    private class BooleanResultCallback(private val continuation: Continuation<Boolean>) :
        ResultCallback<HttpResult<Boolean>>() {

        override fun onSuccess(response: HttpResult<Boolean>) {
            val flag = response.data
            val cache = DownloadCache
            cache.putBoolean(StringDecoder.decode("", ""), flag)
            // The day is recorded only for a true result. After a false result, the same day's
            // next call queries the server again.
            if (flag) {
                cache.putInt(StringDecoder.decode("", ""), DateTimeUtils.getCurrentDay())
            }
            continuation.resume(flag)
        }
    }

    /** On a failed request, resumes with the cached free material count. */
    private class CountErrorConsumer<T>(private val continuation: Continuation<Int>) :
        io.reactivex.functions.Consumer<T> {
        override fun accept(t: T) {
            continuation.resume(getFreeMaterialCount())
        }
    }

    /** On a failed request, resumes with the cached flag. */
    private class BooleanErrorConsumer<T>(
        private val continuation: Continuation<Boolean>,
        private val defaultValue: Boolean,
    ) : io.reactivex.functions.Consumer<T> {
        override fun accept(t: T) {
            continuation.resume(defaultValue)
        }
    }

    /**
     * On a failed request this resumes without changing anything, so fetchFancyConfig returns
     * normally, and the cached values and newUser keep their earlier state.
     */
    private class UnitErrorConsumer<T>(private val continuation: Continuation<Unit>) :
        io.reactivex.functions.Consumer<T> {
        override fun accept(t: T) {
            continuation.resume(Unit)
        }
    }
}
