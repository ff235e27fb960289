package unnamed;

/** A buffer that hands every call on to the buffer it wraps. */
public abstract class ForwardingBuffer implements Buffer2 {
    public final Buffer2 delegate;

    public ForwardingBuffer(Buffer2 delegate) {
        this.delegate = delegate;
    }

    /** The same kind of wrapper around another buffer. */
    public abstract ForwardingBuffer wrapDelegate(Buffer2 delegate);

    /** Whether this wrapper may be used again after it is released. */
    public abstract boolean isReusable();
}
