/*
 * Loads two kinds of user data, a business info object and a wheel activity config, through
 * RetrofitHelper.request. Each callback-based request is turned into a suspend function with
 * suspendCoroutine. A successful response is stored in DownloadCache under a decoded key and
 * written to AppLogger as a labeled multi-line dump that ends with a padding line. The getCached
 * methods read DownloadCache entries back and keep them only if they have the expected type. The
 * two fetches differ on failure: business info falls back to getCachedBusinessInfo, while the
 * wheel config resumes with null.
 */
package unnamed

import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserActivityWheelConfig
import com.quaronia.finevideo.module.user.adfocused.AdFocusedUserBusinessInfo
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import io.reactivex.functions.Consumer
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object AdFocusedUserRepo {
    /**
     * Decoded once when the object is initialized. It is passed as the first argument of both
     * AppLogger.log calls in this object.
     */
    @JvmField
    val cacheKey: String = StringDecoder.decode(
        "",
        ""
    )

    /**
     * Returns null when the lookup yields nothing or an object of another type, because the is
     * check fails in both cases.
     */
    fun getCachedBusinessInfo(): AdFocusedUserBusinessInfo? {
        val cachedValue = DownloadCache.get(
            StringDecoder.decode(
                "",
                ""
            )
        )
        if (cachedValue is AdFocusedUserBusinessInfo) {
            return cachedValue
        } else {
            return null
        }
    }


    /**
     * Appends the decoded segment 100 times, since 1 until 101 excludes 101. The result closes
     * every dump written by logWheelConfig and logBusinessInfo.
     */
    fun buildLogPadding(): String {
        val sb = StringBuilder()
        for (i in 1 until 101) {
            sb.append(
                StringDecoder.decode(
                    "",
                    ""
                )
            )
        }
        return sb.toString()
    }

    /**
     * Writes one label and one value per line. Two numeric flags are converted to booleans before
     * they are appended, so the log shows true or false rather than the raw number.
     */
    fun logWheelConfig(config: AdFocusedUserActivityWheelConfig) {
        AppLogger.log(cacheKey, buildString {
            append(StringDecoder.decode(
                "",
                ""
            ))
            append("\n")
            append(StringDecoder.decode(
                "",
                ""
            ))
            // Any nonzero value, for example 2, is logged as true.
            append(config.haveDrawVip != 0)
            append("\n")
            append(StringDecoder.decode(
                "",
                ""
            ))
            append(config.haveNeedVipNum)
            append("\n")
            append(StringDecoder.decode(
                "",
                ""
            ))
            append(config.haveVipNum)
            append("\n")
            append(StringDecoder.decode(
                "",
                ""
            ))
            append(config.remainDraw)
            append("\n")
            append(StringDecoder.decode(
                "",
                ""
            ))
            append(config.totalDrawNum)
            append("\n")
            append(StringDecoder.decode(
                "",
                ""
            ))
            append(config.freeUseMaterial)
            append("\n")
            append(StringDecoder.decode(
                "",
                ""
            ))
            append(config.winConfigResponse.name)
            append("\n")
            append(StringDecoder.decode(
                "",
                ""
            ))
            // Unlike the haveDrawVip line, this is true only when newUserStatus is 0; a value of 1
            // is logged as false.
            append(config.newUserStatus == 0)
            append("\n")
            append(buildLogPadding())
        })
    }

    /**
     * Uses the same type-checked lookup as getCachedBusinessInfo. The failure path of
     * fetchWheelConfig does not consult it.
     */
    fun getCachedWheelConfig(): AdFocusedUserActivityWheelConfig? {
        val cachedValue = DownloadCache.get(
            StringDecoder.decode(
                "",
                ""
            )
        )
        if (cachedValue is AdFocusedUserActivityWheelConfig) {
            return cachedValue
        } else {
            return null
        }
    }

    /**
     * Appends the four business fields as they are, without the boolean conversion used in
     * logWheelConfig.
     */
    fun logBusinessInfo(data: AdFocusedUserBusinessInfo) {
        AppLogger.log(cacheKey, buildString {
            append(StringDecoder.decode(
                "",
                ""
            ))
            append("\n")
            append(StringDecoder.decode(
                "",
                ""
            ))
            append(data.adFocusedUser)
            append("\n")
            append(StringDecoder.decode(
                "",
                ""
            ))
            append(data.vipLoginPop)
            append("\n")
            append(StringDecoder.decode(
                "",
                ""
            ))
            append(data.detainmentPop)
            append("\n")
            append(StringDecoder.decode(
                "",
                ""
            ))
            append(data.detainmentPopNum)
            append("\n")
            append(buildLogPadding())
        })
    }

    /**
     * Suspends until one of the two callbacks resumes the continuation. On success the data is
     * cached, logged and returned. On error the result is getCachedBusinessInfo(), which can
     * itself be null, so callers must handle null in both cases.
     */
    suspend fun fetchBusinessInfo(): AdFocusedUserBusinessInfo? = suspendCoroutine { continuation ->
        RetrofitHelper.request(
            StringDecoder.decode(
                "",
                ""
            ), BaseRequestData(), object : ResultCallback<HttpResult<AdFocusedUserBusinessInfo>>() {

                override fun onSuccess(httpResult: HttpResult<AdFocusedUserBusinessInfo>) {
                    val businessInfo = httpResult.data
                    DownloadCache.put(
                        StringDecoder.decode(
                            "",
                            ""
                        ), businessInfo
                    )
                    logBusinessInfo(businessInfo)
                    continuation.resume(businessInfo)
                }
            },
            Consumer<Throwable> {
                // On failure fall back to the cached value
                continuation.resume(getCachedBusinessInfo())
            })
    }

    /**
     * Unlike fetchBusinessInfo, this logs before caching and resumes with null on error instead of
     * reading the cache.
     */
    suspend fun fetchWheelConfig(): AdFocusedUserActivityWheelConfig? =
        suspendCoroutine { continuation ->
            RetrofitHelper.request(
                StringDecoder.decode(
                    "",
                    ""
                ), BaseRequestData(), object : ResultCallback<HttpResult<AdFocusedUserActivityWheelConfig>>() {

                    override fun onSuccess(httpResult: HttpResult<AdFocusedUserActivityWheelConfig>) {
                        val config = httpResult.data
                        logWheelConfig(config)
                        DownloadCache.put(
                            StringDecoder.decode(
                                "",
                                ""
                            ), config
                        )
                        continuation.resume(config)
                    }
                },
                Consumer<Throwable> {
                    continuation.resume(null)
                })
        }
}
