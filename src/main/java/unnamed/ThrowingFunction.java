/*
 * Single-argument function that may throw a checked exception of type E.
 */
package unnamed;

public interface ThrowingFunction<I, R, E extends Throwable> {
    R apply(I t) throws E;
}
