package unnamed;

/** A buffer of data, read through a channel. */
public interface Buffer2 {
}
