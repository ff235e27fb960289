package unnamed

import com.google.gson.reflect.TypeToken
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.sign.bean.SignConfig
import com.quaronia.finevideo.mvp.model.bean.HttpResult

/**
 * The daily sign-in activity's state: the last sign config loaded, and the reward money of each of
 * its seven days. activityStatus 1 means the activity runs; userStatus 1 that today is signed.
 */
object SignRepository {

    @Volatile
    private var signConfig: SignConfig? = null

    /** Loads the sign config from the backend and keeps it, returning once it is in (call it off the main thread). */
    fun fetchSignConfig() {
        runCatching {
            val type = object : TypeToken<HttpResult<SignConfig>>() {}.type
            @Suppress("UNCHECKED_CAST")
            (RetrofitHelper.call(ApiUrls.signActivityRewardConfigUrl, BaseRequestData(), type) as HttpResult<SignConfig>).data
        }.getOrNull()?.let { saveSignConfig(it) }
    }

    fun saveSignConfig(config: SignConfig) {
        signConfig = config
    }

    fun getSignConfig(): SignConfig? = signConfig

    /** The activity is on (a config is loaded and running). */
    fun isSignAvailable(): Boolean = signConfig?.activityStatus == 1

    /** Today's sign-in is done, or there is nothing to sign (no running activity). */
    fun hasCheckedInToday(): Boolean {
        val config = signConfig ?: return true
        return config.activityStatus != 1 || config.userStatus == 1
    }

    /** The reward money of [day] (1 to 7) in [config]; empty outside the week. */
    fun getMoney(day: Int, config: SignConfig): String = when (day) {
        1 -> config.firstDay
        2 -> config.secondDay
        3 -> config.thirdDay
        4 -> config.fourthDay
        5 -> config.fifthDay
        6 -> config.sixthDay
        7 -> config.seventhDay
        else -> ""
    }

    /** The money of the day after [signDay], the next one to sign, in the loaded config. */
    fun getMoneyLeft(signDay: Int): String = signConfig?.let { getMoney(signDay + 1, it) } ?: ""
}
