// Stand-in for Net 3.x (com.drake.net): how far a download is.
package com.drake.net.component

class Progress(val currentByteCount: Long, val totalByteCount: Long) {
    /** Percent done, 0..100; 0 while the length is unknown. */
    val progress: Int
        get() = if (totalByteCount <= 0) 0 else (currentByteCount * 100 / totalByteCount).toInt()
}
