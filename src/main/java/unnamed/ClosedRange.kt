package unnamed

@SinceKotlin("1.1")
public interface ClosedRange<T : Comparable<T>> : Range<T> {

    /**
     * Checks if the specified [value] belongs to this range.
     */
    override fun contains(value: T): Boolean = lessThanOrEqual(start, value) && lessThanOrEqual(value, endInclusive)

    /**
     * Compares two values in the order used by this range.
     */
    fun lessThanOrEqual(a: T, b: T): Boolean

    /**
     * Checks whether the range is empty.
     *
     * The range is empty if its start value is greater than the end value.
     */
    override fun isEmpty(): Boolean = !lessThanOrEqual(start, endInclusive)
}
