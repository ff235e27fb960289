/*
 * Wraps a double iterator so each value from nextDouble is passed to an observer before it is
 * returned, while hasNext just delegates.
 */
package unnamed;

public class ObservingDoubleIterator extends PrimitiveIterators.OfDouble {
    public final PrimitiveIterators.OfDouble inner;
    public final ValueObserver observer;

    public ObservingDoubleIterator(PrimitiveIterators.OfDouble iterator, ValueObserver valueObserver) {
        this.inner = iterator;
        this.observer = valueObserver;
    }

    @Override
    public double nextDouble() {
        double d = this.inner.nextDouble();
        // The inner value is already consumed here, so if the observer throws, the caller never
        // sees it.
        this.observer.onValue(d);
        return d;
    }

    @Override
    public boolean hasNext() {
        return this.inner.hasNext();
    }
}
