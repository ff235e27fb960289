/*
 * Handles OPPO push data messages: the base callback service processes each one first, then its
 * content is logged, which may be null.
 */
package com.quaronia.finevideo.service

import android.content.Context
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.DataMessageCallbackService
import unnamed.AppLogger as LogPrinter
class OPPOPushMessageService : DataMessageCallbackService() {

    override fun processMessage(context: Context?, message: DataMessage?) {
        super.processMessage(context, message)
        LogPrinter.log("-- Oppo  ${message?.content}")
    }
}
