/*
 * Connects the app to Vivo push through PushClient and receives Vivo callbacks through the
 * inherited receiver. init starts the client and turns push on; on success it reports the
 * registration id under type 6, the same value getType returns. The alias methods only forward to
 * PushClient: canLaunch unbinds the alias and isInstalled binds it.
 */
package com.quaronia.finevideo.service.impl

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.vivo.push.PushClient
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.model.UnvarnishedMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver
import com.vivo.push.util.VivoPushException
import unnamed.AppLogger
import unnamed.PluginModule
import unnamed.PushReporter

class VivoPushServiceImpl : OpenClientPushMessageReceiver(),
    PluginModule {

    override fun canLaunch(context: Context?, alias: String?): Boolean {
        if (context == null) {
            return false
        }
        // Uses the application context so the client is not tied to the caller's context; the
        // result of the unbind is not checked.
        PushClient.getInstance(context.applicationContext).unBindAlias(alias, null)
        return true
    }

    override fun getType(): Int {
        return 6
    }

    override fun init(application: Application?) {
        try {
            PushClient.getInstance(application).initialize()
            // The callback reports the id only when state is 0 and the id is non-empty, so a
            // failed turn-on uploads nothing.
            PushClient.getInstance(application)
                .turnOnPush { state ->
                    // state 0 means push was turned on successfully
                    if (state == 0) {
                        val regId = PushClient.getInstance(application).regId
                        if (!TextUtils.isEmpty(regId)) {
                            PushReporter.uploadRegId(6, regId)
                        }
                    }
                }
        } catch (e: VivoPushException) {
            // A failure is only printed, so init returns normally even when push could not start.
            e.printStackTrace()
        }
    }

    override fun onNotificationMessageClicked(context: Context?, message: UPSNotificationMessage?) {
        super.onNotificationMessageClicked(context, message)
        AppLogger.log("PushMessageHandler", "VivoService - >onNotificationMessageClicked msg -> " + message)
    }

    override fun onReceiveRegId(context: Context?, id: String?) {
        super.onReceiveRegId(context, id)
    }

    override fun onTransmissionMessage(context: Context?, message: UnvarnishedMessage?) {
        super.onTransmissionMessage(context, message)
    }

    override fun isInstalled(context: Context?, alias: String?): Boolean {
        if (context == null) {
            return false
        }
        // Returns true once the bind request is made, whatever its outcome; only a null context
        // gives false.
        PushClient.getInstance(context.applicationContext).bindAlias(alias, null)
        return true
    }
}
