package unnamed;

import java.util.Objects;

/**
 * Predicate over an {@code int} and a {@code double} value.
 */
public interface IntDoublePredicate {

    /**
     * Returns {@code true} if compliant with the predicate otherwise {@code false}.
     *
     * @param value  the {@code int} input.
     * @param height the {@code double} input.
     * @return {@code true} if compliant to the predicate otherwise {@code false}.
     */
    boolean test(int value, double height);

    /**
     * Adapts a DoubleMatcher to this interface, keeping only the double argument.
     */
    class Adapter {

        /**
         * Returns the {@code DoubleMatcher} as {@code IntDoublePredicate}; the {@code int} argument is ignored.
         *
         * @param source a {@code DoubleMatcher}, must be non-{@code null}.
         * @return an {@code IntDoublePredicate}.
         */
        public static IntDoublePredicate of(DoubleMatcher source) {
            // Fails at adaptation time, so a null matcher never reaches test().
            Objects.requireNonNull(source);

            return new IntDoublePredicate() {
                @Override
                public boolean test(int value, double height) {
                    // The int argument is dropped, so results depend on height alone.
                    return source.matches(height);
                }
            };
        }
    }
}
