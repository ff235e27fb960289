// Stand-in for the OPPO/Heytap push SDK (com.heytap.msp.push): the service the push service hands data messages
// to. Without that service nothing is handed on; processMessage is the point the app overrides.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import com.heytap.msp.push.mode.DataMessage;

public class DataMessageCallbackService extends Service {
    public void processMessage(Context context, DataMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
