package unnamed;

/** A key with its value; subclasses answer {@link #lookup(String)} for their kind of value. */
public abstract class BaseEntry {
    public final String key;
    public final Object value;

    public BaseEntry(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public abstract Object lookup(String key);
}
