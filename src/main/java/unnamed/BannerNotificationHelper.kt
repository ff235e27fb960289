/*
 * Fetches banner configurations from a server and turns them into notifications. loadBanners sends
 * two requests. A list response with at least four entries replaces bannerConfigs and starts
 * NiceForegroundService. A background response stores the first entry's backPicUrl and posts a
 * custom RemoteViews notification. The notification's image is fetched afterwards by Glide into a
 * NotificationTarget, which refreshes the already posted notification under the same ID.
 * backPicUrl, bannerConfigs and the requestCode counter are shared, mutable state across these
 * calls.
 */
package unnamed

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.NotificationTarget
import com.ddxq.star.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerConfig
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerRequest
import com.quaronia.finevideo.module.notification.NiceForegroundService
import com.quaronia.finevideo.module.splash.SplashActivity
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

object BannerNotificationHelper {
 /**
  * Also used as the log tag in the AppLogger.log calls, besides naming the channel on Android O
  * and later.
  */
 private val CHANNEL_ID =  StringDecoder.decode("", "")
 /**
  * Type codes sent in SpecialEffectTopBannerRequest; the fetchBanner callback acts only on
  * BANNER_TYPE_LIST and BANNER_TYPE_BACKGROUND.
  */
 const val BANNER_TYPE_SLIDE =  53
 const val BANNER_TYPE_LIST =  55
 const val BANNER_TYPE_BACKGROUND =  56
 /**
  * Set from the first background banner; postNotification does nothing while this is null or
  * empty.
  */
 var  backPicUrl: String? =  ""
 /**
  * Request code of the most recent content PendingIntent, advanced on every attachContentIntent
  * call.
  */
 private var requestCode =  1
 /**
  * Replaced with a fresh copy each time a list response with at least four entries arrives.
  */
 var bannerConfigs =  ArrayList<SpecialEffectTopBannerConfig>()
 /**
  * Works like loadBigImage, but Glide resizes the bitmap and rounds its corners first; the
  * fallback resource is used when isValidUrl rejects the URL or setting up the request throws.
  */
 fun loadBigImageWithOptions(
        context: Context,
        notification: Notification,
        imageRes: Int,
        contentView: RemoteViews,
        dynamicImageUrl: String,
        fallbackRes: Int,
        notificationId: Int
    ) {
        try {
            if (dynamicImageUrl.isValidUrl()) {
                // NotificationTarget puts the bitmap into the imageRes view and re-notifies with
                // notificationId, so that ID must match the one the notification was posted with.
                val target = NotificationTarget(context, imageRes, contentView, notification, notificationId)
                Glide.with(context)
                    .asBitmap()
                    .load(Uri.parse(dynamicImageUrl))
                    .override(dpToPx(68, context), dpToPx(108, context))
                    .transform(RoundedCorners(dpToPx(12, context))) 
                    .into(target)
            } else {
                contentView.setImageViewResource(imageRes, fallbackRes)
            }
        } catch (e: Exception) {
            contentView.setImageViewResource(imageRes, fallbackRes)
        }
    }
   /**
    * Loads the image at its natural size with no transform; postNotification calls it after the
    * notification is already posted.
    */
   private fun loadBigImage(
        context: Context,
        notification: Notification,
        imageRes: Int,
        contentView: RemoteViews,
        dynamicImageUrl: String,
        fallbackRes: Int,
        notificationId: Int
    ) {
        try {
            if (dynamicImageUrl.isValidUrl()) {
                val target = NotificationTarget(context, imageRes, contentView, notification, notificationId)
                Glide.with(context)
                    .asBitmap()
                    .load(Uri.parse(dynamicImageUrl))
                    .into(target)
            } else {
                contentView.setImageViewResource(imageRes, fallbackRes)
            }
        } catch (e: Exception) {
            contentView.setImageViewResource(imageRes, fallbackRes)
        }
    }
   object NotificationIds {
        const val ID_BANNER = 101
        const val ID_SECONDARY = 102
    }

    object ChannelConfig {
        val CHANNEL_NAME =StringDecoder.decode("", "")
        val CHANNEL_DESC =StringDecoder.decode("", "")

    }
    private fun isServiceRunning(context: Context): Boolean {
        // If the system service is missing or of another type, the safe cast yields null and the
        // method returns false.
        val manager = context.getSystemService(StringDecoder.decode("", "")) as? ActivityManager
        if (manager != null) {
            // Int.MAX_VALUE lets the scan cover every running service the system reports, with no
            // smaller cap.
            for (info in manager.getRunningServices(Int.MAX_VALUE)) {
                // Only a match that is also running in the foreground counts; a background
                // instance of the service returns false.
                if (NiceForegroundService::class.java.name == info.service.className && info.foreground) {
                    return true
                }
            }
        }
        return false
    }

   /**
    * Makes a tap on the notification open SplashActivity, with a boolean extra set to true.
    */
   private fun attachContentIntent(mBuilder: NotificationCompat.Builder) {
        val context = Utils.getApp()
        val intent = Intent()
        intent.setClass(context, SplashActivity::class.java)
        intent.putExtra(StringDecoder.decode("", ""), true)
        // Each notification gets its own request code, wrapped around to stay small
        if (requestCode > 10000) {
            requestCode = 1
        }
        // Traced: starting at 1 gives 2; at 10000 it gives 10001; on the next call 10001 exceeds
        // 10000, resets to 1 and becomes 2. Codes therefore stay within 2..10001, and distinct
        // codes keep FLAG_UPDATE_CURRENT from overwriting an earlier notification's PendingIntent.
        requestCode++
        PushAutoTrackHelper.hookIntentGetActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val intentPendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        PushAutoTrackHelper.hookPendingIntentGetActivity(intentPendingIntent, context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        mBuilder.setContentIntent(intentPendingIntent)
    }

  /**
   * Inflates a new big-image layout on every call; nothing appears unless backPicUrl is already
   * set.
   */
  fun showBigImageNotification() {
        AppLogger.log(CHANNEL_ID,
                StringDecoder.decode("", ""))
        val context = Utils.getApp()
        val contentView = RemoteViews(context.packageName, R.layout.layout_notification_style_big_img)
        postNotification(contentView)
    }

    /**
     * The two requests are independent, so their responses can be handled in either order.
     */
    fun loadBanners() {
        // 拉取大图
        fetchBanner(BANNER_TYPE_BACKGROUND)
        // 拉取走马灯图表
        fetchBanner(BANNER_TYPE_LIST)
    }
    private fun fetchBanner(type: Int) {
        // In a special channel no request is sent, and the banner state stays as it was.
        if (unnamed.ChannelConfig.instance.isSpecialChannel()) {
            return
        }
        val request = SpecialEffectTopBannerRequest(type)

        RetrofitHelper.request(StringDecoder.decode("", ""),request, object :
            ResultCallback<HttpResult<List<SpecialEffectTopBannerConfig>>>() {

            override fun onResult(result: HttpResult<List<SpecialEffectTopBannerConfig>>) {
                // The type captured from fetchBanner selects the branch; responses for any other
                // type are ignored.
                when (type) {
                    BANNER_TYPE_LIST -> {
                        val bannerList = result.data
                        // Example: a response with 3 entries returns here and leaves bannerConfigs
                        // and the service untouched.
                        if (bannerList.isNullOrEmpty() || bannerList.size < 4) {
                            return
                        }
                        bannerConfigs.clear()
                        val temp=ArrayList<SpecialEffectTopBannerConfig>()
                        temp.addAll(bannerList)
                        // Assigning a new list means bannerConfigs never refers to result.data
                        // itself.
                        bannerConfigs=temp
                        startNotificationService()
                    }
                    BANNER_TYPE_BACKGROUND -> {
                        val list = result.data
                        if (list.isNullOrEmpty()) {
                            return
                        }
                      // Only the first entry's backPicUrl is used; any other entries are ignored.
                      backPicUrl = list[0].backPicUrl
                       if(backPicUrl.isNullOrEmpty()){
                         return
                       }
                        showBigImageNotification()
                    }
                }
                }})
    }
   private fun postNotification(contentView: RemoteViews) {
        // Guards the backPicUrl!! passed to loadBigImage at the end.
        if(backPicUrl.isNullOrEmpty()){
            return
        }
        val context=Utils.getApp()
        val mNotificationManager = context.getSystemService(StringDecoder.decode("", "")) as NotificationManager
        val mBuilder = NotificationCompat.Builder(context)
        mBuilder.setSmallIcon(R.mipmap.ic_launcher)
        mBuilder.setAutoCancel(true)
        mBuilder.priority = NotificationCompat.PRIORITY_MAX// 兼容8.0以下
        //设置标记为
        mBuilder.setCategory(StringDecoder.decode("", ""))
        // 设置可见性
        mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        mBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
        mBuilder.setCategory(StringDecoder.decode("", ""))
        // Channels exist only from Android O on; the channel is created before every post, and
        // setChannelId ties the builder to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH // 比default要高的优先级，至少是有声音的
            val notificationChannel = NotificationChannel(
                CHANNEL_ID,
                StringDecoder.decode("", ""),
                importance
            )
            mNotificationManager.createNotificationChannel(notificationChannel)
            mBuilder.setChannelId(CHANNEL_ID)
        }

        // One RemoteViews object serves as both collapsed and expanded content, so the image
        // loaded later appears in both.
        mBuilder.setContent(contentView)

        mBuilder.setCustomBigContentView(contentView)
        attachContentIntent(mBuilder)
        val notification = mBuilder.build()
        // Posting comes before loadBigImage because NotificationTarget updates the notification
        // that is already posted under ID_BANNER.
        mNotificationManager.notify(NotificationIds.ID_BANNER, notification)
        PushAutoTrackHelper.onNotify(mNotificationManager, NotificationIds.ID_BANNER, notification)
        trackEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        // The event records whether notifications are enabled at the moment of posting.
        reportNotificationStatus(context,StringDecoder.decode("", ""),StringDecoder.decode("", ""),mNotificationManager)
        loadBigImage(context,notification,R.id.iv_big_img,contentView,backPicUrl!!,R.mipmap.img_notification_style_fallback,NotificationIds.ID_BANNER)
    }
    /**
     * Starts NiceForegroundService; from Android O on this has to go through
     * startForegroundService.
     */
    private fun startNotificationService() {
        AppLogger.log(CHANNEL_ID,
                StringDecoder.decode("", ""))
        val context = Utils.getApp()
        val intent = Intent(context, NiceForegroundService::class.java)
        trackEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        // 启动前台服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }

    /**
     * Every event shares one fixed name, with -1 in both numeric fields.
     */
    private fun trackEvent(action: String, type: String) {
             TrackReporter.report(StringDecoder.decode("", ""),action,-1,type,-1)
    }
    /**
     * The event name is a fixed prefix with the enabled or disabled status appended.
     * NotificationManager.areNotificationsEnabled exists only from API 24 (N), so older systems
     * ask NotificationManagerCompat.
     */
    fun reportNotificationStatus(context:Context,action: String, type: String,mNotificationManager: NotificationManager){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val isEnabled = mNotificationManager.areNotificationsEnabled()
            val status = if (isEnabled) StringDecoder.decode("", "") else StringDecoder.decode("", "")
            TrackReporter.report(StringDecoder.decode("", "")+status, action, -1, type, -1)
        } else {
            val notificationManagerCompat = NotificationManagerCompat.from(context)
            val isEnabled = notificationManagerCompat.areNotificationsEnabled()
            val status = if (isEnabled) StringDecoder.decode("", "") else StringDecoder.decode("", "")
            TrackReporter.report(StringDecoder.decode("", "")+status, action, -1, type, -1)
        }
    }
}
