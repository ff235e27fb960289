// Stand-in for the one-argument function type that the copy unnamed/BiFunction.java composes with (no served jar
// holds it under this name).
package unnamed;

public interface UnaryFunction<T, R> {
    R apply(T t);
}
