package unnamed;

/**
 * Combines item, state and base listener callbacks into one type.
 */
public interface CompositeListener<T>
    extends ItemListener<T>, StateListener, BaseListener {
}
