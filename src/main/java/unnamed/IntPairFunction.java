/*
 * Declares a function from two ints to a result, with an adapter that turns a one-int mapper into
 * one.
 */
package unnamed;

import java.util.Objects;

public interface IntPairFunction<R> {
    R apply(int firstValue, int secondValue);

    public static class Adapters {
        // The returned function ignores its first value.
        public static <R> IntPairFunction<R> fromFunction(IntMapper<? extends R> intFunction) {
            // A null mapper throws NullPointerException here, when the adapter is created, rather
            // than on the first apply.
            Objects.requireNonNull(intFunction);
            return new IntPairFunction<R>() {
                @Override
                public R apply(int firstValue, int secondValue) {
                    return intFunction.apply(secondValue);
                }
            };
        }
    }
}
