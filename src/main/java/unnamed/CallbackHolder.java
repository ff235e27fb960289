package unnamed;

/** Holds a callback and the lock under which it is read and run. */
public class CallbackHolder {
    public final Object lock = new Object();
    public Callback callback;

    /** Told when the holder's work is done. */
    public interface Callback {
        void onCallback();
    }

    public static Object getLock(CallbackHolder holder) {
        return holder.lock;
    }

    public static Callback getCallback(CallbackHolder holder) {
        return holder.callback;
    }
}
