/*
 * Base for tasks keyed by an order string, with an optional runnable that starts as null. The
 * second constructor logs a warning naming the order when it is flagged obsolete.
 */
package unnamed;

public abstract class OrderedTask {
    public final String order;
    public Runnable runnable = null;

    public OrderedTask(String order) {
        this.order = order;
    }

    public OrderedTask(String order, boolean obsolete) {
        this.order = order;
        if (obsolete) {
            AppLogger.warn(this, "do not handle ORDER any more, %s", order);
        }
    }

    public final String getOrder() {
        return order;
    }
}
