package unnamed;

import java.util.Iterator;

/** Iterators over primitive values that hand them out unboxed. */
public final class PrimitiveIterators {

    private PrimitiveIterators() {
    }

    /** An iterator of ints; {@link #next()} boxes {@link #nextInt()}. */
    public abstract static class OfInt implements Iterator<Integer> {
        public abstract int nextInt();

        @Override
        public Integer next() {
            return nextInt();
        }
    }

    /** An iterator of doubles; {@link #next()} boxes {@link #nextDouble()}. */
    public abstract static class OfDouble implements Iterator<Double> {
        public abstract double nextDouble();

        @Override
        public Double next() {
            return nextDouble();
        }
    }
}
