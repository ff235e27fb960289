package unnamed;

import java.util.NoSuchElementException;

/** Primitive iterators that compute their values one step ahead through {@code advance()}. */
public final class PrimitiveExtIterators {

    private PrimitiveExtIterators() {
    }

    /**
     * A double iterator whose {@link #advance()} sets {@link #next} and {@link #hasNext}; {@link #isInit} is false
     * until the first value was computed.
     */
    public abstract static class OfDouble extends PrimitiveIterators.OfDouble {
        protected double next;
        protected boolean hasNext;
        protected boolean isInit;

        /** Computes the next value into {@link #next}, or clears {@link #hasNext} at the end. */
        protected abstract void advance();

        @Override
        public boolean hasNext() {
            if (!isInit) {
                advance();
                isInit = true;
            }
            return hasNext;
        }

        @Override
        public double nextDouble() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            double value = next;
            advance();
            return value;
        }
    }
}
