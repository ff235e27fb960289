/*
 * Walks ULong values from first toward last. The signed step is stored as ULong, so wrapping
 * addition also moves downward for negative steps: -2 becomes 2^64-2.
 */
package unnamed

/** An iterator over a progression of values of type `ULong`. */
@SinceKotlin("1.3")
class LongProgressionIterator(first: ULong, last: ULong, step: Long) : Iterator<ULong> {
    private val last: ULong = last
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private val step: ULong = step.toULong()
    private var next: ULong = if (hasNext) first else last
    override fun hasNext(): Boolean = hasNext
    override fun next(): ULong {
        val value = next
        // Iteration stops only on last exactly. For example, 1u to 7u with step 3 yields 1, 4 and
        // 7.
        if (value == last) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value
    }
}
