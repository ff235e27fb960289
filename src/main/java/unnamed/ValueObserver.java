package unnamed;

/** Told of each double value as it passes. */
public interface ValueObserver {
    void onValue(double value);
}
