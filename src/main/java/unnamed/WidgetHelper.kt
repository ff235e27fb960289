/*
 * Manages home-screen widgets for BannerListAppWidgetProvider. It can broadcast an update action
 * to the provider, count the placed instances or ask the launcher to pin a new one. Pinning needs
 * Android 8.0 or later and a launcher that supports it; otherwise requestPinWidget does nothing.
 * The pin request carries a broadcast PendingIntent addressed to the given class.
 * PushAutoTrackHelper is called with the same arguments before and after that PendingIntent is
 * created.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.ui.widget.appwidget.BannerListAppWidgetProvider
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

object WidgetHelper {

    fun updateWidgets() {
        val app = AppContext.instance
        // 使用Intent更新
        val updateIntent = Intent(app, BannerListAppWidgetProvider::class.java)
        updateIntent.action = "com.quaronia.finevideo.UPDATE"
        app.sendBroadcast(updateIntent)
    }

    fun getWidgetCount(): Int {
        val app = AppContext.instance

        // Counts widget instances currently bound to the provider, which is 0 when none are
        // placed.
        return  AppWidgetManager.getInstance(app).getAppWidgetIds(ComponentName(app,BannerListAppWidgetProvider::class.java)).size
    }

    @SuppressLint("InlinedApi")
    fun requestPinWidget(context: Context, cls: Class<*>) {
        //只有8.0及以上才能请求创建widget到桌面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val appWidgetManager =
                AppWidgetManager.getInstance(context.applicationContext)
            val myProvider = ComponentName(context, cls)
            val extras = Bundle()
            //判断是否支持requestPinAppWidget
            if (appWidgetManager != null && appWidgetManager.isRequestPinAppWidgetSupported) {
                // Naming cls makes the broadcast that the system sends after a successful pin go
                // to that component.
                val intent = Intent(context, cls)
                //如果系统版本大于等于31（12）
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PushAutoTrackHelper.hookIntentGetBroadcast(
                        context,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                    )
                    // From Android 12 every PendingIntent must declare its mutability.
                    // FLAG_MUTABLE lets the system add the widget id. FLAG_UPDATE_CURRENT replaces
                    // the extras of an existing matching PendingIntent with request code 0.
                    val pBroadcast = PendingIntent.getBroadcast(
                        context,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                    )
                    PushAutoTrackHelper.hookPendingIntentGetBroadcast(
                        pBroadcast,
                        context,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                    )
                    // The returned boolean only says whether the request was sent and is ignored;
                    // the user still has to confirm in the launcher.
                    appWidgetManager.requestPinAppWidget(myProvider, extras, pBroadcast)
                } else {
                    PushAutoTrackHelper.hookIntentGetBroadcast(
                        context,
                        0,
                        intent,
                        PendingIntent.FLAG_MUTABLE
                    )
                    // Without FLAG_UPDATE_CURRENT, an existing matching PendingIntent is returned
                    // unchanged.
                    val pBroadcast =
                        PendingIntent.getBroadcast(
                            context,
                            0,
                            intent,
                            PendingIntent.FLAG_MUTABLE
                        )
                    PushAutoTrackHelper.hookPendingIntentGetBroadcast(
                        pBroadcast,
                        context,
                        0,
                        intent,
                        PendingIntent.FLAG_MUTABLE
                    )
                    appWidgetManager.requestPinAppWidget(myProvider, extras, pBroadcast)
                }
            }
        }


    }

    fun requestPinBannerWidget() {
        // Pins the banner list widget using the application context.
        requestPinWidget(
            AppContext.instance,
            BannerListAppWidgetProvider::class.java
        )
    }

}
