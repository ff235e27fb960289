/*
 * Builds monotonic time marks from a raw reading in durationUnit. markNow stores the current
 * readRaw value. plus returns a new mark with the duration added to its offset and leaves the
 * original mark unchanged.
 */
package unnamed

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.toDuration

@SinceKotlin("1.3")
@ExperimentalTime
abstract class AbstractTimeSource(val durationUnit: DurationUnit) : MonotonicTimeSource {
    abstract fun readRaw(): Double

    class TimeSourceMark(
        private val rawStart: Double,
        private val timeSource: AbstractTimeSource,
        private val offset: Duration
    ) : TimeMark {
        /**
         * Example in milliseconds: a start of 1000.0, a current reading of 1500.0 and an offset of
         * 200 ms give 300 ms.
         */
        override val elapsedNow: Duration
            get() = (timeSource.readRaw() - rawStart).toDuration(timeSource.durationUnit) - offset

        override fun plus(duration: Duration): TimeMark =
            TimeSourceMark(rawStart, timeSource, offset + duration)
    }

    override fun markNow(): TimeMark = TimeSourceMark(readRaw(), this, Duration.ZERO)
}
