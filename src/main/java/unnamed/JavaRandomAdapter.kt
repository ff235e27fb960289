package unnamed

import kotlin.random.Random

/**
 * Implements the [Random] contract using a [java.util.Random].
 *
 * Utility methods not present in the abstract contract are implemented by [Random] itself.
 */
abstract class JavaRandomAdapter : Random() {

    abstract fun getImpl(): java.util.Random

    override fun nextInt(): Int = getImpl().nextInt()

    /**
     * java.util.Random throws IllegalArgumentException when until is not positive.
     */
    override fun nextInt(until: Int): Int = getImpl().nextInt(until)

    /**
     * Takes bitCount bits from the upper end of one 32-bit draw.
     */
    override fun nextBits(bitCount: Int): Int =
        NumberUtilsKt.takeUpperBits(getImpl().nextInt(), bitCount)

    override fun nextBoolean(): Boolean = getImpl().nextBoolean()

    /**
     * Fills the given array in place and returns that same array.
     */
    override fun nextBytes(array: ByteArray) = array.apply { getImpl().nextBytes(array) }

    override fun nextDouble(): Double = getImpl().nextDouble()

    override fun nextFloat(): Float = getImpl().nextFloat()

    override fun nextLong(): Long = getImpl().nextLong()
}
