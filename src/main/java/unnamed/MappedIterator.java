/*
 * Turns a source of primitive ints into objects lazily, applying the mapper to each int only when
 * that item is taken.
 */
package unnamed;

public class MappedIterator<R> extends BaseIterator<R> {

    public final PrimitiveIterators.OfInt iterator;
    public final IntMapper<? extends R> function;

    public MappedIterator(PrimitiveIterators.OfInt iterator, IntMapper<? extends R> function) {
        this.iterator = iterator;
        this.function = function;
    }

    @Override
    public R nextItem() {
        // Each call consumes one int and hasNext asks the source, so the mapped sequence is
        // exactly as long as the int sequence. For example, ints 1 and 2 with x -> x * 10 give 10
        // then 20.
        return function.apply(iterator.nextInt());
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

}
