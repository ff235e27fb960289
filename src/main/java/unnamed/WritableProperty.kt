/*
 * Extends KProperty with a setter accessor typed by V.
 */
package unnamed

public interface WritableProperty<V> : kotlin.reflect.KProperty<V> {
    public val setter: Setter<V>
    public interface Setter<V> : kotlin.reflect.KProperty.Accessor<V>, KFunctionFlags<Unit>
}
