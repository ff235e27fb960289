/*
 * Runs a phone-number login screen: the user enters a phone number, requests an SMS code and
 * submits both to LoginVM, whose messageLiveData and loginResultLiveData observers close the
 * loading state and, on success, return RESULT_OK and finish. The EXTRA_SHOW_CLOSE_BUTTON extra,
 * set by the companion launchers, chooses the texts, the page and action tags and whether a mask
 * tap closes the screen; together with a stored DownloadCache flag it also decides whether back
 * and the close icon can dismiss it. A 60-second CountDownTimer drives the get-code button, and a
 * shared TextWatcher enables that button by phone length. Links in the agreement checkbox text are
 * rebuilt as AgreementSpan instances, and confirming without the box checked, when agreement is
 * required, opens ReadAgreementDialog.
 */
package com.quaronia.finevideo.ui.activity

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
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.RegexUtils
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityLoginBinding
import com.quaronia.finevideo.ui.widget.dialog.ReadAgreementDialog
import com.quaronia.finevideo.utils.DateTimeUtils
import com.quaronia.finevideo.vm.LoginVM
import com.umeng.socialize.UMShareAPI
import java.lang.ref.WeakReference
import unnamed.AgreementService
import unnamed.ClickGuard
import unnamed.DownloadCache
import unnamed.KeyboardUtils
import unnamed.NetworkUtils
import unnamed.ServiceProvider
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ToastUtils2
import unnamed.TrackReporter

class LoginActivity : BaseVBActivity<ActivityLoginBinding, LoginVM>(), View.OnClickListener {

    /**
     * Counts down 60 seconds in 1-second steps after a code request, so onTick runs about 60 times
     * before onFinish re-enables the button; start() is called only from the get-code branch of
     * onClick.
     */
    private val codeTimer = object : CountDownTimer(60_000L, 1_000L) {
        override fun onTick(millisUntilFinished: Long) {
            try {
                // Skips the update once the activity is finishing, because ticks can still arrive
                // after finish() has been called.
                if (!isFinishing) {
                    // The button text becomes the formatted remaining time plus a decoded suffix;
                    // exceptions are caught so a failing format or binding access does not crash
                    // the timer callback.
                    binding.tvLoginGetCode.text =
                        DateTimeUtils.formatCountdown(millisUntilFinished) + StringDecoder.decode("", "")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onFinish() {
            // Passing false re-enables the button and restores its default decoded text.
            setGetCodeState(false)
        }
    }

    /**
     * Attached to both the phone and code fields, so typing in either one re-checks the phone
     * field's length.
     */
    private val phoneTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

        override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            // Always reads the phone field, not the sequence passed in, because the same watcher
            // also fires for the code field.
            val length: Int = binding.etLoginPhone.text.length
            binding.tvLoginGetCode.apply {
                // The button is toggled only while its text lacks a decoded marker string, so the
                // enabled state that setGetCodeState set during the countdown is left alone.
                // Example: 10 digits disables the button, 11 digits enables it.
                if (!text.contains(StringDecoder.decode("", ""))) isEnabled = (length == 11)
            }
        }

        override fun afterTextChanged(editable: Editable?) {}
    }

    /**
     * Returns the form to its initial phone-entry state: empties both fields, resets the get-code
     * button, hides the one-key info block and anchors the confirm button below the phone block.
     */
    private fun resetLoginForm() {
        binding.apply {
            etLoginPhone.setText("")
            etLoginPhoneCode.setText("")
            tvLoginGetCode.isEnabled = true
            tvLoginGetCode.text = StringDecoder.decode("", "")
            llOnekeyPhoneInfo.visibility = View.GONE
            clLoginPhone.visibility = View.VISIBLE
            // Clones the container's current constraints, moves only the confirm button's top edge
            // and applies the set back, leaving every other constraint unchanged.
            val set = ConstraintSet()
            set.clone(clDialogContainer)
            set.connect(com.ddxq.star.R.id.tv_confirm, ConstraintSet.TOP, R.id.cl_login_phone, ConstraintSet.BOTTOM)
            set.applyTo(clDialogContainer)
        }
    }

    override fun handleBackPressed() {
        // Back only closes the screen when the stored DownloadCache flag is true or the screen was
        // opened with the close button; otherwise the press is swallowed.
        val showClose = intent.getBooleanExtra(EXTRA_SHOW_CLOSE_BUTTON, false)
        if (DownloadCache.getBoolean(StringDecoder.decode("", ""), false) || showClose) {
            super.handleBackPressed()
        }
    }

    override fun finish() {
        // Hides the soft keyboard before the window goes away, while the binding's window token is
        // still valid.
        hideKeyboard()
        super.finish()
        // 使页面无特效动画
        overridePendingTransition(0, 0)
    }

    override fun initView() {
        // The same extra switches between two sets of decoded title, content and button texts;
        // only the second branch parses its content as HTML.
        val showClose = intent.getBooleanExtra(EXTRA_SHOW_CLOSE_BUTTON, false)
        binding.apply {
            if (showClose) {
                tvConfirm.text = StringDecoder.decode("", "")
                tvTitle.text = StringDecoder.decode("", "") + AppContext.instance.getString(R.string.app_name)
                tvContent.text = StringDecoder.decode("", "")
            } else {
                tvConfirm.text = StringDecoder.decode("", "")
                tvTitle.text = StringDecoder.decode("", "")
                tvContent.text = Html.fromHtml(StringDecoder.decode("", ""))
            }
            val agreement =
                DownloadCache.getBoolean(StringDecoder.decode("", ""), false)
            // Uses the same condition as handleBackPressed, so the close icon is visible exactly
            // when back can also dismiss the screen.
            ivLoginClose.isVisible = agreement || showClose
            // Without a required agreement the checkbox shows no check drawable, and the agreement
            // check in onClick is skipped.
            if (viewModel.isAgreementRequired()) {
                cbLoginBottomTips.setButtonDrawable(R.drawable.ic_agreement_check)
            } else {
                cbLoginBottomTips.setButtonDrawable(null)
            }
            resetLoginForm()
            // Page tag is set before trackPageEnter so that getPageName reports the tag for this
            // launch mode.
            viewModel.setPageTag(
                if (showClose) {
                    StringDecoder.decode("", "")
                } else {
                    StringDecoder.decode("", "")
                },
            )
            setupAgreementLinks()
        }
        TrackReporter.trackPageEnter(viewModel.getPageName())
    }

    override fun initListener() {
        binding.apply {
            // One shared onClick handles every view; per-id branches are chosen by view id.
            mask.setOnClickListener(this@LoginActivity)
            ivLoginClose.setOnClickListener(this@LoginActivity)
            tvConfirm.setOnClickListener(this@LoginActivity)
            tvLoginGetCode.setOnClickListener(this@LoginActivity)
            // Both fields share one watcher, so typing in the code field also refreshes the
            // get-code button state.
            etLoginPhone.addTextChangedListener(phoneTextWatcher)
            etLoginPhoneCode.addTextChangedListener(phoneTextWatcher)
        }
        viewModel.apply {
            // Any message from the view model ends the loading state and is shown as a toast;
            // loading is started in the confirm branch of onClick.
            messageLiveData.observe(this@LoginActivity) {
                hideLoading()
                ToastUtils2.show(it, this@LoginActivity)
            }
            // A login result, whatever its value, shows a decoded success toast, sets RESULT_OK
            // without extras and closes the screen.
            loginResultLiveData.observe(this@LoginActivity) {
                ToastUtils2.show(StringDecoder.decode("", ""), AppContext.instance)
                hideLoading()
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.black).statusBarDarkFont(true, 0.2f)
            .transparentStatusBar().init()
    }

    override fun onClick(v: View?) {
        // ClickGuard.isRapidClick drops a click that it reports as too soon after the previous
        // one, before any branch runs.
        if (ClickGuard.isRapidClick()) return
        when (v?.id) {
            R.id.mask -> {
                // The mask closes the screen only in the close-button mode, returning RESULT_OK
                // with a decoded boolean extra set to true.
                if (intent.getBooleanExtra(EXTRA_SHOW_CLOSE_BUTTON, false)) {
                    setResult(RESULT_OK, Intent().putExtra(StringDecoder.decode("", ""), true))
                    finish()
                }
            }

            com.ddxq.star.R.id.iv_login_close -> {
                // The close icon always returns RESULT_OK with the decoded boolean extra, so
                // callers tell a close apart from a login success by that extra.
                setResult(RESULT_OK, Intent().putExtra(StringDecoder.decode("", ""), true))
                finish()
            }

            com.ddxq.star.R.id.tv_confirm -> {
                val showClose: Boolean = intent.getBooleanExtra(EXTRA_SHOW_CLOSE_BUTTON, false)
                // Action tag is chosen by launch mode before validation, so it is set even when
                // validation stops the login.
                viewModel.setActionTag(
                    if (showClose) StringDecoder.decode("", "")
                    else {
                        StringDecoder.decode("", "")
                    },
                )

                when {
                    // The confirm action only does anything while the phone-entry block is
                    // visible; a hidden phone block makes the tap a no-op after tagging.
                    binding.clLoginPhone.isVisible -> {
                        KeyboardUtils.hideKeyboardFromView(this@LoginActivity, currentFocus)
                        TrackReporter.trackClick(viewModel.getPageName(), viewModel.getFromSource())

                        val phone: String = binding.etLoginPhone.text.toString()
                        val code: String = binding.etLoginPhoneCode.text.toString()

                        // Checks run in order phone format, code presence, network, agreement; the
                        // first failure shows its toast and returns from onClick. Example: a
                        // 10-digit phone fails the first check and the code is never inspected.
                        if (!RegexUtils.isMobileExact(phone)) {
                            ToastUtils2.show(R.string.toast_login_input_correct_phone, this@LoginActivity)
                            return
                        } else if (StringUtils2.isEmpty(code)) {
                            ToastUtils2.show(R.string.toast_login_input_correct_code, this@LoginActivity)
                            return
                        } else if (!NetworkUtils.isNetworkAvailable(AppContext.instance)) {
                            ToastUtils2.show(R.string.toast_network_error, this@LoginActivity)
                            return
                        } else if (!binding.cbLoginBottomTips.isChecked && viewModel.isAgreementRequired()) {
                            // Opens the agreement dialog with the confirm view, so that agreeing
                            // can repeat this same click.
                            showAgreementDialog(v!!)
                            TrackReporter.trackDialogView(StringDecoder.decode("", ""))
                        } else {
                            // Loading stays up until one of the LiveData observers in initListener
                            // hides it.
                            showLoading()
                            viewModel.login(phone, code)
                        }
                    }

                }
            }

            R.id.tv_change_phone -> {
                // Repeats resetLoginForm's steps except the reset of the one-key info block
                // happens after the phone block is shown.
                binding.apply {
                    etLoginPhone.setText("")
                    etLoginPhoneCode.setText("")
                    tvLoginGetCode.isEnabled = true
                    tvLoginGetCode.text = StringDecoder.decode("", "")
                    clLoginPhone.visibility = View.VISIBLE
                    llOnekeyPhoneInfo.visibility = View.GONE
                    val set = ConstraintSet()
                    set.clone(clDialogContainer)
                    set.connect(com.ddxq.star.R.id.tv_confirm, ConstraintSet.TOP, R.id.cl_login_phone, ConstraintSet.BOTTOM)
                    set.applyTo(clDialogContainer)
                }
            }

            R.id.tv_login_get_code -> {
                TrackReporter.trackClick(viewModel.getPageName(), StringDecoder.decode("", ""))
                // Only the phone format and network are checked; the code field is not needed to
                // request a code.
                if (!RegexUtils.isMobileExact(binding.etLoginPhone.text)) {
                    ToastUtils2.show(R.string.toast_login_input_correct_phone, this@LoginActivity)
                } else if (!NetworkUtils.isNetworkAvailable(AppContext.instance)) {
                    ToastUtils2.show(R.string.toast_network_error, this@LoginActivity)
                } else {
                    ToastUtils2.show(R.string.text_login_message_sended, this@LoginActivity)
                    // Disables the button and starts the timer before the request is sent, so a
                    // repeated tap cannot send a second request during the countdown.
                    setGetCodeState(true)
                    codeTimer.start()
                    viewModel.sendCode(binding.etLoginPhone.text.toString())
                }
            }

            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // On API level 26 a translucent or floating activity has its requested orientation cleared
        // before super.onCreate, so the platform sees no fixed orientation for it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating())
            unlockOrientation(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Releases the UMShareAPI instance tied to this activity after the base class has run its
        // own teardown.
        super.onDestroy()
        // 回收资源
        UMShareAPI.get(this@LoginActivity).release()
    }

    private fun unlockOrientation(activity: Activity) {
        try {
            // Reads a private ActivityInfo field of Activity by reflection and sets its
            // orientation to unspecified; any reflection failure is ignored and the orientation
            // stays as declared.
            val field = Activity::class.java.getDeclaredField(StringDecoder.decode("", ""))
            field.isAccessible = true
            val o = field.get(activity)
            (o as ActivityInfo).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } catch (ignore: Exception) {
            // 反射失败时不作处理
        }
    }

    /**
     * On agreement the checkbox is checked and the given view is clicked again, so onClick re-runs
     * the confirm validation and now passes the agreement check.
     */
    private fun showAgreementDialog(view: View) {
        ReadAgreementDialog(this, object : ReadAgreementDialog.AgreeCallback {
            override fun onAgree() {
                // The dialog callback may arrive after the activity has closed, in which case the
                // binding must not be touched.
                if (isFinishing || isDestroyed) return
                binding.cbLoginBottomTips.isChecked = true
                view.performClick()
            }
        }).show()
    }

    private fun setupAgreementLinks() {

        // Builds HTML text from decoded pieces and the protocol and privacy string resources; the
        // URL spans Html.fromHtml creates mark the clickable parts.
        binding.cbLoginBottomTips.text =
            Html.fromHtml(
                StringDecoder.decode("", "") + StringDecoder.decode("", "") +
                    getString(R.string.text_login_phone_protocol) +
                    StringDecoder.decode("", "") + StringDecoder.decode("", "") + StringDecoder.decode("", "") +
                    getString(R.string.text_login_phone_privacy)
            )

        // A transparent highlight hides the click highlight of the links, and LinkMovementMethod
        // is required for ClickableSpan.onClick to receive taps.
        binding.cbLoginBottomTips.highlightColor = Color.TRANSPARENT
        binding.cbLoginBottomTips.movementMethod = LinkMovementMethod.getInstance()

        // 添加点击事件
        val text = binding.cbLoginBottomTips.text
        val length = text.length
        // Collects the URL spans and their positions from the current text before the copy's spans
        // are cleared.
        val spans: Array<URLSpan> = (binding.cbLoginBottomTips.text as Spannable).getSpans(0, length, URLSpan::class.java)
        val ssb = SpannableStringBuilder(text)
        // Clearing removes the default URLSpans from the copy, so a tap runs AgreementSpan instead
        // of opening the URL directly.
        ssb.clearSpans()
        for (span in spans) {
            val url = span.url
            // Each replacement span covers the same start and end as the URLSpan it replaces and
            // keeps its URL for matching in AgreementSpan.onClick.
            ssb.setSpan(
                AgreementSpan(url, this@LoginActivity, currentFocus),
                (text as Spannable).getSpanStart(span),
                text.getSpanEnd(span),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
        binding.cbLoginBottomTips.text = ssb
    }

    /**
     * 协议点击
     */
    private class AgreementSpan(private val clickString: String, mContext: Context, private val currentFocus: View?) : ClickableSpan() {
        /**
         * The context is held only weakly, so a span kept by the text does not keep the activity
         * from being collected; onClick does nothing once it is gone.
         */
        private var contextRef: WeakReference<Context>? = WeakReference(mContext)
        override fun onClick(widget: View) {
            // The URL is matched against two decoded values, one opening the user agreement and
            // one the privacy policy; any other URL does nothing.
            if (clickString == StringDecoder.decode("", "")) {
                val context = contextRef?.get()
                if (context != null) {
                    KeyboardUtils.hideKeyboardFromView(context, currentFocus)
                    // If ServiceProvider has no AgreementService, the safe call skips opening the
                    // page after the keyboard is hidden.
                    ServiceProvider.get(AgreementService::class.java)?.openUserAgreement(context)
                }
            } else if (clickString == StringDecoder.decode("", "")) {
                val context = contextRef?.get()
                if (context != null) {
                    KeyboardUtils.hideKeyboardFromView(context, currentFocus)
                    ServiceProvider.get(AgreementService::class.java)?.openPrivacyPolicy(context)
                }
            }
        }

        /**
         * Removes the underline and colours the link with a color parsed from a decoded string.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            ds.color = Color.parseColor(StringDecoder.decode("", ""))
        }
    }

    private fun hideKeyboard() {
        // The service name is decoded at runtime and the result is cast to InputMethodManager;
        // flags 0 hides the keyboard unconditionally.
        val imm = this.getSystemService(StringDecoder.decode("", "")) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    /**
     * 倒计时更新按钮状态
     * @param isCountting true 倒计时中 false 倒计时结束
     */
    private fun setGetCodeState(isCountting: Boolean) {
        binding.apply {
            if (isCountting) {
                tvLoginGetCode.isEnabled = false
            } else {
                tvLoginGetCode.isEnabled = true
                tvLoginGetCode.text = StringDecoder.decode("", "")
            }
        }
    }

    /**
     * Shows the one-key info block in place of the phone form and re-anchors the confirm button
     * below it, mirroring resetLoginForm.
     */
    private fun showOneKeyLogin() {
        binding.apply {
            llOnekeyPhoneInfo.visibility = View.VISIBLE
            clLoginPhone.visibility = View.GONE
            val set = ConstraintSet()
            set.clone(clDialogContainer)
            set.connect(
                com.ddxq.star.R.id.tv_confirm, ConstraintSet.TOP, R.id.ll_onekey_phone_info, ConstraintSet.BOTTOM,
            )
            set.applyTo(clDialogContainer)
        }
    }

    /**
     * Loads a styleable int array by decoded class and field names, reads the activity's theme
     * attributes with it and asks a static ActivityInfo method, found by decoded name, whether the
     * theme is translucent or floating; any failure yields false.
     */
    private fun isTranslucentOrFloating(): Boolean {
        var isTranslucentOrFloating = false
        try {
            val styleableRes = Class.forName(StringDecoder.decode("", "")).getField(StringDecoder.decode("", "")).get(null) as IntArray
            val ta: TypedArray = obtainStyledAttributes(styleableRes)
            val m = ActivityInfo::class.java.getMethod(StringDecoder.decode("", ""), TypedArray::class.java)
            m.isAccessible = true
            isTranslucentOrFloating = m.invoke(null, ta) as Boolean
            m.isAccessible = false
        } catch (ignore: Exception) {
        }
        return isTranslucentOrFloating
    }

    companion object {
        /**
         * The extra key is decoded once, when the companion object is initialised, and JvmField
         * exposes it as a plain static field.
         */
        @JvmField
        val EXTRA_SHOW_CLOSE_BUTTON: String = StringDecoder.decode("", "")

        /**
         * Opens the screen with the close button enabled under request code 1007, with no
         * transition animation.
         */
        fun startLoginForced(activity: Activity) {
            val intent = Intent().putExtra(EXTRA_SHOW_CLOSE_BUTTON, true)
            intent.setClass(activity, LoginActivity::class.java)
            activity.startActivityForResult(intent, 1007)
            // 重写跳转动画属性
            activity.overridePendingTransition(0, 0)
        }

        fun startLoginForced(fragment: Fragment) {
            val intent = Intent().putExtra(EXTRA_SHOW_CLOSE_BUTTON, true)
            // The intent is started only if the fragment is attached; the transition override then
            // goes through requireActivity.
            fragment.activity?.let {
                intent.setClass(it, LoginActivity::class.java)
                it.startActivityForResult(intent, 1007)
            }
            // 重写跳转动画属性
            fragment.requireActivity().overridePendingTransition(0, 0)
        }

        /**
         * Opens the screen without the close button under request code 1026, so back and the close
         * icon depend only on the stored DownloadCache flag.
         */
        fun startLoginForResult(fragment: Fragment){
            val intent = Intent().putExtra(EXTRA_SHOW_CLOSE_BUTTON, false)
            fragment.activity?.let {
                intent.setClass(it, LoginActivity::class.java)
                it.startActivityForResult(intent, 1026)
            }
            // 重写跳转动画属性
            fragment.requireActivity().overridePendingTransition(0, 0)
        }

        fun startLoginForResult(activity: Activity){
            val intent = Intent().putExtra(EXTRA_SHOW_CLOSE_BUTTON, false)
            intent.setClass(activity, LoginActivity::class.java)
            activity.startActivityForResult(intent, 1026)
            // 重写跳转动画属性
            activity.overridePendingTransition(0, 0)
        }
    }
}
