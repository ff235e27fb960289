/*
 * Keeps every placed instance of the home-screen banner widget showing one layout whose banner
 * area launches the app. onUpdate builds the views and pushes them to the given widget ids.
 * onReceive also listens for ACTION_UPDATE and reruns onUpdate for all of this provider's widgets.
 */
package com.quaronia.finevideo.ui.widget.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.quaronia.finevideo.R

/** The home-screen banner widget: it opens the app when tapped, and redraws on the app's update broadcast. */
class BannerListAppWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val views = RemoteViews(context.packageName, R.layout.widget_banner_list)
        // If the package has no launch intent, nothing is updated and the widgets keep their
        // previous views.
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        // FLAG_IMMUTABLE is required for pending intents on recent Android versions, and
        // FLAG_UPDATE_CURRENT reuses an existing one with the new intent's extras.
        views.setOnClickPendingIntent(
            R.id.ll_widget_banners,
            PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        )
        appWidgetManager.updateAppWidget(appWidgetIds, views)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The base class still turns the standard widget broadcasts into calls such as onUpdate.
        super.onReceive(context, intent)
        if (intent.action == ACTION_UPDATE) {
            val manager = AppWidgetManager.getInstance(context)
            // Looking up ids by this class's component covers every placed instance of the widget.
            onUpdate(context, manager, manager.getAppWidgetIds(ComponentName(context, javaClass)))
        }
    }

    companion object {
        const val ACTION_UPDATE = "com.quaronia.finevideo.UPDATE"
    }
}
