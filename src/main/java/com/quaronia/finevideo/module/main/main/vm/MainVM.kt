/*
 * Holds the main screen's state and runs its startup checks: guest or member login, version
 * update, new-user cash and sign-in dialog choice, tab list loading, font caching and main-page ad
 * gating. Network work runs in viewModelScope on the IO dispatcher through RetrofitHelper
 * callbacks, and results reach the screen only through postValue on LiveData, which is safe from a
 * background thread. Persistent values live in CacheManager under decoded keys, and the tab list
 * falls back from server to cache to a built-in default. Plain var flags are shared with the
 * screen, which reads and sets them between these calls.
 */
package com.quaronia.finevideo.module.main.main.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.LoginRequest
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.TextFontResponse
import com.quaronia.finevideo.http.bean.UserDeRequest
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.newuser.NewUserCashActivityMgr
import com.quaronia.finevideo.module.newuser.bean.NewUserCashDialogProcessType
import com.quaronia.finevideo.module.sign.bean.SignConfig
import com.quaronia.finevideo.mvp.model.bean.CheckVersionResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.TagIconResponse
import com.quaronia.finevideo.utils.DateTimeUtils
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AppLogger
import unnamed.AppEventBus as AppMessageBus
import unnamed.DownloadCache as CacheManager
import unnamed.ChannelConfig
import unnamed.EventMessage2
import unnamed.ExperimentHolder
import unnamed.RedirectEvent
import unnamed.ResultCallback
import unnamed.SignRepository
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.UserSessionManager

/**
 * 主界面的ViewModule对象
 */
class MainVM : ViewModel() {
    /** 是否已经检测过当前登录用户的新手现金任务情况 */
    var isCashActivityChecked = false

    var isFirstLaunch = false

    var isSignChecked = false

    /** 新手任务弹窗当前是否正显示着 */
    var isCashDialogShowing = false

    var isUpdateChecked = false

    var isTabsChanged = false

    var isHomeResumed = false

    //发布的Event对象
    private val _messageLiveData = UnPeekLiveData<RedirectEvent>()
    /**
     * Read-only view of the redirect events posted by postMessage, so observers cannot post to it.
     */
    val messageLiveData: ProtectedUnPeekLiveData<RedirectEvent>
        get() = _messageLiveData

    // 更新tab的类型
    private val _tabTypeLiveData = UnPeekLiveData<Int>()
    /**
     * Emits a tab type the first time markTabShown sees it.
     */
    val tabTypeLiveData: ProtectedUnPeekLiveData<Int>
        get() = _tabTypeLiveData

    var pageNum = 0



    /**
     * 首页弹窗结果：
     */
    private val _cashDialogLiveData = UnPeekLiveData<NewUserCashDialogProcessType>()
    /**
     * Receives AD_AT_START or CANT_SHOW from checkNewUserCash; the sign-in path goes to
     * cashCheckLiveData instead.
     */
    val cashDialogLiveData: ProtectedUnPeekLiveData<NewUserCashDialogProcessType>
        get() = _cashDialogLiveData

    private val _permissionLiveData = UnPeekLiveData<ArrayList<String>>()
    val permissionLiveData: ProtectedUnPeekLiveData<ArrayList<String>>
        get() = _permissionLiveData

    private val _signConfigLiveData = UnPeekLiveData<SignConfig>()
    val signConfigLiveData: ProtectedUnPeekLiveData<SignConfig>
        get() = _signConfigLiveData

    private val _dialogLiveData = UnPeekLiveData<Boolean>()
    val dialogLiveData: ProtectedUnPeekLiveData<Boolean>
        get() = _dialogLiveData

    /**
     * Starts true, so getAdProductId returns the decoded default id until toggleProductDefault
     * flips it.
     */
    private var isProductDefault = true

    /**
     * Read once when the view model is built, so a later change to the cached value does not
     * affect checkVersion in this instance.
     */
    private val isGuestLogin = CacheManager.getBoolean(StringDecoder.decode("", ""))


    /**
     * Starts fetching the session's today flag as soon as the view model is built, tied to the
     * view model's lifetime.
     */
    init {
        viewModelScope.launch {
            UserSessionManager.fetchTodayFlag()
        }
    }

    //是否展示广告
    fun shouldShowAd(): Boolean {
        // A cached count of zero or less falls back to 90, so with no cached value an ad is
        // allowed only once pageNum reaches 91.
        val showAdCount = CacheManager.getInt(StringDecoder.decode("", "")).takeIf { it > 0 } ?: 90
        // Both the experiment switch and isAdAllowed must hold; checkNewUserCash clears
        // isAdAllowed when it chooses the sign-in dialog.
        val isAnimationEnable = ExperimentHolder.instance.isShowAdEnabled() && isAdAllowed
        return pageNum > showAdCount && isAnimationEnable
    }

    fun getAdProductId(): String {
        // The first call returns the default id; each toggle alternates between it and
        // mainPageAdId.
        if (isProductDefault) return StringDecoder.decode("", "")
        return AdProductIdConst.mainPageAdId
    }

    fun toggleProductDefault() {
        isProductDefault = !isProductDefault
    }

    fun postDialogShown() {
        _dialogLiveData.postValue(true)
    }

    fun postSignConfig(config: SignConfig) {
        _signConfigLiveData.postValue(config)
    }

    fun postMessage(event: RedirectEvent) {
        _messageLiveData.postValue(event)
    }

    var selectedTabIndex = -1

    /**
     * Set to true only by notifyUpdateNeeded, which checkVersion calls whenever no valid update
     * config is posted.
     */
    val updateFlagLiveData = MutableLiveData<Boolean>()
    val versionConfigLiveData = MutableLiveData<CheckVersionResponse.Config>()
    val tabListLiveData = MutableLiveData<List<TagIconResponse.TabItemBean>>()

    var isAdShown = false


    var minAdDelay = -1
    /**
     * Keyed by tab type; a true entry means markTabShown already emitted that type.
     */
    val tabShownMap = HashMap<Int, Boolean>()
    var userAvatar: String? = null
    var userToken: String? = null
    var isAdAllowed = true //首页广告
    var guestToken: String? = null
    var extraInfo: String? = null
    var cashAmount = 0.0
    fun notifyUpdateNeeded() {
        // Premium channels never get the flag, whatever the VIP check would say.
        if (ChannelConfig.instance.isPremiumChannel()) return
        if (UserSessionManager.checkVipAccess()) {
            updateFlagLiveData.postValue(true)
        }
    }


    /**
     * 首页弹窗结果：新手现金活动未开启时直接展示开屏广告，
     * 今日未签到且没有弹窗显示时展示签到，否则不显示弹窗
     */
    fun checkNewUserCash() {
        /**
         * 第一个判断，当前activity是否开启
         * 第二个判断，当前用户今日是否签到
         * 最后一个判断: 是否有弹窗出现
         */
        val config = NewUserCashActivityMgr.getConfig()
        // A null config does not stop the check and falls through to the sign-in test; only a
        // present config whose indexCashStatus is not 1 sends the screen straight to the start ad.
        if (config != null && config.indexCashStatus != 1) {
            _cashDialogLiveData.postValue(NewUserCashDialogProcessType.AD_AT_START)
            return
        }
        // Set only past the activity check, so the AD_AT_START path leaves it false.
        isCashActivityChecked=true
        // Example: not signed in today and no cash dialog open gives the sign-in signal and blocks
        // the home ad; having signed in, or a dialog already showing, gives CANT_SHOW.
        if (!SignRepository.hasCheckedInToday() && !isCashDialogShowing) {
            _cashCheckLiveData.postValue(true)
            isAdAllowed = false
        } else {
            _cashDialogLiveData.postValue(NewUserCashDialogProcessType.CANT_SHOW)
        }
    }

    /**
     * Declared after checkNewUserCash but used there; Kotlin initializes it in the constructor,
     * before any method can be called.
     */
    private val _cashCheckLiveData = UnPeekLiveData<Boolean>()
    val cashCheckLiveData: ProtectedUnPeekLiveData<Boolean>
        get() = _cashCheckLiveData


    //游客登录
    private fun loginForGuest() = viewModelScope.launch(Dispatchers.IO) {
        // On success the login response is stored as a guest session, the register type is cached,
        // and an app-wide event is posted so other listeners can react to the new session.
        RetrofitHelper.request(StringDecoder.decode("", ""),
            LoginRequest(0),
            object : ResultCallback<HttpResult<LoginResponse>>() {
                override fun onSuccess(result: HttpResult<LoginResponse>) {
                    UserSessionManager.saveLoginResponse(result.getData(), true, true)
                    CacheManager.putInt(StringDecoder.decode("", ""), result.getData().getRegisterType())
                    AppMessageBus.getInstance().post(EventMessage2(10002))
                }
            }) {
            // A failed guest login is only printed; no LiveData is posted.
            it.printStackTrace()
        }
    }

    //检查版本更新
    fun checkVersion() = viewModelScope.launch(Dispatchers.IO) {
        // Resets a cached flag to false on every check, before the guest test and the request.
        CacheManager.putBoolean(StringDecoder.decode("", ""), false)
        // Cached guest sessions skip the server check and go straight to the VIP-gated update
        // flag.
        if (isGuestLogin) {
            notifyUpdateNeeded()
            return@launch
        }
        RetrofitHelper.request(StringDecoder.decode("", ""),
            BaseRequestData(),
            object : ResultCallback<HttpResult<CheckVersionResponse>>() {
                override fun onSuccess(result: HttpResult<CheckVersionResponse>) {
                    val data = result.getData()
                    // An update is offered only when the flag is set and the config has a
                    // non-empty download URL, version name and size; missing any one falls back to
                    // notifyUpdateNeeded.
                    if (!data.isUpdateFlag() ||
                        data.getConfig() == null ||
                        !StringUtils2.isNotEmpty(data.getConfig().getDownUrl()) ||
                        !StringUtils2.isNotEmpty(data.getConfig().getVersionName()) ||
                        !StringUtils2.isNotEmpty(data.getConfig().getSize())) {
                        notifyUpdateNeeded()
                    } else {
                        versionConfigLiveData.postValue(data.getConfig())
                    }
                }
            }) {
            // Network failure is treated the same as no update being available.
            it.printStackTrace()
            notifyUpdateNeeded()
        }
    }


    //获取用户信息更新会员状态
    fun requestUserInfo() = viewModelScope.launch(Dispatchers.IO) {
        // VIP users refresh their details; everyone else gets a fresh guest login. Each branch
        // launches its own coroutine, so this job finishes before the request does.
        if (UserSessionManager.checkVipAccess()) {
            getUserDetail()
        } else {
            loginForGuest()
        }
    }

    //缓存最新的tab列表
    fun cacheLatestTabList(tabList: List<TagIconResponse.TabItemBean>) = viewModelScope.launch(Dispatchers.IO) {
        // The TypeToken keeps the generic element type so Gson serializes the list as TabItemBean
        // entries.
        val type: Type = object : TypeToken<List<TagIconResponse.TabItemBean>>() {}.type
        val jsonString = Gson().toJson(tabList, type)
        CacheManager.putString(StringDecoder.decode("", ""), jsonString)
    }


    //获取首页菜单切换
    fun getTabInfoByServer() = viewModelScope.launch(Dispatchers.IO) {
        // Starts the sign config fetch before the tab request.
        SignRepository.fetchSignConfig()
        RetrofitHelper.request(StringDecoder.decode("", ""),
            BaseRequestData(),
            object : ResultCallback<HttpResult<TagIconResponse>>() {
                override fun onSuccess(result: HttpResult<TagIconResponse>) {
                    val tabListTemp = result.getData().getList()
                    // A non-empty server list is shown and cached; an empty one is treated like a
                    // failure and replaced by the cached or default list.
                    if (tabListTemp.isNotEmpty()) {
                        tabListLiveData.postValue(tabListTemp)
                        cacheLatestTabList(tabListTemp)
                    } else {
                        tabListLiveData.postValue(getCachedTabList())
                    }
                }
            }) {
            tabListLiveData.postValue(getCachedTabList())
        }
    }

    //获取字体
    fun loadTextFont() = viewModelScope.launch(Dispatchers.IO) {
        val lastRequestTime = CacheManager.readString(StringDecoder.decode("", ""))
        val textFontResponse: Any? = CacheManager.getRaw(StringDecoder.decode("", ""))
        val currentNowTime: String = DateTimeUtils.format(System.currentTimeMillis(), DateTimeUtils.FormatTimeType.yyyyMMdd_en)
        // Requests fonts when no date is stored, the stored yyyyMMdd date is not today, or no font
        // response is cached, so at most one successful refresh happens per day.
        if (StringUtils2.isEmpty(lastRequestTime) || lastRequestTime != currentNowTime || textFontResponse == null) {
            RetrofitHelper.request(StringDecoder.decode("", ""), BaseRequestData(), object : ResultCallback<HttpResult<TextFontResponse>>() {
                override fun onSuccess(result: HttpResult<TextFontResponse>) {
                    // An empty font list is neither cached nor dated, so the next call requests
                    // again.
                    if (result.getData().getFontInfoList().isNotEmpty()) {
                        CacheManager.put(StringDecoder.decode("", ""), result.getData())
                        CacheManager.putString(StringDecoder.decode("", ""), DateTimeUtils.format(System.currentTimeMillis(), DateTimeUtils.FormatTimeType.yyyyMMdd_en))
                    }
                }

            }) {
                it.printStackTrace()
            }
        }
    }

    //获取用户的详情，并更新状态 接口请求
    fun getUserDetail() = viewModelScope.launch(Dispatchers.IO) {
        val userId = UserSessionManager.getUserId()
        // With no stored user id nothing is requested and the session is left as is.
        if (!TextUtils.isEmpty(userId)) {
            RetrofitHelper.request(StringDecoder.decode("", ""),
                UserDeRequest(userId),
                object : ResultCallback<HttpResult<LoginResponse>>() {
                    override fun onSuccess(result: HttpResult<LoginResponse>) {
                        // Uses the one-argument save, unlike the guest path, which passes two
                        // extra true flags.
                        UserSessionManager.saveLoginResponse(result.getData())
                    }
                }) {
                it.printStackTrace()
            }
        }
    }

    //获取当前缓存的tablist
    private fun getCachedTabList(): List<TagIconResponse.TabItemBean> {
        // A missing cache entry defaults to an empty string, which sends the caller to the
        // built-in list.
        val cachedString = CacheManager.getString(StringDecoder.decode("", ""), "")
        if (StringUtils2.isEmpty(cachedString)) {
            return buildDefaultTabList()
        }
        return try {
            val type: Type = object : TypeToken<List<TagIconResponse.TabItemBean>>() {}.type
            Gson().fromJson<List<TagIconResponse.TabItemBean>>(cachedString, type)
        } catch (ignore: java.lang.Exception) {
            buildDefaultTabList()
        }
    }

    //构建默认的tab列表
    private fun buildDefaultTabList(): List<TagIconResponse.TabItemBean> {
        // Tab types 2 and 4 are always present with sort 0 and 1; type 14 with sort 2 is added
        // only outside premium channels, so the list has two or three entries.
        val list = ArrayList<TagIconResponse.TabItemBean>()
        list.add(TagIconResponse.TabItemBean().apply {
            tabType = 2
            sort = 0
            tabName = StringDecoder.decode("", "")
            beforeTabIcon = StringDecoder.decode("", "")
            afterTabIcon = StringDecoder.decode("", "")
            isHidden = 0
            composeName = StringDecoder.decode("", "")
        })
        list.add(TagIconResponse.TabItemBean().apply {
            tabType = 4
            sort = 1
            tabName = StringDecoder.decode("", "")
            beforeTabIcon = StringDecoder.decode("", "")
            afterTabIcon = StringDecoder.decode("", "")
            isHidden = 0
            composeName = StringDecoder.decode("", "")
        })
        if (!ChannelConfig.instance.isPremiumChannel()) {
            list.add(TagIconResponse.TabItemBean().apply {
                tabType = 14
                sort = 2
                tabName = StringDecoder.decode("", "")
                beforeTabIcon = StringDecoder.decode("", "")
                afterTabIcon = StringDecoder.decode("", "")
                isHidden = 0
                // This tab alone has an empty compose name.
                composeName = ""
            })
        }
        return list
    }

    //展示tab
    fun markTabShown(tabType: Int) {
        // Only the first call per tab type posts and logs; repeats return at once.
        if (tabShownMap[tabType] == true) {
            return
        }
        tabShownMap[tabType] = true
        _tabTypeLiveData.postValue(tabType)
        AppLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + tabType + StringDecoder.decode("", ""))
    }

    //tab是否已经展示
    fun isTabShown(tabType: Int): Boolean {
        // Types never passed to markTabShown count as not shown.
        return tabShownMap[tabType] ?: false
    }

    fun hasNewUserTaskPending(): Boolean {
        val config = NewUserCashActivityMgr.getConfig()
        // With no config the count is taken as -1, so a task counts as pending; with 5 or more
        // completed tasks it does not.
        return (config?.userCompleteTaskNum ?: -1) < 5
    }

    fun postPermissionList(list: ArrayList<String>) {
        // Marks the tabs as changed before posting the permission list, so an observer of the list
        // already sees the flag set.
        isTabsChanged = true
        _permissionLiveData.postValue(list)
    }
}
