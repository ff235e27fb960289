package com.quaronia.finevideo.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.StringUtils
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AuthCodeRequestData
import com.quaronia.finevideo.http.bean.LoginRequest
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.ApiUrls
import unnamed.AppEventBus
import unnamed.EventMessage2
import unnamed.ResultCallback
import unnamed.StringDecoder
import unnamed.UserSessionManager

/**
 * The phone login: sends the SMS code to a phone, then logs in with the phone and the code it got. A login keeps the
 * account the backend answers with and tells the app (event 10002); a refusal or a failure is a message to show.
 */
class LoginVM : ViewModel() {

    /** Messages to show (a refused code, a failed request). */
    val messageLiveData = MutableLiveData<String>()

    /** The account logged in. */
    val loginResultLiveData = MutableLiveData<LoginResponse>()

    private var pageName = ""
    private var fromSource = ""

    /** Bind page: true binds a phone to an account that has none, false changes the bound phone. */
    private var newBind = false

    /** Bind page: refusals to show. */
    private val toastLiveData = MutableLiveData<String>()

    /** Bind page: the message of a changed phone, and the account a phone was bound to. */
    private val verifyResultLiveData = MutableLiveData<String>()
    private val bindResultLiveData = MutableLiveData<LoginResponse>()

    /** The login asks the user to tick the user agreement and the privacy policy first. */
    fun isAgreementRequired(): Boolean = true

    fun setPageTag(tag: String) {
        pageName = tag
    }

    fun getPageName(): String = pageName

    fun setActionTag(tag: String) {
        fromSource = tag
    }

    fun getFromSource(): String = fromSource

    fun sendCode(phone: String) {
        RetrofitHelper.request(StringDecoder.decode("", ""), AuthCodeRequestData(phone),
            object : ResultCallback<HttpResult<LoginResponse>>() {
                override fun onSuccess(result: HttpResult<LoginResponse>) {
                    if (result.code != 0) messageLiveData.postValue(result.message)
                }
            }) { messageLiveData.postValue(StringUtils.getString(R.string.toast_network_error)) }
    }

    fun login(phone: String, code: String) {
        RetrofitHelper.request(StringDecoder.decode("", ""), LoginRequest(2, code, phone),
            object : ResultCallback<HttpResult<LoginResponse>>() {
                override fun onSuccess(result: HttpResult<LoginResponse>) {
                    val user = result.data
                    if (result.code != 0 || user == null) {
                        messageLiveData.postValue(result.message ?: StringUtils.getString(R.string.toast_login_faild))
                        return
                    }
                    UserSessionManager.saveLoginResponse(user, true, true)
                    AppEventBus.getInstance().post(EventMessage2<Any>(10002))
                    loginResultLiveData.postValue(user)
                }
            }) { messageLiveData.postValue(StringUtils.getString(R.string.toast_login_faild)) }
    }

    fun setNewBind(newBind: Boolean) {
        this.newBind = newBind
    }

    fun isNewBind(): Boolean = newBind

    fun getErrorMessage(): LiveData<String> = messageLiveData

    fun getToastMessage(): LiveData<String> = toastLiveData

    fun getVerifyResult(): LiveData<String> = verifyResultLiveData

    fun getBindResult(): LiveData<LoginResponse> = bindResultLiveData

    /** Binds [phone] (checked by its SMS [code]) to the signed-in account. */
    fun bindPhone(phone: String, code: String) = bind(phone, code) { bindResultLiveData.postValue(it.data) }

    /** Moves the signed-in account to the new [phone] (checked by its SMS [code]). */
    fun changePhone(phone: String, code: String) = bind(phone, code) { verifyResultLiveData.postValue(it.message.orEmpty()) }

    private fun bind(phone: String, code: String, done: (HttpResult<LoginResponse>) -> Unit) {
        RetrofitHelper.request(ApiUrls.bindAccountUrl, LoginRequest(2, code, phone),
            object : ResultCallback<HttpResult<LoginResponse>>() {
                override fun onSuccess(result: HttpResult<LoginResponse>) {
                    val user = result.data
                    if (result.code != 0 || user == null) {
                        toastLiveData.postValue(result.message ?: StringUtils.getString(R.string.toast_network_error))
                        return
                    }
                    UserSessionManager.saveLoginResponse(user, true, true)
                    AppEventBus.getInstance().post(EventMessage2<Any>(10002))
                    done(result)
                }
            }) { messageLiveData.postValue(StringUtils.getString(R.string.toast_network_error)) }
    }
}
