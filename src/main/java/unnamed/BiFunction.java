/*
 * Adapts two-argument functions: flip returns one that takes its arguments in swapped order, and
 * andThen passes one function's result into a one-argument function.
 */
package unnamed;

public interface BiFunction<T, U, R> {

    R apply(T t, U u);

    class BiFunctions {

        public static <T, U, R> BiFunction<U, T, R> flip(final BiFunction<? super T, ? super U, ? extends R> function) {
            ObjectUtils.requireNonNull(function);
            return new BiFunction<U, T, R>() {
                @Override
                public R apply(U u, T t) {
                    // Swaps the arguments back before the call, so flip(minus).apply(2, 5) runs
                    // minus.apply(5, 2) and gives 3.
                    return function.apply(t, u);
                }
            };
        }

        public static <T, U, R, V> BiFunction<T, U, V> andThen(
                final BiFunction<? super T, ? super U, ? extends R> function,
                final UnaryFunction<? super R, ? extends V> after
        ) {
            return new BiFunction<T, U, V>() {
                @Override
                public V apply(T t, U u) {
                    // Neither argument is checked here, so a null function or after only shows up
                    // when apply first runs.
                    return after.apply(function.apply(t, u));
                }
            };
        }

    }

}
