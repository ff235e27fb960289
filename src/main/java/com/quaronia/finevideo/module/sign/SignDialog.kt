/*
 * Renders a seven-day sign-in popup from a SignConfig. onViewCreated adds one text view per day
 * with SignRepository's money for that day and colours the days up to config.signDay as signed. It
 * disables the sign button when config.userStatus is 1. A tap on sign reports the click, calls the
 * sign endpoint and, on success, shows the money in a toast, refetches the config on an IO thread
 * and closes the popup. Outside touches and back both dismiss it.
 */
package com.quaronia.finevideo.module.sign

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogSignBinding
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.sign.bean.SignConfig
import com.quaronia.finevideo.module.sign.bean.SignReward
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import io.reactivex.schedulers.Schedulers
import razerdp.basepopup.BasePopupWindow
import unnamed.ApiUrls
import unnamed.ResultCallback
import unnamed.SignRepository
import unnamed.TrackReporter

/**
 * The daily sign-in: the seven days' rewards of [config], the days signed marked, and a sign button (off once today is
 * signed) that signs today in; the config is reloaded after.
 *
 * @param popupSource the place that opened the dialog, reported with its clicks
 */
class SignDialog(private val activity: Activity, private val popupSource: String, private val config: SignConfig) :
    BasePopupWindow(activity) {

    private lateinit var binding: DialogSignBinding

    init {
        setContentView(createPopupById(R.layout.dialog_sign))
        setOutSideDismiss(true)
        setBackPressEnable(true)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogSignBinding.bind(contentView)
        for (day in 1..7) {
            // Example: signDay 3 marks days 1 to 3 as signed and days 4 to 7 as not; signDay 0
            // leaves all seven unsigned.
            val signed = day <= config.signDay
            binding.llSignDays.addView(TextView(activity).apply {
                text = SignRepository.getMoney(day, config)
                // These padding values are raw pixels, not dp.
                setPadding(12, 24, 12, 24)
                setTextColor(ContextCompat.getColor(activity, if (signed) R.color.home_tab_selected else R.color.home_text_dark))
            })
        }
        // userStatus 1 means today is already signed; any other value leaves the button enabled.
        val signedToday = config.userStatus == 1
        binding.tvBtnSign.isEnabled = !signedToday
        binding.tvBtnSign.setOnClickListener { signIn() }
        binding.ivBtnClose.setOnClickListener { dismiss() }
    }

    fun show() = showPopupWindow()

    private fun signIn() {
        // Reports the day being signed now, for example 4 when signDay is 3.
        TrackReporter.reportClick(popupSource, config.signDay + 1)
        // The popup is dismissed only in onSuccess; when the request fails it stays open.
        RetrofitHelper.request(ApiUrls.addUserSignNumberUrl, BaseRequestData(), object : ResultCallback<HttpResult<SignReward>>() {
            override fun onSuccess(result: HttpResult<SignReward>) {
                // Null data or a null money value falls back to an empty string before the toast
                // is shown.
                ToastUtils.showShort(result.data?.money.orEmpty())
                // The reload runs off the main thread and is not awaited; this popup keeps its old
                // config and is closed on the next line.
                Schedulers.io().scheduleDirect { SignRepository.fetchSignConfig() }
                dismiss()
            }
        })
    }
}
