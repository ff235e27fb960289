/*
 * Screen that binds a WeChat account through the login presenter. initView reads the ids and flags
 * from intent extras and attaches the presenter. The bind button then calls login with those ids
 * on the WeChat platform. The presenter reports back through onLoginResult or showLoginError. A
 * success saves the session, can post bus event 10002, returns RESULT_OK and closes the screen.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseMvpActivity
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.presenter.LoginPresenter
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import unnamed.EventMessage2
import unnamed.AppLogger as LogPrinter
import unnamed.LoginContract
import unnamed.AppEventBus as MessageBus
import unnamed.TrackReporter as SensorsReporter
import unnamed.StringDecoder
import unnamed.UserSessionManager

/**
 * Implementing LoginContract.View lets the presenter attached in initView send results back to
 * this screen.
 */
class WeChartBindActivity : BaseMvpActivity(), LoginContract.View {


    /**
     * Both ids are nullable because they come from intent extras, and they are passed to login
     * unchanged.
     */
    var openId: String? = null
    var unionId: String? = null
    var source: Int = 0
    /**
     * When true, a successful login also posts event 10002 on the bus.
     */
    var notifyEvent: Boolean = false
    val loginPresenter by lazy { LoginPresenter() }
    override fun onLoginResult(tag: String, result: HttpResult<*>) {
        LogPrinter.log(StringDecoder.decode("", "") + tag + StringDecoder.decode("", "") + result.code)
        // Only codes 0, -1, 500 and 10000 are handled, and any other code produces no toast and
        // does not close the screen.
        when (result.code) {
            0 -> {
                // The payload is cast to LoginResponse, so a payload of any other type throws
                // ClassCastException.
                UserSessionManager.saveLoginResponse(
                    result.data as LoginResponse, true, true
                )
                if (notifyEvent) {
                    MessageBus.getDefault().post(
                        EventMessage2<Any>(10002)
                    )
                }
                // RESULT_OK tells the launching activity that binding succeeded.
                setResult(Activity.RESULT_OK)
                finish()
            }

            -1, 500, 10000 -> {
                showToast(result.message)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to the Umeng SDK so it can finish the WeChat authorization flow it
        // started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)

    }

    override fun showLoginError(from: Int) {
        // A from value outside 0 to 2 shows an empty message.
        val msg = when (from) {
            0 -> StringDecoder.decode("", "")
            1 -> getString(R.string.toast_login_failed_check_code)
            2 -> StringDecoder.decode("", "")
            else -> ""
        }
        showToast(msg)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The presenter is attached before the click listener is set, so login always has a view
        // to report to.
        attachPresenter(this, loginPresenter)
        source = intent.getIntExtra(StringDecoder.decode("", ""), 0)
        notifyEvent = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        openId = intent.getStringExtra(StringDecoder.decode("", ""))
        unionId = intent.getStringExtra(StringDecoder.decode("", ""))
        findViewById<ImageButton>(R.id.btn_bind_wechart).setOnClickListener {
            loginPresenter.login(2, unionId, openId, null, SHARE_MEDIA.WEIXIN)
            SensorsReporter.trackEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""), "")
        }

        findViewById<ImageView>(R.id.iv_login_close).setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_wechart
    }

    override fun getSensorEventId(): String? {
        return getString(R.string.sensor_event_id_wechat_bind)
    }

    override fun getSensorTitle(): String? {
        return getString(R.string.sensor_title_wechat_bind)
    }

    override fun getSensorPageName(): String? {
        // Returns null, so no page name is supplied for tracking.
        return null
    }
}
