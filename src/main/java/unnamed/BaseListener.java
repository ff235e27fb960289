package unnamed;

/** The common root of the listeners that combine it. */
public interface BaseListener {
}
