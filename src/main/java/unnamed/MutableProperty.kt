package unnamed

import kotlin.reflect.KMutableProperty as r72
import kotlin.reflect.KProperty0 as y72

/**
 * A property whose value can also be set.
 */
public interface s72<V> : y72<V>, r72<V> {
    /**
     * Returns the setter of this property.
     */
    public override val setter: dBQ6s<V>

    /**
     * Sets the value of this property to value.
     */
    public fun set(value: V)

    public interface dBQ6s<V> : r72.Setter<V>, (V) -> Unit
}
