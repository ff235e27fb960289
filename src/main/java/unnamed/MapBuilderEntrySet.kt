/*
 * Exposes the entries of a standard-library MapBuilder as a mutable set view: size, emptiness,
 * membership, iteration, clearing and entry removal read or change the backing map directly, so
 * changes show in both. Adding entries throws UnsupportedOperationException. The suppression lets
 * this code reach MapBuilder members internal to the Kotlin standard library.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.collections.builders.MapBuilder

internal class MapBuilderEntrySet<K, V>(val backing: MapBuilder<K, V>) :
    MapEntrySetBase<MutableMap.MutableEntry<K, V>, K, V>() {

    override val size: Int
        get() = backing.size

    override fun containsElement(element: Map.Entry<K, V>) =
        backing.containsEntry(element)

    override fun add(element: MutableMap.MutableEntry<K, V>) =
        throw UnsupportedOperationException()

    override fun addAll(elements: Collection<MutableMap.MutableEntry<K, V>>) =
        throw UnsupportedOperationException()

    override fun clear() = backing.clear()

    override fun containsAll(elements: Collection<MutableMap.MutableEntry<K, V>>) =
        backing.containsAllEntries(elements)

    override fun retainAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        // Mutability is checked first so a read-only backing map fails before any entry is
        // touched.
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

    override fun removeAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun isEmpty() =
        backing.isEmpty()

    override fun iterator() =
        backing.entriesIterator()

    fun removeEntry(element: MutableMap.MutableEntry<K, V>) =
        backing.removeEntry(element)
}
