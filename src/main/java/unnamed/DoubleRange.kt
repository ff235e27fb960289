/*
 * A half-open range of doubles that includes start and excludes endExclusive; all empty ranges are
 * equal to each other.
 */
package unnamed

public class DoubleRange (
    override val start: Double,
    override val endExclusive: Double
) : OpenEndRange<Double> {

    fun isLessOrEqual(a: Double, b: Double): Boolean = a <= b

    override fun contains(value: Double): Boolean {
        return value >= start && value < endExclusive
    }

    /**
     * The negated comparison also makes a NaN bound empty, because every comparison with NaN is
     * false.
     */
    override fun isEmpty(): Boolean = !(start < endExclusive)

    override fun equals(other: Any?): Boolean {
        return other is DoubleRange && (isEmpty() && other.isEmpty() ||
                start == other.start && endExclusive == other.endExclusive)
    }

    override fun hashCode(): Int {
        // Every empty range hashes to -1, which matches equals.
        return if (isEmpty()) -1 else 31 * start.hashCode() + endExclusive.hashCode()
    }

    override fun toString(): String = "$start..<$endExclusive"
}
