/*
 * Base for map entry sets. contains goes to the subclass's containsElement and remove goes to the
 * inherited AbstractMutableSet removal; both overrides are final.
 */
package unnamed


import kotlin.collections.AbstractMutableSet as AbstractEntryCollection
internal abstract class MapEntrySetBase<E: Map.Entry<K, V>, out K, out V> : AbstractEntryCollection<E>() {
    private fun removeEntry(element: Map.Entry<*, *>): Boolean = super.remove(element as E)

    protected abstract fun containsElement(element: Map.Entry<@UnsafeVariance K, @UnsafeVariance V>): Boolean
    final override fun contains(element: E): Boolean = containsElement(element)
    final override fun remove(element: E): Boolean = removeEntry(element)
}
