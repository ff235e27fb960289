/*
 * Drives a VIP subscription screen. It loads the plan list, exposes the chosen plan's pay
 * channels, starts an in-app purchase for the selected plan and reports order and payment results
 * to tracking. The view sets selectedPlan and payType, then calls startPayment. startPayment
 * stores an order snapshot in lastOrderInfo through saveLastOrder before handing off to the
 * purchase SDK, and reportPurchaseEvent later reads that snapshot, so success and failure events
 * carry the same price and template fields. After a success the user is refetched one second
 * later, and the refetch saves the login response and posts event 10002.
 */
package com.quaronia.finevideo.module.user.vip.vm

import android.text.TextUtils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeLife

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.drake.net.scope.AndroidScope
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.PayListRequest
import com.quaronia.finevideo.http.bean.UserDeRequest
import com.quaronia.finevideo.module.user.vip.bean.VipLastOrderInfo
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.PayChannel
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanItem
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanResponse
import com.yao.guang.base.services.function.FunctionInnerBuy

import unnamed.AdSdkFacade
import unnamed.AppLogger
import unnamed.DownloadCache as CacheManager
import unnamed.AppEventBus as EventBus
import unnamed.EventMessage2
import unnamed.MainHandler as HandlerUtils
import unnamed.ResultCallback
import unnamed.StringDecoder
import unnamed.ToastUtils2
import unnamed.TrackReporter
import unnamed.UserSessionManager

class VipSubscribePlanViewModel : ViewModel() {
    var sourceType = 0
    /**
     * The default -1 matches neither branch of startPayment, so paying does nothing until the view
     * sets 1 or 2. The value also picks the label sent by trackPurchaseClick.
     */
    var payType = -1
    /**
     * resolvePaidType checks this before isSubscribe, so when both are true the pending label
     * wins.
     */
    private var isPaymentPending = false
    /**
     * Written by saveLastOrder before each purchase attempt. It is null until then, and
     * reportPurchaseEvent then falls back to zero, empty strings and null fields.
     */
    private var lastOrderInfo: VipLastOrderInfo? = null
    /**
     * Read once when the view model is created. When it is true, isCommodityAllowed accepts any
     * plan.
     */
    val skipPropertyCheck = CacheManager.getBoolean(StringDecoder.decode("", ""))
    private var planListLiveData = UnPeekLiveData<VIPSubscribePlanResponse>()
    /**
     * Starts as an empty list and is replaced each time a non-null plan is selected.
     */
    private val payChannelLiveData = UnPeekLiveData<ArrayList<PayChannel>>(arrayListOf())
    var selectedPlan: VIPSubscribePlanItem? = null
        set(plan) {
            field = plan
            // Assigning null leaves the last posted pay channels in place instead of clearing
            // them.
            if (plan != null) {
                payChannelLiveData.postValue(plan.payChannel as ArrayList<PayChannel>)
            }
        }
    /**
     * Set by setTrackInfo and sent only with the pay click event.
     */
    private var trackReferer = ""
    /**
     * Sent with both the order-created and pay-result events, and can be replaced through
     * setTrackPageName.
     */
    private var trackPageName = StringDecoder.decode("", "")

    /**
     * Callers get the read-side type, and only this class posts plans.
     */
    fun observePlanList(): ProtectedUnPeekLiveData<VIPSubscribePlanResponse> = planListLiveData

    fun observePayChannels(): ProtectedUnPeekLiveData<ArrayList<PayChannel>> = payChannelLiveData

    /**
     * Does nothing when no user id is stored. Otherwise it refetches the user, so a finished
     * purchase is reflected in the saved session.
     */
    fun refreshUserInfo() {
        val userId = UserSessionManager.getUserId()
        if (!TextUtils.isEmpty(userId)) {
            requestUserInfo(userId)
        }
    }

    /**
     * Returns at once when no plan is selected. Both branches save the order before calling the
     * SDK, so later result events have a price and order type to send.
     */
    fun startPayment() {
        val plan = selectedPlan ?: return
        when (payType) {
            2 -> {
                // The order is saved before the install check, so the failure reported below still
                // carries this plan's price and name.
                saveLastOrder(plan.unitPrice, StringDecoder.decode("", ""), plan.commodityName, plan.commodityId)
                // This pay type needs its payment app to be installed
                if (!AppUtils.isAppInstalled(StringDecoder.decode("", ""))) {
                    ToastUtils2.show(
                        StringDecoder.decode("", ""),
                        ActivityUtils.getTopActivity()
                    )
                    reportPurchaseEvent(isSuccess = false, errorMsg = StringDecoder.decode("", ""))
                    return
                }
                // Builds the purchase request from the commodity id, reading it through
                // selectedPlan again rather than through the captured plan.
                val buyEntity = FunctionInnerBuy.hJy6Z().apply {
                    W6X(selectedPlan?.commodityId)
                    xUi5(1)
                }
                AppLogger.debug(
                    TAG,
                    StringDecoder.decode("", "") + buyEntity.hJy6Z()
                )
                // If getInnerBuy returns null, the call is skipped: no loading state, event or log
                // follows.
                AdSdkFacade.getInnerBuy()?.BKD(
                    ActivityUtils.getTopActivity(),
                    2,
                    buyEntity,
                    { _ ->
                        showLoadingThenRefresh()
                        AppLogger.debug(
                            TAG,
                            StringDecoder.decode("", "") + buyEntity.hJy6Z()
                        )
                    },
                    { error ->
                        loadingLiveData.postValue(false)
                        // A failure hides the loading state and reports the SDK's own error
                        // message with the saved order.
                        reportPurchaseEvent(isSuccess = false, errorMsg = error.getErrorMsg())
                        AppLogger.warn(
                            TAG,
                            StringDecoder.decode("", "") + buyEntity.hJy6Z() +
                                StringDecoder.decode("", "") + error.getErrorMsg()
                        )
                    })
            }

            // Same flow as branch 2 but without the app install check, and it passes 1 as the pay
            // type to the purchase call.
            1 -> {
                saveLastOrder(plan.unitPrice, StringDecoder.decode("", ""), plan.commodityName, plan.commodityId)
                val buyEntity = FunctionInnerBuy.hJy6Z().apply {
                    W6X(selectedPlan?.commodityId)
                    xUi5(1)
                }
                AppLogger.debug(
                    TAG,
                    StringDecoder.decode("", "") + buyEntity.hJy6Z()
                )
                AdSdkFacade.getInnerBuy()?.BKD(
                    ActivityUtils.getTopActivity(),
                    1,
                    buyEntity,
                    { _ ->
                        showLoadingThenRefresh()
                        AppLogger.debug(
                            TAG,
                            StringDecoder.decode("", "") + buyEntity.hJy6Z()
                        )
                    },
                    { error ->
                        loadingLiveData.postValue(false)
                        reportPurchaseEvent(isSuccess = false, errorMsg = error.getErrorMsg())
                        AppLogger.warn(
                            TAG,
                            StringDecoder.decode("", "") + buyEntity.hJy6Z() +
                                StringDecoder.decode("", "") + error.getErrorMsg()
                        )
                    })
            }
        }
    }

    fun setTrackPageName(name: String) {
        trackPageName = name
    }

    /**
     * A null trackInfo leaves the shared TrackReporter info as it was, while the referer is always
     * replaced.
     */
    fun setTrackInfo(trackInfo: VideoEffectTrackInfo?, from: String) {
        if (trackInfo != null) {
            TrackReporter.updateTrackInfo(trackInfo)
        }
        trackReferer = from
    }

    /**
     * Returns the scope that runs requestPlanList. The plans arrive later through observePlanList.
     */
    fun launchPlanListScope(): AndroidScope = scopeLife { requestPlanList() }

    /**
     * When the flag is not set, this is true only if the selected plan's property equals the
     * expected constant. With no plan selected the result is false.
     */
    fun isCommodityAllowed(): Boolean {
        if (skipPropertyCheck) return true
        return selectedPlan?.commodityProperty == StringDecoder.decode("", "")
    }

    /**
     * Posted true after a successful purchase while the user refresh is pending, and false when
     * the SDK reports a failure.
     */
    var loadingLiveData = UnPeekLiveData<Boolean>(false)

    private var isSubscribe = false

    /**
     * These flags feed resolvePaidType for both the order and result events, so set them before
     * startPayment.
     */
    fun setRenewalFlags(isPending: Boolean, isSub: Boolean) {
        isPaymentPending = isPending
        isSubscribe = isSub
    }

    /**
     * Does nothing when no plan is selected. The label joins name and id, for example "Gold-7"
     * followed by a fixed suffix.
     */
    fun trackPurchaseClick() {
        selectedPlan?.apply {
            TrackReporter.trackPayClick(
                PAGE_NAME,
                "${this.commodityName}-${this.commodityId}${StringDecoder.decode("", "")}",
                false,
                if (this@VipSubscribePlanViewModel.payType == 2) StringDecoder.decode("", "") else StringDecoder.decode("", ""),
                trackReferer,
                TrackReporter.getTrackInfo()
            )
        }
    }

    /**
     * The order type joins name and id with a dash. Name "Gold" and id "7" give "Gold-7", and a
     * null name gives "null-7" because string templates print null. If getTrackInfo returns null,
     * every template field of the snapshot is null.
     */
    private fun saveLastOrder(amount: Double, paidType: String, name: String?, id: String?) {
        val orderType = "$name-$id"
        TrackReporter.trackOrderCreated(
            amount,
            paidType,
            trackPageName,
            resolvePaidType(),
            TrackReporter.getTrackInfo(),
            orderType
        )
        lastOrderInfo =
            VipLastOrderInfo(
                amount,
                paidType,
                TrackReporter.getTrackInfo()?.templateType,
                TrackReporter.getTrackInfo()?.templateCategory,
                TrackReporter.getTrackInfo()?.templateName,
                TrackReporter.getTrackInfo()?.template,
                TrackReporter.getTrackInfo()?.templateId,
                TrackReporter.getTrackInfo()?.lockType,
                orderType
            )
    }

    /**
     * The template fields come from the saved snapshot, not the current TrackReporter state, so a
     * template change after ordering does not alter the result event.
     */
    fun reportPurchaseEvent(isSuccess: Boolean, errorMsg: String? = null) {
        val trackInfo = VideoEffectTrackInfo(
            lockType = lastOrderInfo?.lockType ?: 0,
            templateType = lastOrderInfo?.templateType ?: "",
            templateCategory = lastOrderInfo?.templateCategory ?: "",
            templateName = lastOrderInfo?.templateName ?: "",
            template = lastOrderInfo?.template ?: "",
            templateId = lastOrderInfo?.templateId ?: ""
        )
        TrackReporter.trackPayResult(
            if (isSuccess) StringDecoder.decode("", "") else StringDecoder.decode("", ""),
            lastOrderInfo?.price,
            lastOrderInfo?.orderType,
            trackPageName,
            resolvePaidType(),
            lastOrderInfo?.paidType,
            trackInfo,
            errorMsg
        )
    }

    /**
     * Null when neither flag is set. The pending flag is tested first.
     */
    private fun resolvePaidType() = when {
        isPaymentPending -> StringDecoder.decode("", "")
        isSubscribe -> StringDecoder.decode("", "")
        else -> null
    }

    /**
     * Reports success right away, then waits 1000 ms before refetching the user so the server can
     * record the purchase.
     */
    private fun showLoadingThenRefresh() {
        reportPurchaseEvent(isSuccess = true)
        loadingLiveData.postValue(true)
        HandlerUtils.postDelayed(
            { refreshUserInfo() },
            1_000L
        )
    }

    /**
     * Runs only on success. It stores the returned login data and posts event 10002 so other
     * screens can reload the user, while errors go to the lambda in requestUserInfo.
     */
    private class LoginCallback : ResultCallback<HttpResult<LoginResponse>>() {
        override fun onSuccess(result: HttpResult<LoginResponse>) {
            UserSessionManager.saveLoginResponse(result.data)
            EventBus.getDefault().post(EventMessage2<Any>(10002))
        }
    }

    private fun requestUserInfo(userId: String?) {
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            UserDeRequest(userId),
            LoginCallback(),
            {
                AppLogger.error(
                    TAG,
                    StringDecoder.decode("", ""), it
                )
            })
    }

    private fun requestPlanList() {
        // Sends 1 or 0 depending on whether the named app is installed, with a fixed 0 as the
        // second request field.
        val isWechatInstalled = if (AppUtils.isAppInstalled(StringDecoder.decode("", ""))) 1 else 0
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            PayListRequest(isWechatInstalled, 0),
            object :
                ResultCallback<HttpResult<VIPSubscribePlanResponse>>() {
                override fun onSuccess(result: HttpResult<VIPSubscribePlanResponse>) {
                    val planList = result.data as VIPSubscribePlanResponse
                    // An empty response is logged and not posted, so observers keep whatever list
                    // they last received.
                    if (planList.isEmpty()) {
                        AppLogger.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""), null)
                        return
                    }
                    planListLiveData.postValue(planList)
                }
            },
            { it.printStackTrace() })
    }

    /**
     * TAG labels this class's log lines, and PAGE_NAME is the page sent with the pay click event.
     */
    companion object {
        @JvmField
        val TAG = StringDecoder.decode("", "")

        @JvmField
        val PAGE_NAME = StringDecoder.decode("", "")

        @JvmField
        val KEY_EXTRA = StringDecoder.decode("", "")
    }
}
