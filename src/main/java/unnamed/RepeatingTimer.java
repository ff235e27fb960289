/*
 * Countdown timer that restarts itself from tick, either a set number of times or without limit,
 * and reports the remaining count through onCountChanged. The scheduled flag guards start(), so a
 * second call while it is set returns without starting again. pause, cancel and stop all clear the
 * flag.
 */
package unnamed;

public class RepeatingTimer extends PausableCountDownTimer {
    public boolean scheduled;
    public int repeatCount;
    /**
     * Sentinel meaning no limit. The two-argument constructor uses it, and tick never decrements
     * it.
     */
    public static final int INFINITE_COUNT = Integer.MAX_VALUE;

    public RepeatingTimer(long millisUntilFinished, long countDownInterval, int repeatCount) {
        super(millisUntilFinished, countDownInterval);
        scheduled = false;
        this.repeatCount = repeatCount;
    }

    public RepeatingTimer(long millisUntilFinished, long countDownInterval) {
        this(millisUntilFinished, countDownInterval, INFINITE_COUNT);
    }

    public void onCountChanged(int count) {
        //you can override this method.
    }

    public void startCounting() {
        start();
    }

    public void stopCounting() {
        pause();
    }

    @Override
    public final synchronized PausableCountDownTimer pause() {
        scheduled = false;
        return super.pause();
    }

    @Override
    public final synchronized void cancel() {
        super.cancel();
        scheduled = false;
    }

    @Override
    public final synchronized void stop() {
        super.stop();
        scheduled = false;
    }

    @Override
    public void onElapsed(long millisUntilFinished) {

    }

    @Override
    public final synchronized PausableCountDownTimer start() {
        // While scheduled, further calls return this without calling the superclass again.
        if (scheduled) {
            return this;
        }
        scheduled = true;
        return super.start();
    }

    @Override
    public final void tick(long millisUntilFinished) {
        if (repeatCount == INFINITE_COUNT) {
            restart();
            onCountChanged(INFINITE_COUNT);
        } else {
            // The count is total runs. With 3, the first tick leaves 2 and restarts, the second
            // leaves 1 and restarts, and the third reaches 0, reports 0 and stops.
            repeatCount--;
            if (repeatCount > 0) {
                restart();
                onCountChanged(repeatCount);
            } else {
                onCountChanged(0);
                markStopped();
            }
        }
    }

    public void markStopped() {
        // Only clears the flag without stopping the superclass, which lets a later start() go
        // through.
        scheduled = false;
    }

    public final void restart() {
        // stop clears scheduled first; otherwise the guard in start() would return without
        // starting again.
        stop();
        start();
    }
}
