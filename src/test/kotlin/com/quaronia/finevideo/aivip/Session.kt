package com.quaronia.finevideo.aivip

import backend.ApiBackend
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.LoginRequest
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.UserSessionManager

/** Starts a backend and signs in as a new guest, as the home screen does; the backend's account is returned. */
fun guestSession(backend: ApiBackend = ApiBackend()): ApiBackend.User {
    AppHost.startBackend(backend)
    val type = object : TypeToken<HttpResult<LoginResponse>>() {}.type
    @Suppress("UNCHECKED_CAST")
    val login = RetrofitHelper.call("", LoginRequest(0), type) as HttpResult<LoginResponse>
    UserSessionManager.saveLoginResponse(login.data, true, true)
    return backend.users.getValue(login.data.userId)
}

/** Runs [block] on the main thread's coroutine scope and idles the looper until it returns. */
fun <T> onMain(block: suspend () -> T): T? {
    var result: Result<T>? = null
    CoroutineScope(Dispatchers.Main).launch { result = runCatching { block() } }
    AppHost.idleUntil { result != null }
    return result!!.getOrThrow()
}
