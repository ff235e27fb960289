package unnamed;

/** A value under a name; subclasses read it for a method name. */
public abstract class NamedValue {
    public final String name;
    public final Object value;

    public NamedValue(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public abstract Object getFloatValue(String methodName);
}
