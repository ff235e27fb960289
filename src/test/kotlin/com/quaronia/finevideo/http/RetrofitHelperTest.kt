/*
 * Sends a login request through RetrofitHelper to a local ApiBackend, which is started before each
 * test and stopped after it, and checks which callback hears the answer. A success must reach
 * onSuccess typed as HttpResult<LoginResponse>. A backend switched to failing must reach only the
 * error lambda, with a message that mentions 500.
 */
package com.quaronia.finevideo.http

import backend.ApiBackend
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.http.bean.LoginRequest
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ResultCallback

@RunWith(RobolectricTestRunner::class)
class RetrofitHelperTest {
    private val backend = ApiBackend()

    @Before
    fun start() = AppHost.startBackend(backend)

    @After
    fun stop() = backend.stop()

    /**
     * Keeps the result's data so the test can wait on it; login stays null unless onSuccess is
     * called.
     */
    private class LoginCallback : ResultCallback<HttpResult<LoginResponse>>() {
        var login: LoginResponse? = null
        override fun onSuccess(result: HttpResult<LoginResponse>) {
            login = result.data
        }
    }

    @Test
    fun answerReachesTheSuccessCallbackAsTheTypeItDeclares() {
        val callback = LoginCallback()
        RetrofitHelper.request("", LoginRequest(0), callback)
        AppHost.idleUntil { callback.login != null }
        // single() also requires that the backend holds exactly one user and served exactly one
        // request. The record of that request must begin with the declared result type.
        assertEquals(backend.users.keys.single(), callback.login!!.userId)
        assertTrue(backend.served.single().startsWith("HttpResult<LoginResponse> "))
    }

    @Test
    fun failedRequestReachesOnlyTheErrorCallback() {
        // Set before the request is made, so the first and only answer is already a failure.
        backend.failing = true
        val callback = LoginCallback()
        var error: Throwable? = null
        RetrofitHelper.request("", LoginRequest(0), callback) { error = it }
        AppHost.idleUntil { error != null }
        assertNull(callback.login)
        assertTrue(error!!.message!!.contains("500"))
    }
}
