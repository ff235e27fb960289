package unnamed;

/** Listens to items of type T; the listeners that combine it add the callbacks. */
public interface ItemListener<T> {
}
