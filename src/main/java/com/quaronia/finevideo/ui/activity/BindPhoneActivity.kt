/*
 * Lets the user bind a phone number or replace an already bound one, and sends the verification
 * code for it. initData reads a boolean intent extra into LoginVM to choose bind or change mode,
 * which sets the title, button text and tracking tags. One TextWatcher on both input fields keeps
 * the submit button in step with the input lengths. Tapping get-code validates the input, locks
 * the label, starts a 60-second timer and asks the view model to send a code. Submitting validates
 * again, shows loading and calls bindPhone or changePhone; the LiveData observers from
 * initListener then hide loading and either toast the error or close with RESULT_OK.
 */
package com.quaronia.finevideo.ui.activity

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.blankj.utilcode.util.RegexUtils
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityBindPhoneBinding
import com.quaronia.finevideo.utils.DateTimeUtils
import com.quaronia.finevideo.vm.LoginVM
import unnamed.KeyboardUtils
import unnamed.NetworkUtils
import unnamed.TrackReporter as SensorsReporter
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ToastUtils2
import unnamed.TrackReporter

class BindPhoneActivity : BaseVBActivity<ActivityBindPhoneBinding, LoginVM>(), View.OnClickListener {

    //验证码倒计时工具
    private val countDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            try {
                if (!isFinishing) {
                    val time = DateTimeUtils.formatCountdown(millisUntilFinished) + StringDecoder.decode("", "")
                    binding.tvLoginGetCode.text = time
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onFinish() {
            setCountdownState(false)
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Only lengths are checked here; the number's format is checked by RegexUtils on
            // click. For example, an 11-character phone with a 5-digit code leaves the button
            // disabled, and the sixth digit enables it.
            val phoneNumberLength = binding.etLoginPhone.text.length
            val phoneCodeLength = binding.etLoginPhoneCode.text.length

            binding.btnBind.isEnabled = phoneNumberLength == 11 && phoneCodeLength == 6

            // The label's enabled state is changed only while its text lacks the decoded marker.
            // Otherwise it keeps the state that setCountdownState gave it.
            if (!binding.tvLoginGetCode.text.contains(StringDecoder.decode("", ""))) {
                binding.tvLoginGetCode.isEnabled = phoneNumberLength == 11
            }
        }

        override fun afterTextChanged(s: Editable?) {

        }

    }


    override fun initData() {
        //true ：代表用户未绑定手机号过，去绑定 false ：代表用户已经绑定过手机号，去更换
        viewModel.setNewBind(intent?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false)
        if (viewModel.isNewBind()) {
            binding.tvTitle.text = StringDecoder.decode("", "")
            binding.btnBind.text = StringDecoder.decode("", "")
            viewModel.setPageTag(StringDecoder.decode("", ""))
            viewModel.setActionTag(StringDecoder.decode("", ""))
        } else {
            binding.tvTitle.text = StringDecoder.decode("", "")
            binding.btnBind.text = StringDecoder.decode("", "")
            viewModel.setPageTag(StringDecoder.decode("", ""))
            viewModel.setActionTag(StringDecoder.decode("", ""))
        }

        // The page view is reported after the mode-specific tags are set, so it uses the tags
        // chosen above.
        TrackReporter.trackPageShow(viewModel.getPageName())
    }

    override fun initListener() {
        binding.etLoginPhone.addTextChangedListener(textWatcher)
        binding.etLoginPhoneCode.addTextChangedListener(textWatcher)
        binding.ivLoginClose.setOnClickListener(this)
        binding.tvLoginGetCode.setOnClickListener(this)
        binding.btnBind.setOnClickListener(this)
        // On error the screen stays open so the user can retry. Empty messages only hide loading
        // and the keyboard, with no toast.
        viewModel.getErrorMessage().observe(this) {
            hideLoading()
            KeyboardUtils.hideKeyboardFromView(this@BindPhoneActivity, currentFocus)
            if (StringUtils2.isNotEmpty(it)) {
                ToastUtils2.showToast(it, this)
            }
        }
        viewModel.getToastMessage().observe(this) {
            hideLoading()
            if (StringUtils2.isNotEmpty(it)) {
                ToastUtils2.showToast(it, this)
            }
        }

        // Toasts the value it receives before returning RESULT_OK to the caller.
        viewModel.getVerifyResult().observe(this) {
            hideLoading()
            KeyboardUtils.hideKeyboardFromView(this@BindPhoneActivity, currentFocus)
            ToastUtils2.showToast(it, this)
            setResult(RESULT_OK)
            finish()
        }
        viewModel.getBindResult().observe(this) {
            hideLoading()
            KeyboardUtils.hideKeyboardFromView(this@BindPhoneActivity, currentFocus)
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true, 0.2f).transparentStatusBar().init()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            com.ddxq.star.R.id.iv_login_close -> {
                TrackReporter.trackClick(viewModel.getPageName(), StringDecoder.decode("", ""))
                finish()
            }
            R.id.tv_login_get_code -> {
                TrackReporter.trackClick(viewModel.getPageName(), StringDecoder.decode("", ""))
                // Both checks run before the timer starts. A bad number or no network leaves the
                // label enabled and sends no request.
                if (!RegexUtils.isMobileExact(binding.etLoginPhone.text)) {
                    ToastUtils2.showToastRes(R.string.toast_login_input_correct_phone, this)
                    return
                }
                if (!NetworkUtils.isNetworkAvailable(AppContext.instance)) {
                    ToastUtils2.showToastRes(R.string.toast_network_error, this)
                    return
                }
                ToastUtils2.showToastRes(R.string.text_login_message_sended, this)
                setCountdownState(true)
                countDownTimer.start()
                viewModel.sendCode(binding.etLoginPhone.text.toString())

                SensorsReporter.trackUserAction(StringDecoder.decode("", ""), StringDecoder.decode("", ""), "")
            }
            R.id.btn_bind -> {
                // The click is tracked before validation, so rejected taps are reported too.
                TrackReporter.trackClick(viewModel.getPageName(), viewModel.getFromSource())
                val phone = binding.etLoginPhone.text.toString()
                val code = binding.etLoginPhoneCode.text.toString()
                if (!RegexUtils.isMobileExact(phone)) {
                    ToastUtils2.showToastRes(R.string.toast_login_input_correct_phone, this)
                    return
                }
                // Only emptiness is checked here. The 6-character rule is enforced only through
                // the button's enabled state.
                if (StringUtils2.isEmpty(code)) {
                    ToastUtils2.showToastRes(R.string.toast_login_input_correct_code, this)
                    return
                }
                if (!NetworkUtils.isNetworkAvailable(AppContext.instance)) {
                    ToastUtils2.showToastRes(R.string.toast_network_error, this)
                    return
                }
                showLoading()
                // The mode was fixed in initData from the intent extra.
                if (viewModel.isNewBind()) {
                    viewModel.bindPhone(phone, code)
                } else {
                    viewModel.changePhone(phone, code)
                }

                SensorsReporter.trackUserAction(StringDecoder.decode("", ""), StringDecoder.decode("", ""), "")
            }
            else -> {

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onTick and onFinish from touching the binding after the activity is
        // destroyed.
        countDownTimer.cancel()
    }

    /**
     * Turning the countdown on only disables the label, because onTick rewrites its text each
     * second. Turning it off re-enables the label and restores its decoded default text.
     */
    private fun setCountdownState(isCountdown: Boolean) {
        if (isCountdown) {
            binding.tvLoginGetCode.isEnabled = false
        } else {
            binding.tvLoginGetCode.isEnabled = true
            binding.tvLoginGetCode.text = StringDecoder.decode("", "")
        }
    }

}
