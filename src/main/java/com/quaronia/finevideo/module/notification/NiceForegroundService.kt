/*
 * Runs a persistent foreground notification whose custom layout shows four banner images and a
 * receive button, each opening MainActivity through its own PendingIntent. onCreate builds the
 * RemoteViews, wraps them in a high-priority ongoing notification, reports status through
 * BannerNotificationHelper and calls startForeground; only after that does it start loading images
 * into the same views and notification. Banner click targets and images both come from
 * BannerNotificationHelper.bannerConfigs, and both are skipped unless it holds at least four
 * entries. The requestCode counter is the only mutable state, advanced once per PendingIntent.
 */
package com.quaronia.finevideo.module.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.quaronia.finevideo.R
import com.quaronia.finevideo.ui.activity.MainActivity
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import unnamed.AppLogger
import unnamed.BannerNotificationHelper
import unnamed.StringDecoder

/**
 * 常驻通知
 */
class NiceForegroundService: Service() {
    /**
     * Next request code for createPendingIntent, incremented after each use: the receive button
     * gets 40000 and the four banners 40001 to 40004.
     */
    private var requestCode = 40000
    /**
     * Binding is not supported, so clients can only start the service.
     */
    override fun onBind(intent: Intent?): IBinder? {
        AppLogger.info(TAG, StringDecoder.decode("", ""))
        return null
    }

    override fun onCreate() {
        super.onCreate()
        val remoteViews = buildRemoteViews()
        val notification = buildNotification(remoteViews)
        BannerNotificationHelper.reportNotificationStatus(this, StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), getSystemService(StringDecoder.decode("", "")) as NotificationManager)
        // The notification is posted here, before any banner image is requested; 102 is also the
        // id passed to every image load in loadBannerImages.
        startForeground(102, notification)
        loadBannerImages(notification, remoteViews)
        AppLogger.info(TAG, StringDecoder.decode("", ""))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)
        AppLogger.info(TAG, StringDecoder.decode("", ""))
        return super.onStartCommand(intent, flags, startId)
    }
    override fun onDestroy() {
        super.onDestroy()
        // The int-flag overload needs API 24; older versions use the boolean form, where true also
        // removes the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            stopForeground(true)
        }
        AppLogger.warn(TAG, StringDecoder.decode("", ""))
    }

    /**
     * 获取远程视图
     */
    private fun buildRemoteViews(): RemoteViews {
        val remoteViews = RemoteViews(packageName, R.layout.notification_foreground_banner_list)
        // Only the first four configs are used. With fewer than four, the banners get no click
        // intent, but the receive button always gets one, with index -1 and the receive flag set.
        val bannerConfigs = BannerNotificationHelper.bannerConfigs

        // 设置按钮点击事件
        remoteViews.setOnClickPendingIntent(R.id.iv_btn_receive, createPendingIntent(-1, "", true))

        // 为每个banner设置点击事件
        if (bannerConfigs.isNotEmpty() && bannerConfigs.size >= 4) {
            // Each config's redirectUrl holds JSON. The parsed config's own redirectUrl becomes
            // the target id, and the image index 0 to 3 matches the banner slot.
            remoteViews.setOnClickPendingIntent(
                R.id.iv_banner1, createPendingIntent(
                    0, (
                            parseExtraConfig(bannerConfigs[0].redirectUrl ?: "").redirectUrl
                                ?: ""
                            )
                )
            )
            remoteViews.setOnClickPendingIntent(
                R.id.iv_banner2, createPendingIntent(
                    1, (
                            parseExtraConfig(bannerConfigs[1].redirectUrl ?: "").redirectUrl
                                ?: ""
                            )
                )
            )
            remoteViews.setOnClickPendingIntent(
                R.id.iv_banner3, createPendingIntent(
                    2, (
                            parseExtraConfig(bannerConfigs[2].redirectUrl ?: "").redirectUrl
                                ?: ""
                            )
                )
            )
            remoteViews.setOnClickPendingIntent(
                R.id.iv_banner4, createPendingIntent(
                    3, (
                            parseExtraConfig(bannerConfigs[3].redirectUrl ?: "").redirectUrl
                                ?: ""
                            )
                )
            )
        }
        return remoteViews
    }

    /**
     * 加载banner图片
     */
    private fun loadBannerImages(notification: Notification, remoteViews: RemoteViews) {
        val bannerConfigs = BannerNotificationHelper.bannerConfigs
        // Uses the same at-least-four guard as buildRemoteViews, so images are requested only for
        // slots that also got click intents; every slot passes the same default mipmap.
        if (bannerConfigs.isNotEmpty() && bannerConfigs.size >= 4) {
            BannerNotificationHelper.loadBigImageWithOptions(
                this, notification, R.id.iv_banner1, remoteViews,
                bannerConfigs[0].backPicUrl, R.mipmap.ic_appwidget_default_banner4,
                102
            )
            BannerNotificationHelper.loadBigImageWithOptions(
                this, notification, R.id.iv_banner2, remoteViews,
                bannerConfigs[1].backPicUrl, R.mipmap.ic_appwidget_default_banner4,
                102
            )
            BannerNotificationHelper.loadBigImageWithOptions(
                this, notification, R.id.iv_banner3, remoteViews,
                bannerConfigs[2].backPicUrl, R.mipmap.ic_appwidget_default_banner4,
                102
            )
            BannerNotificationHelper.loadBigImageWithOptions(
                this, notification, R.id.iv_banner4, remoteViews,
                bannerConfigs[3].backPicUrl, R.mipmap.ic_appwidget_default_banner4,
                102
            )
        }
    }

    /**
     * 构建通知
     */
    private fun buildNotification(remoteViews: RemoteViews): Notification {
        val notificationManager = getSystemService(StringDecoder.decode("", "")) as NotificationManager
        // The channel is created on API 26 and later, with the same id that setChannelId uses
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.description = TAG
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val notificationBuilder = NotificationCompat.Builder(this)
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX)
        notificationBuilder.setCategory(StringDecoder.decode("", ""))
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
        notificationBuilder.setCategory(StringDecoder.decode("", ""))
        // The same RemoteViews serve as both collapsed and expanded content, so both layouts share
        // one set of click intents and image loads.
        notificationBuilder.setContent(remoteViews)
        notificationBuilder.setAutoCancel(false)
        // Ongoing and not auto-cancelled, so the user cannot dismiss it while the service runs.
        notificationBuilder.setOngoing(true)
        notificationBuilder.setCustomBigContentView(remoteViews)
        notificationBuilder.setChannelId(TAG)
        return notificationBuilder.build()
    }


    /**
     * Builds an immutable PendingIntent that opens MainActivity and carries the target id, receive
     * flag and image index as extras. Each call takes a new requestCode because PendingIntents
     * whose intents differ only in extras would resolve to the same one, and every button would
     * then get the first intent's extras.
     */
    private fun createPendingIntent(imgIndex: Int = -1, targetId: String = "", receiveBtnClick: Boolean = false): PendingIntent {
        val intent = Intent(this, MainActivity::class.java)
        intent.action = StringDecoder.decode("", "")
        intent.putExtra(StringDecoder.decode("", ""), targetId)
        intent.putExtra(StringDecoder.decode("", ""), receiveBtnClick)
        intent.putExtra(StringDecoder.decode("", ""), imgIndex)

        // 为每个intent设置唯一的requestCode
        val uniqueRequestCode = requestCode++

        PushAutoTrackHelper.hookIntentGetActivity(this, uniqueRequestCode, intent, PendingIntent.FLAG_IMMUTABLE)
        val pendingIntent = PendingIntent.getActivity(this, uniqueRequestCode, intent, PendingIntent.FLAG_IMMUTABLE)
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, this, uniqueRequestCode, intent, PendingIntent.FLAG_IMMUTABLE)
        return pendingIntent
    }

    // 解析额外配置
    private fun parseExtraConfig(redirectUrl: String): ForegroundServiceExtraConfig {
        return try {
            // Malformed JSON, or JSON that is not an object, throws; the catch handles both.
            val jsonObject = JsonParser.parseString(redirectUrl).asJsonObject
            val type = object : TypeToken<ForegroundServiceExtraConfig>() {}.type
            Gson().fromJson<ForegroundServiceExtraConfig>(jsonObject, type)
        } catch (e: Exception) {
            // 解析失败，直接返回默认配置
            ForegroundServiceExtraConfig("")
        }
    }
    companion object {
        /**
         * Used as the log tag and as the notification channel's id, name and description.
         */
        private val TAG = StringDecoder.decode("", "")
    }
}
