/*
 * Runnable that takes the lock supplied by its holder and, while holding it, calls the holder's
 * callback only if one is currently set.
 */
package unnamed;

public final class CallbackRunnable implements Runnable {

    public final CallbackHolder owner;

    public CallbackRunnable(CallbackHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        synchronized (CallbackHolder.getLock(owner)) {
            if (CallbackHolder.getCallback(owner) != null) {
                CallbackHolder.getCallback(owner).onCallback();
            }
        }
    }
}
