/*
 * Computes the bounding rectangle of interleaved x,y float pairs read from the inherited buffer,
 * then rewinds it so later reads start at position zero.
 */
package unnamed

import android.graphics.RectF
import kotlin.math.max
import kotlin.math.min

abstract class BufferBounds : FloatBufferHolder() {
    // x and y values alternate in the buffer
    final override val coordinateCount: Int = 2

    /**
     * Reads are counted from the current position, even ones as x and odd ones as y; for [1,5,3,2]
     * the rect gets left 1, top 5, right 3, bottom 2, so top holds the largest y; an empty buffer
     * leaves an inverted rect.
     */
    fun computeBounds(rect: RectF) {
        var left = Float.MAX_VALUE
        var right = -Float.MAX_VALUE
        var top = Float.MAX_VALUE

         var bottom = -Float.MAX_VALUE

         var index = 0
         while (buffer.hasRemaining()) {
             var value: Float
             if (index++%2==0) {
                 value = buffer.get()
                 left = min(left, value)
                 right = max(right, value)
             } else {
                 value = buffer.get()
                 bottom = max(bottom, value)
                 top = min(top, value)
             }
         }
         // reset the read position for later reads
         buffer.rewind()
         rect.set(left, bottom, right, top)
     }

}
