package unnamed

public interface WritableProperty<V> : PropertyLike<V> {
    public val setter: Setter<V>
    public interface Setter<V> : PropertyLike.HasProperty<V>, KFunctionFlags<Unit>
}
