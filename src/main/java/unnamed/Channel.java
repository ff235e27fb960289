package unnamed;

/** A channel that data is read from or written to. */
public interface Channel {
}
