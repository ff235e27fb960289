/*
 * Loads the wheel configuration, exposes it as observable live data, and turns a callback-based
 * reward request into a suspending call. After a successful reward it reports tracking, refetches
 * the configuration and only then returns the reward. As a result, the refetched configuration has
 * already been posted when the caller resumes.
 */
package com.quaronia.finevideo.module.adfocuseduser.wheel.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserActivityWheelConfig
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserWheelNextRewardConfig
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserWheelReward
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.AdFocusedUserRepo
import unnamed.ResultCallback
import unnamed.StringDecoder
import unnamed.TrackReporter

class AdFocusedUserWheelVM : ViewModel() {

    val logTag: String = StringDecoder.decode("", "")

    var config: AdFocusedUserActivityWheelConfig? = null
    var nextRewardConfig: AdFocusedUserWheelNextRewardConfig? = null
    /**
     * Exposed only through the protected type below, so outside code can observe but only this
     * view model posts values.
     */
    private val _configLiveData = UnPeekLiveData<AdFocusedUserActivityWheelConfig?>()
    val configLiveData: ProtectedUnPeekLiveData<AdFocusedUserActivityWheelConfig?>
        get() = _configLiveData

    var statusText: String = ""
    var userName = ""
    var isDoubleEnabled = false

    suspend fun fetchConfigs() {
        config = AdFocusedUserRepo.fetchWheelConfig()
        nextRewardConfig = config?.winConfigResponse
        // Both fields are assigned before posting, so observers reading them see the new values;
        // postValue also works from any thread.
        _configLiveData.postValue(config)
    }

    fun hasRemainDraw(config: AdFocusedUserActivityWheelConfig): Boolean {
        // A count of zero or below gives false.
        return config.remainDraw > 0
    }

    suspend fun requestReward(isDouble: Boolean): AdFocusedUserWheelReward? {
        return suspendCoroutine { cont ->
            RetrofitHelper.request(
                if (isDouble) {
                    StringDecoder.decode("", "")
                } else {
                    StringDecoder.decode("", "")
                },
                BaseRequestData(),
                object : ResultCallback<HttpResult<AdFocusedUserWheelReward>>() {
                    override fun onSuccess(result: HttpResult<AdFocusedUserWheelReward>) {
                        val data = result.data
                        viewModelScope.launch {
                            // Runs before fetchConfigs replaces nextRewardConfig, so the tracked
                            // name is the one held when the request succeeded.
                            TrackReporter.trackWheelReward(
                                nextRewardConfig?.name ?: ""
                            )
                            fetchConfigs()
                            // Resumes with result.data, which may be null, only after the refetch
                            // has finished.
                            cont.resume(data)
                        }
                    }
                },
                RewardErrorConsumer(cont)
            )
        }
    }

    fun reportEvent(event: String) {
        // Kotlin cannot smart-cast a mutable property, so a local copy lets the null check below
        // apply to the value actually read.
        val rewardConfig = nextRewardConfig
        TrackReporter.trackWheelEvent(
            logTag, event, userName,
            if (rewardConfig == null) {
                StringDecoder.decode("", "EV/RKevmaog=\n")
            } else {
                rewardConfig.name ?: StringDecoder.decode("", "")
            }
        )
    }

    private class RewardErrorConsumer(
        private val cont: Continuation<AdFocusedUserWheelReward?>,
    ) :
        Consumer<Throwable> {
        override fun accept(e: Throwable) {
            // Every failure becomes a null reward, the same value a success without data yields,
            // so callers cannot tell the two apart.
            cont.resume(null)
        }
    }

}
