package unnamed

import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty0

/**
 * A property whose value can also be set.
 */
public interface KMutableProperty0<V> : KProperty0<V>, KMutableProperty<V> {
    /**
     * Returns the setter of this property.
     */
    public override val setter: Setter<V>

    /**
     * Sets the value of this property to value.
     */
    public fun set(value: V)

    public interface Setter<V> : KMutableProperty.Setter<V>, (V) -> Unit
}
