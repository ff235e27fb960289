package unnamed;

/** Maps an int to a value. */
public interface IntMapper<R> {
    R apply(int value);
}
