/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** Sends the SDK's pending statistics. */
public final class DataFlusher {
    private static final DataFlusher INSTANCE = new DataFlusher();

    public static DataFlusher getInstance() {
        return INSTANCE;
    }

    public void flush() {
        AdStatManager.getInstance().flush();
    }
}
