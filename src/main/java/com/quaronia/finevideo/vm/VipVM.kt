package com.quaronia.finevideo.vm

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.AppUtils
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.PayListRequest
import com.quaronia.finevideo.http.bean.UserDeRequest
import com.quaronia.finevideo.http.bean.VipSubscribeEvaluationItem
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.mvp.model.bean.CheckVersionResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.RecentVipRecordResponse
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanItem
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanResponse
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import unnamed.AppConstants
import unnamed.AppEventBus
import unnamed.AppLogger
import unnamed.DownloadCache
import unnamed.EventMessage2
import unnamed.ResultCallback
import unnamed.StringDecoder
import unnamed.TrackReporter
import unnamed.UserSessionManager

/**
 * The full-page VIP purchase: its plans, buyers' evaluations and recent buyers from the backend, the plan and pay
 * channel chosen, the order being paid, what the page was opened for (the intent's extras) and the version check it
 * may owe. VIP itself comes only from the backend's account (refreshed by [checkVipStatus]).
 */
class VipVM : ViewModel() {

    var sourceTag = ""
    var mExitCode = -1
    var showExitDialog = false
    var onlySupportPurchase = false
    var pendingAction = ""

    val planList = MutableLiveData<VIPSubscribePlanResponse>()
    val evaluationList = MutableLiveData<List<VipSubscribeEvaluationItem>>()
    val recentList = MutableLiveData<RecentVipRecordResponse?>()
    val updateConfig2 = MutableLiveData<CheckVersionResponse.Config>()
    var versionConfig: CheckVersionResponse.Config? = null

    var selectIndex = 0
    var selectedPlan: VIPSubscribePlanItem? = null
    /** 1 WeChat, 2 Alipay. */
    var selectedPayChannel = 1
    var singleChannel = false
    /** The plan pays through its own channel only (an auto-renewing plan). */
    var exclusivePaymentChannel = false
    val agreementRequired = DownloadCache.getBoolean(AppConstants.needCheckVipAgreement, true)
    var loading = false

    /** The page's background video, where the app copies it from its assets. */
    val videoPath: String = FileUtils.getRootDirPath() + File.separator + StringDecoder.decode("", "") +
        File.separator + StringDecoder.decode("", "")
    var videoPositionMs = 0
    /** The subtitles the page turns through under its title. */
    val featureIntros = listOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))
    var mSubtitleIndex = 0

    private var order: Array<Any?> = emptyArray()

    /** Reads what the page was opened for from the extras the page's launchers put. */
    fun handleIntent(intent: Intent) {
        sourceTag = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
        mExitCode = intent.getIntExtra(StringDecoder.decode("", ""), -1)
        showExitDialog = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        onlySupportPurchase = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        TrackReporter.trackPageEnter(PAGE, sourceTag)
    }

    fun getVIPSubscribePlanList() {
        val wechat = if (AppUtils.isAppInstalled(StringDecoder.decode("", ""))) 1 else 0
        RetrofitHelper.request(StringDecoder.decode("", ""), PayListRequest(wechat, 1),
            object : ResultCallback<HttpResult<VIPSubscribePlanResponse>>() {
                override fun onSuccess(result: HttpResult<VIPSubscribePlanResponse>) {
                    val plans = result.data ?: return
                    selectIndex = selectIndex.coerceIn(0, (plans.size - 1).coerceAtLeast(0))
                    planList.value = plans
                }
            }) { AppLogger.warn(TAG, "plans: $it") }
    }

    fun getSubscribeEvaluationList() {
        RetrofitHelper.request(StringDecoder.decode("", ""), BaseRequestData(),
            object : ResultCallback<HttpResult<List<VipSubscribeEvaluationItem>>>() {
                override fun onSuccess(result: HttpResult<List<VipSubscribeEvaluationItem>>) {
                    result.data?.let { evaluationList.value = it }
                }
            }) { AppLogger.warn(TAG, "evaluations: $it") }
    }

    fun getRecentVipRecordList() {
        RetrofitHelper.request(StringDecoder.decode("", ""), BaseRequestData(),
            object : ResultCallback<HttpResult<RecentVipRecordResponse>>() {
                override fun onSuccess(result: HttpResult<RecentVipRecordResponse>) {
                    recentList.value = result.data
                }
            }) { AppLogger.warn(TAG, "recent buyers: $it") }
    }

    fun selectCheckedPlan(info: VIPSubscribePlanItem) {
        selectedPlan = info
        exclusivePaymentChannel = info.commodityProperty == StringDecoder.decode("", "")
    }

    fun onPurchaseButtonClick() {
        selectedPlan?.let {
            TrackReporter.trackPayClick(PAGE, it.commodityName + "-" + it.commodityId, selectedPayChannel, sourceTag)
        }
    }

    /** The order about to be paid: its price, pay type, plan name and id. */
    fun setPurchaseParams(price: Double, payType: String, name: String?, id: String?) {
        order = arrayOf(price, payType, "$name-$id")
        TrackReporter.trackOrderCreated(PAGE, *order, sourceTag)
    }

    fun reportPayResult(success: Boolean, message: String?) {
        loading = false
        TrackReporter.trackPayResult(PAGE, success, *order, message)
    }

    /** Reloads the account from the backend, which holds the VIP state; [afterPurchase] when a payment just went through. */
    fun checkVipStatus(afterPurchase: Boolean) {
        RetrofitHelper.request(StringDecoder.decode("", ""), UserDeRequest(UserSessionManager.getUserId()),
            object : ResultCallback<HttpResult<LoginResponse>>() {
                override fun onSuccess(result: HttpResult<LoginResponse>) {
                    loading = false
                    UserSessionManager.saveLoginResponse(result.data)
                    if (afterPurchase) reportPayResult(UserSessionManager.isVip(), null)
                    AppEventBus.getInstance().post(EventMessage2<Any>(10002))
                }
            }) { loading = false }
    }

    /** A version check was left for this page. */
    fun checkPendingUpdate(): Boolean = DownloadCache.getBoolean(AppConstants.needToCheckVersionInVipPage, false)

    fun loadPendingData() {
        DownloadCache.putBoolean(AppConstants.needToCheckVersionInVipPage, false)
        RetrofitHelper.request(StringDecoder.decode("", ""), BaseRequestData(),
            object : ResultCallback<HttpResult<CheckVersionResponse>>() {
                override fun onSuccess(result: HttpResult<CheckVersionResponse>) {
                    val config = result.data?.config ?: return
                    if (!result.data.isUpdateFlag || config.downUrl.isNullOrEmpty()) return
                    versionConfig = config
                    updateConfig2.value = config
                }
            }) { AppLogger.warn(TAG, "version: $it") }
    }

    fun trackAdEvent(event: String, error: String? = null) {
        TrackReporter.trackEvent(PAGE, event, error)
    }

    /** The try-out ad was watched: the page closes and the caller lets the user through once. */
    fun onTryoutAdClosed() {
        trackAdEvent(StringDecoder.decode("", ""))
    }

    private companion object {
        const val TAG = "VipVM"
        val PAGE = StringDecoder.decode("", "")
    }
}
