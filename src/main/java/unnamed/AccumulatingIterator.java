/*
 * Produces a running fold of a double iterator. The seed comes out first, and each later value
 * combines the previous output with the next source element through the accumulator. The sequence
 * ends when the source runs out.
 */
package unnamed;

import java.util.function.DoubleBinaryOperator;

public class AccumulatingIterator extends PrimitiveExtIterators.OfDouble {

    public final PrimitiveIterators.OfDouble iterator;
    public final DoubleBinaryOperator accumulator;
    public final double initialValue;

    public AccumulatingIterator(
            PrimitiveIterators.OfDouble iterator,
            double initialValue,
            DoubleBinaryOperator accumulator) {
        this.iterator = iterator;
        this.initialValue = initialValue;
        this.accumulator = accumulator;
    }

    @Override
    public void advance() {
        if (!isInit) {
            next = initialValue;
            hasNext = true;
        } else if (iterator.hasNext()) {
            // For example, seed 0 with addition over source 1, 2 yields 0, then 1, then 3.
            next = accumulator.applyAsDouble(next, iterator.next());
            hasNext = true;
        } else {
            hasNext = false;
        }
    }
}
