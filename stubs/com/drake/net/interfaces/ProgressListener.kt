// Stand-in for Net 3.x (com.drake.net): told of a download's progress, at most once per [interval] ms and at its end.
package com.drake.net.interfaces

import com.drake.net.component.Progress

abstract class ProgressListener(val interval: Long = 500) {
    internal var lastTime = 0L

    abstract fun onCompleted(result: Progress)
}
