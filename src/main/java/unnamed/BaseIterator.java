package unnamed;

import java.util.Iterator;

/** An iterator whose elements come from {@link #nextItem()}; removal is not supported. */
public abstract class BaseIterator<T> implements Iterator<T> {
    public abstract T nextItem();

    @Override
    public T next() {
        return nextItem();
    }
}
