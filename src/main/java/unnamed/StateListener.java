package unnamed;

/** Listens to state changes; the listeners that combine it add the callbacks. */
public interface StateListener {
}
