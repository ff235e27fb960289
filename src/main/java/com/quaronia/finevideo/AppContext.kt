package com.quaronia.finevideo

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.blankj.utilcode.util.Utils
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.tencent.mmkv.MMKV
import unnamed.AgreementService
import unnamed.AgreementServiceImpl
import unnamed.ApiUrls
import unnamed.AppConstants
import unnamed.DownloadCache
import unnamed.ServiceProvider
import unnamed.StringDecoder

/**
 * The application: the one instance every caller reaches, the stack of open activities, and the set-up the app needs
 * before its first screen.
 */
class AppContext : Application() {

    private val activities = mutableListOf<Activity>()

    override fun onCreate() {
        super.onCreate()
        instance = this
        Utils.init(this)
        MMKV.initialize(this)
        SensorsDataAPI.startWithConfigOptions(this, SAConfigOptions(ApiUrls.getSensorsUrl()))
        ServiceProvider.register(AgreementService::class.java, AgreementServiceImpl())
        // Routes register at build time through ARouter's plugin; without it the scan of the package fails harmlessly.
        runCatching { ARouter.init(this) }
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { activities += activity }
            override fun onActivityDestroyed(activity: Activity) { activities -= activity }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /** Finishes every open activity and ends the process. */
    fun exitApp() {
        activities.toList().forEach { it.finish() }
        Process.killProcess(Process.myPid())
    }

    /** Returns to the open activity of [cls], finishing those above it; starts one when none is open. */
    fun backToActivity(cls: Class<out Activity>) {
        val index = activities.indexOfLast { it.javaClass == cls }
        if (index < 0) {
            startActivity(Intent(this, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            return
        }
        activities.drop(index + 1).forEach { it.finish() }
    }

    /** Forgets the signed-in user: the token its requests carry and its id. */
    fun clearUserData() {
        DownloadCache.remove(AppConstants.USER_TOKEN)
        DownloadCache.remove(AppConstants.CURRENT_USER_ID)
    }

    /** The OSS client that uploads the user's avatar: made by [saveConfig], none before. */
    var oss: OSS? = null
        private set

    /**
     * Takes up the OSS config the profile page just stored: a client for the stored endpoint, whose temporary
     * credentials come from the app's OSS token url.
     */
    fun saveConfig() {
        val endpoint = DownloadCache.getCached(StringDecoder.decode("", ""))
        if (endpoint.isEmpty()) return
        oss = OSSClient(this, endpoint, OSSAuthCredentialsProvider(ApiUrls.getOssUrl()))
    }

    fun isLowEndDevice(): Boolean = (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice

    companion object {
        @JvmStatic
        lateinit var instance: AppContext
    }
}
