package com.quaronia.finevideo.launch

import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.service.impl.VivoPushServiceImpl

/** The step of the start that runs once the user is past the privacy prompt: the push module starts. */
object LaunchHandler {

    fun onLaunchReady() {
        VivoPushServiceImpl().init(AppContext.instance)
    }
}
