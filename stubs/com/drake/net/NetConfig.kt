// Stand-in for Net 3.x (com.drake.net): its global settings, the application context and the HTTP client.
package com.drake.net

import android.app.Application
import com.blankj.utilcode.util.Utils
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object NetConfig {
    var okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /** The application. */
    @JvmStatic
    val app: Application get() = Utils.getApp()
}
