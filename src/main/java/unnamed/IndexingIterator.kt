@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

/** 
 * Provides a way to iterate over the elements of an iterator with their indices.
 * @param iterator the source of elements.
 * 
 */
internal class IndexingIterator<out T>(private val iterator: Iterator<T>): Iterator<IndexedValue<T>> {
    private var index = 0
    override fun hasNext(): Boolean {
        return iterator.hasNext()
    }
    override fun next(): IndexedValue<T> {
        // The index starts at 0. checkIndexOverflow throws once the counter wraps past
        // Int.MAX_VALUE.
        return IndexedValue(checkIndexOverflow(index++), iterator.next())
    }
}
