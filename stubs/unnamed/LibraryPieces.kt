// Stand-ins for pieces of the Kotlin standard library, kotlinx-coroutines and the egloo GL library that
// the decompiled copies in src/main/java/unnamed name under their obfuscated or private names: the
// served libraries keep these private, or no longer have them. Own code, written from those copies' calls.
package unnamed

import java.nio.FloatBuffer
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlin.time.Duration

/** Iterates the elements of an array in order. */
class ArrayIterator<T>(private val array: Array<T>) : Iterator<T> {
    private var index = 0

    override fun hasNext() = index < array.size

    override fun next(): T = if (index < array.size) array[index++] else throw NoSuchElementException("$index")
}

/** A range of comparable values from [start] to [endInclusive]. */
interface Range<T : Comparable<T>> {
    val start: T

    val endInclusive: T

    fun contains(value: T): Boolean

    fun isEmpty(): Boolean
}

/** A point in time of a monotonic time source. */
interface TimeMark {
    val elapsedNow: Duration

    fun plus(duration: Duration): TimeMark
}

/** A time source whose marks never go back. */
interface MonotonicTimeSource {
    fun markNow(): TimeMark
}

/** A float buffer of vertex coordinates, [coordinateCount] floats per vertex. */
abstract class FloatBufferHolder {
    abstract val coordinateCount: Int

    var buffer: FloatBuffer = FloatBuffer.allocate(0)
}

/** A node of a lock-free list, ordered by [seq]. */
abstract class LockFreeNode<T> {
    abstract val seq: Long
}

fun classSimpleName(any: Any): String = any.javaClass.simpleName

fun hexAddress(any: Any): String = Integer.toHexString(System.identityHashCode(any))

/** kotlin.properties.NotNullVar (private in the stdlib): a non-null property that must be set before it is read. */
class NotNullVar<T : Any> : ReadWriteProperty<Any?, T> {
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        value ?: throw IllegalStateException("Property ${property.name} should be initialized before get.")

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}

object NumberUtilsKt {
    /** The [bitCount] upper bits of [value], as the low bits of the result. */
    @JvmStatic
    fun takeUpperBits(value: Int, bitCount: Int): Int = value.ushr(32 - bitCount) and (-bitCount).shr(31)
}

/** The list of elements a [ListHolder] keeps. */
class ElementList

/** Something that holds an [ElementList]. */
interface ListHolder {
    val list: ElementList

    fun isEmpty(): Boolean
}
