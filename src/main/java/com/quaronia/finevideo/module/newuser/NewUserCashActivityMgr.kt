/*
 * Keeps the new-user cash activity config in DownloadCache and answers from that cached copy
 * whether the user takes part and which reward types are switched on. fetchConfig loads the config
 * from the server, caches it, posts event 10033 and resumes the caller with it. requestReward
 * claims a reward, then waits for fetchConfig before returning the money string, so callers read
 * refreshed statuses. getConfig and the status checks read only the cache, so they give null or
 * false until a config has been stored there.
 */
package com.quaronia.finevideo.module.newuser

import android.content.Context
import com.drake.net.scope.AndroidScope
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.newuser.bean.NewUserCashActivityConfig
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardResponse
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardType
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardTypeRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.RecentVipRecordResponse
import io.reactivex.functions.Consumer
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.AppInitializer
import unnamed.AppLogger
import unnamed.DownloadCache
import unnamed.EventMessage2
import unnamed.AppEventBus as MessageBus
import unnamed.ResultCallback
import unnamed.StringDecoder

object NewUserCashActivityMgr {
    val storageKey: String = StringDecoder.decode("", "")
    /**
     * Set from loadRecentVipRecord's callback, which fetchConfig does not wait for, so it may
     * still be null or stale when fetchConfig resumes.
     */
    var recentVipRecord: RecentVipRecordResponse? = null
    /**
     * Only logs and passes the context to AppInitializer; the object keeps no reference to it.
     */
    fun initialize(context: Context) {
        AppLogger.info(storageKey, StringDecoder.decode("", ""))
        AppInitializer.init(context)
    }

    /**
     * Created on first use by requestReward, so suspending fetchConfig can be called from a plain
     * network callback.
     */
    val netScope by lazy { AndroidScope() }
    fun getConfig(): NewUserCashActivityConfig? {
        return try {
            // Any exception here, such as a missing entry or a value of another type failing the
            // cast, makes getConfig return null.
            DownloadCache.get(StringDecoder.decode("", "")) as NewUserCashActivityConfig
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 是否参与了新用户现金活动
     */
    fun isUserActive(config: NewUserCashActivityConfig? = getConfig()): Boolean {
        // A null config maps to -1, so a missing config counts as not taking part; only status 1
        // counts.
        return (config?.userStatus ?: -1) == 1
    }

    /**
     * 是否开启奖励
     */
    fun isRewardEnabled(rewardType: NewUserCashRewardType): Boolean {
        // With no cached config, every reward type is disabled.
        val config = getConfig() ?: return false
        return when (rewardType) {
            // Both types depend on the same desktop-unload switch.
            NewUserCashRewardType.HUNDRED_CASH, NewUserCashRewardType.RECEIVE_REDPACKET_WITHDRAW -> config.userDesktopUnloadToolCashStatus == 1
            NewUserCashRewardType.WALLPAPER_FLOAT_BALL -> config.userLevitatedSphereCashStatus == 1
            NewUserCashRewardType.PUSH_DIALOG -> config.userDesktopPushPopWindowCashStatus == 1
            NewUserCashRewardType.MSG_PUSH_NOTIFICATION -> {
                AppLogger.debug(storageKey, StringDecoder.decode("", ""))
                config.userMsgPushCashStatus == 1
            }

            NewUserCashRewardType.PINNED_NOTIFICATION -> config.userFixedPushCashStatus == 1
            else -> false
        }
    }

    /**
     * 拉取现金活动配置
     */
    suspend fun fetchConfig() = suspendCoroutine<NewUserCashActivityConfig?> { cont ->
        loadRecentVipRecord()
        // A success with null data and a failed request both remove the cached config, so
        // getConfig then returns null instead of an older copy.
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            BaseRequestData(),
            object : ResultCallback<HttpResult<NewUserCashActivityConfig>>() {
                override fun onSuccess(result: HttpResult<NewUserCashActivityConfig>) {
                    val resultData = result.data
                    if (resultData == null) {
                        DownloadCache.remove(StringDecoder.decode("", ""))
                        cont.resume(null)
                        return
                    }
                    DownloadCache.put(StringDecoder.decode("", ""), resultData)
                    // Posted only after the new config is cached, so listeners that call getConfig
                    // read the new values.
                    MessageBus.getDefault().post(EventMessage2(10033))
                    cont.resume(resultData)
                }
            },
            Consumer {
                DownloadCache.remove(StringDecoder.decode("", ""))
                cont.resume(null)
            }
        )
    }

    /**
     * 获取奖励
     */
    suspend fun requestReward(rewardType: NewUserCashRewardType, isDouble: Boolean = false) =
        suspendCoroutine<String?> { cont ->
            RetrofitHelper.request(
                if (isDouble) StringDecoder.decode("", "") else StringDecoder.decode("", ""),
                NewUserCashRewardTypeRequest(rewardType.type),
                object : ResultCallback<HttpResult<NewUserCashRewardResponse>>() {
                    override fun onSuccess(result: HttpResult<NewUserCashRewardResponse>) {
                        // The reward result is held back until the refetch finishes; the money is
                        // returned even if that refetch fails.
                        netScope.launch {
                            fetchConfig()
                            cont.resume(result.data?.money)
                        }
                    }
                },
                Consumer {
                    // A failed claim returns null and does not refresh the config.
                    cont.resume(null)
                })
        }

    /**
     * Drops errors from the VIP record request, so recentVipRecord keeps its previous value.
     */
    private fun ignoreError(e: Throwable) {
    }

    private fun loadRecentVipRecord() {
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            BaseRequestData(),
            object : ResultCallback<HttpResult<RecentVipRecordResponse>>() {
                override fun onSuccess(result: HttpResult<RecentVipRecordResponse>) {
                    // A success with null data replaces any earlier record with null.
                    recentVipRecord = result.data
                }
            },
            Consumer {
                ignoreError(it)
            })
    }
}
