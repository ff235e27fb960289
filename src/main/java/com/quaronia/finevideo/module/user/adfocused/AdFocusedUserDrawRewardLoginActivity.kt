/*
 * Runs a phone-number and SMS-code login screen whose outcome goes back to the caller through
 * setResult. onClick checks the input and the network before calling the view model; the
 * toastLiveData and loginResultLiveData observers then end the loading state, and on success the
 * screen finishes with RESULT_OK. A 60-second CountDownTimer and a TextWatcher both set the
 * get-code button's enabled state and text. viewModel.shouldShowLoginPop() decides whether back
 * and the mask can dismiss the screen, and whether the close button is shown.
 */
package com.quaronia.finevideo.module.user.adfocused

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.blankj.utilcode.util.RegexUtils
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityAdFocusedUserDrawRewardLoginBinding
import com.quaronia.finevideo.utils.DateTimeUtils
import com.umeng.socialize.UMShareAPI
import java.lang.ref.WeakReference
import unnamed.ClickGuard
import unnamed.AgreementService
import unnamed.KeyboardUtils
import unnamed.NetworkUtils
import unnamed.ServiceProvider
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ToastUtils2
import unnamed.TrackReporter

/**
 * 登录

 */
class AdFocusedUserDrawRewardLoginActivity :
    BaseVBActivity<ActivityAdFocusedUserDrawRewardLoginBinding, AdFocusedUserDrawRewardLoginVM>(),
    View.OnClickListener {

    // 60s计时器
    private val codeTimer: CountDownTimer = object : CountDownTimer(60000L, 1000L) {
        // With a 60000 ms total and 1000 ms interval this fires about once a second; the
        // isFinishing check stops it writing to views while the activity is closing.
        override fun onTick(millisUntilFinished: Long) {
            try {
                if (!isFinishing) {
                    binding.tvLoginGetCode.text =
                        DateTimeUtils.formatCountdown(millisUntilFinished) + StringDecoder.decode("", "")
                }
            } catch (e: Exception) {
                // Errors from formatting or view access are printed and swallowed, so a bad tick
                // never crashes the countdown.
                e.printStackTrace()
            }
        }

        // Passing false re-enables the get-code button and restores its label once the 60 seconds
        // end.
        override fun onFinish() = setCodeButtonEnabled(false)
    }


    /**
     * The same watcher is attached to both the phone and code fields, so typing in either one
     * re-checks the phone length.
     */
    private val inputWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val mobileLength = binding.etLoginPhone.text?.length
            val tvGetCodeText = binding.tvLoginGetCode.text
            // The update is skipped while the button text contains the decoded marker, so typing
            // does not change the button in that state.
            if (!tvGetCodeText.contains(StringDecoder.decode("", ""))) {
                // Enabled only for exactly 11 characters: 11 enables, 10 or 12 disables, and a
                // null text gives null, which is not equal to true, so the button is disabled.
                binding.tvLoginGetCode.isEnabled = mobileLength?.let { it == 11 } == true
            }
        }
        override fun afterTextChanged(s: Editable?) {}
    }

    override fun handleBackPressed() {
        // When the pop-up mode is off, back presses are ignored and the screen cannot be left this
        // way.
        if (viewModel.shouldShowLoginPop().not()) {
            return
        }
        super.handleBackPressed()
    }

    override fun finish() {
        // The keyboard is hidden before finishing, while the binding's window token is still
        // valid.
        hideKeyboard()
        super.finish()
        // Zero resources turn off the exit animation, matching the zero transition used in start.
        overridePendingTransition(0, 0)
    }

    override fun initData() {
        if (viewModel.shouldShowLoginPop()) {
            // The close button is only made visible here, and only in pop-up mode; otherwise it
            // keeps its layout visibility.
            binding.ivBtnClose.visibility = View.VISIBLE
        }

        binding.tvBindVipTip.text = Html.fromHtml(
            StringDecoder.decode("", "")
        )
        resetLoginView()

        // Page-show tracking is tagged with the view model's phone value as it is at startup.
        TrackReporter.reportPageShow(viewModel.phone)
    }

    override fun initListener() {
        binding.mask.setOnClickListener(this)
        binding.ivBtnClose.setOnClickListener(this)
        binding.tvChangePhone.setOnClickListener(this)
        binding.ivBtnLogin.setOnClickListener(this)
        binding.tvLoginGetCode.setOnClickListener(this)
        binding.etLoginPhone.addTextChangedListener(inputWatcher)
        binding.etLoginPhoneCode.addTextChangedListener(inputWatcher)

        viewModel.toastLiveData.observe(this) {
            // Any view-model toast also clears the loading dialog, so failed requests don't leave
            // it spinning.
            hideLoading()
            ToastUtils2.showText(it, this)
        }
        // 成功登陆
        viewModel.loginResultLiveData.observe(this) {
            ToastUtils2.showText(StringDecoder.decode("", ""), AppContext.instance)
            hideLoading()
            // RESULT_OK without extras marks a real login, unlike the close paths, which add a
            // boolean extra.
            this.setResult(RESULT_OK)
            finish()
        }

    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true, 0.2f)
            .transparentStatusBar()
            .init()
    }


    override fun onClick(v: View?) {
        // Rapid repeat taps are dropped before any branch runs, which prevents duplicate code
        // requests or logins.
        if (ClickGuard.isRapidClick()) return

        when (v?.id) {
            R.id.mask -> {
                // 如果是不能关闭的情况，点蒙版不关闭不骚扰
                if (viewModel.shouldShowLoginPop().not()) {
                    // Same rule as handleBackPressed: without pop-up mode, a tap on the mask does
                    // nothing.
                    return
                }
                viewModel.phone.let {
                    TrackReporter.reportLoginAction(
                        "$it${if (binding.clLoginPhone.visibility == View.VISIBLE) StringDecoder.decode("", "") else StringDecoder.decode("", "")}",
                        StringDecoder.decode("", ""),
                        null
                    )
                }
                setResult(
                    RESULT_OK,
                     Intent().putExtra(StringDecoder.decode("", ""), true)
                )
                // The caller gets RESULT_OK here too and tells this apart from a login by the
                // boolean extra.
                finish()
            }

            binding.ivBtnClose.id -> {
                setResult(
                    RESULT_OK,
                    Intent().putExtra(StringDecoder.decode("", ""), true)
                )
                finish()
            }

            R.id.tv_change_phone -> {
                //刷新UI
                binding.etLoginPhone.setText("")
                // This clears both fields and shows the manual phone form in place of the one-key
                // info panel.
                binding.etLoginPhoneCode.setText("")
                binding.tvLoginGetCode.isEnabled = true
                binding.tvLoginGetCode.text = StringDecoder.decode("", "")
                binding.clLoginPhone.visibility = View.VISIBLE
                binding.llOnekeyPhoneInfo.visibility = View.GONE
            }

            R.id.tv_login_get_code -> {
                TrackReporter.reportClick( viewModel.phone, StringDecoder.decode("", ""))
                // Validation runs before any network check, so a bad number reports the input
                // error even when offline.
                if (!RegexUtils.isMobileExact(binding.etLoginPhone.text)) {
                    ToastUtils2.showRes(R.string.toast_login_input_correct_phone, this)
                    return
                }

                if(!NetworkUtils.isNetworkAvailable(AppContext.instance)){
                    ToastUtils2.showRes(R.string.toast_network_error, this)
                    return
                }

                ToastUtils2.showRes(R.string.text_login_message_sended, this)
                // Passing true disables the button, and the timer starts before getCode, so the
                // countdown runs even if the request later fails.
                setCodeButtonEnabled(true)
                // 执行调接口之前已经开启了计时器
                codeTimer.start()
                viewModel.getCode(binding.etLoginPhone.text.toString())
            }

            binding.ivBtnLogin.id -> {
                // The extra defaults to false when the launcher did not set it; that choice picks
                // which decoded value goes into viewModel.code before login.
                val showFresh = this.intent.getBooleanExtra(LOGIN_FLAG_EXTRA, false)
                viewModel.code = if (showFresh) {
                    StringDecoder.decode("", "")
                } else {
                    StringDecoder.decode("", "")
                }
                // Only the manual phone form is handled; when that form is hidden this branch does
                // nothing after setting the code value.
                if (binding.clLoginPhone.visibility == View.VISIBLE) {
                    KeyboardUtils.hideKeyboardFromView(this, currentFocus)
                    val phone = binding.etLoginPhone.text.toString()
                    val code = binding.etLoginPhoneCode.text.toString()
                    if (!RegexUtils.isMobileExact(phone)) {
                        ToastUtils2.showRes(R.string.toast_login_input_correct_phone, this)
                        return
                    }

                    // Only emptiness is checked here, not the code's length or format, which is
                    // left to the server side.
                    if (StringUtils2.isEmpty(code)) {
                        ToastUtils2.showRes(R.string.toast_login_input_correct_code, this)
                        return
                    }
                    if(!NetworkUtils.isNetworkAvailable(AppContext.instance)){
                        ToastUtils2.showRes(R.string.toast_network_error, this)
                        return
                    }
                    // Loading is shown before the request; it is hidden by either observer in
                    // initListener.
                    showLoading()
                    viewModel.loginPhone(phone, code)
                    viewModel.phone.let {
                        TrackReporter.reportLoginAction(
                            "$it${StringDecoder.decode("", "")}",
                            StringDecoder.decode("", ""),
                            null
                        )
                    }
                }
            }
        }
    }


    /**
     * 展示一键登陆
     */
    private fun showOneKeyLogin() {
        // This is the reverse of resetLoginView: it shows the one-key info panel, hides the manual
        // form and switches the login button image.
        binding.llOnekeyPhoneInfo.visibility = View.VISIBLE
        binding.clLoginPhone.visibility = View.GONE
        binding.ivBtnLogin.setImageResource(R.mipmap.bg_ad_focused_user_draw_reward_login_btn_one_key_bind)
    }

    private fun resetLoginView() {
        // This restores the initial state: empty fields, an enabled get-code button with its
        // default label, and the manual form visible.
        binding.etLoginPhone.setText("")
        binding.etLoginPhoneCode.setText("")
        binding.tvLoginGetCode.isEnabled = true
        binding.tvLoginGetCode.text = StringDecoder.decode("", "")
        binding.llOnekeyPhoneInfo.visibility = View.GONE
        binding.clLoginPhone.visibility = View.VISIBLE
        binding.ivBtnLogin.setImageResource(R.mipmap.bg_ad_focused_user_draw_reward_login_btn_register_and_login)
    }

    private fun setCodeButtonEnabled(enable: Boolean) {
        // The flag is inverted relative to the name: true disables the button during the
        // countdown, and false enables it and resets its label.
        if(enable) binding.tvLoginGetCode.isEnabled = false  else {
            binding.tvLoginGetCode.isEnabled = true
            binding.tvLoginGetCode.text = StringDecoder.decode("", "")
            Unit
        }
    }

    /**
     * Uses reflection to read a private ActivityInfo field from Activity and set its orientation
     * to unspecified; any failure is silently ignored.
     */
    private fun fixOrientationBug(act: Activity) {
        try {
            val t = Activity::class.java
            val f = t.getDeclaredField(StringDecoder.decode("", ""))
            f.isAccessible = true
            val ai = f[act] ?: throw NullPointerException(StringDecoder.decode("", ""))
            val info = ai as ActivityInfo
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } catch (e: Exception) {
            // ignore error
        }
    }

    /**
     * Throws if the system service lookup returns null, but a failed cast to InputMethodManager
     * just skips hiding.
     */
    private fun hideKeyboard() = (getSystemService(
        StringDecoder.decode("", "")) ?: throw NullPointerException(StringDecoder.decode("", ""))).let {
        val imm =   it as InputMethodManager?
        imm?.hideSoftInputFromWindow(binding.root.windowToken, 0) ?: Unit
    }

    /**
     * Reads a styleable array and invokes an ActivityInfo method by reflection to test the theme;
     * any exception returns false.
     */
    private fun isTranslucentOrFloating() = try {
        val styleable = Class.forName(StringDecoder.decode("", "")).getField(StringDecoder.decode("", "")).get(null) ?: throw NullPointerException(
            StringDecoder.decode("", ""))
        val typedArray = this.obtainStyledAttributes(styleable as IntArray)
        val method = ActivityInfo::class.java.getMethod(StringDecoder.decode("", ""),
            TypedArray::class.java)
        method.isAccessible = true
        val result = (method.invoke(null, typedArray) ?: throw NullPointerException(StringDecoder.decode("", ""))) as Boolean
        method.isAccessible = false
        result
    } catch (e: Exception) {
        false
    }

    /**
     * Only a weak reference to the context is kept, so a clicked span never holds a destroyed
     * activity alive.
     */
    class LinkClickableSpan(clickText: String, context: Context, currentFocus: View?) : ClickableSpan() {
        private val myClickText = clickText
        private val view = currentFocus
        private var contextRef: WeakReference<Context>? = WeakReference(context)
        override fun updateDrawState(ds: TextPaint) {
            // 去掉下划线
            ds.isUnderlineText = false
            // The link colour comes from a decoded colour string, and the underline is removed.
            ds.color = Color.parseColor(StringDecoder.decode("", ""))
        }

        override fun onClick(widget: View) {
            // The span's text is compared with two decoded labels to pick the user agreement or
            // the privacy policy; any other text does nothing.
            if (myClickText == StringDecoder.decode("", "")) {
                val ctxt = contextRef?.get()
                if (ctxt != null) {
                    KeyboardUtils.hideKeyboardFromView(ctxt, view)
                    val service = ServiceProvider.get(AgreementService::class.java)
                    service?.openUserAgreement(ctxt)
                }
            } else if (myClickText == StringDecoder.decode("", "")) {
                val ctxt = contextRef?.get()
                if (ctxt != null) {
                    KeyboardUtils.hideKeyboardFromView(ctxt, view)
                    val service = ServiceProvider.get(AgreementService::class.java)
                    service?.openPrivacyPolicy(ctxt)
                }
            }
        }
    }

    companion object {
        /**
         * This is the intent key read in onClick to choose the login code value.
         */
        private val LOGIN_FLAG_EXTRA = StringDecoder.decode("", "")
        fun start(activity: Activity) {
            val intent = Intent().apply {
                putExtra(StringDecoder.decode("", ""),true)
                setClass(activity, AdFocusedUserDrawRewardLoginActivity::class.java)
            }
            // The caller must handle request code 1007 in onActivityResult to receive the login or
            // close result.
            activity.startActivityForResult(intent,
               1007)
            activity.overridePendingTransition(0, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The orientation workaround runs only on API 26 and only when the theme tests as
        // translucent or floating, and it must happen before super.onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientationBug(this)
        }

        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The share SDK is released after the base teardown so it does not hold on to this
        // activity.
        UMShareAPI.get(this).release()
    }

}
