package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread that can be paused and resumed: {@link #onElapsed(long)} every interval with the
 * time left, {@link #tick(long)} when the time has run out.
 */
public abstract class PausableCountDownTimer {
    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long millisLeft;
    private long stopTimeInFuture;
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            synchronized (PausableCountDownTimer.this) {
                if (!running) {
                    return;
                }
                long left = stopTimeInFuture - SystemClock.elapsedRealtime();
                if (left <= 0) {
                    running = false;
                    millisLeft = 0;
                    tick(0);
                    return;
                }
                onElapsed(left);
                handler.postDelayed(this, Math.min(countDownInterval, left));
            }
        }
    };

    public PausableCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.millisLeft = millisInFuture;
    }

    /** Starts, or resumes after {@link #pause()}, with the time that was left. */
    public synchronized PausableCountDownTimer start() {
        if (running) {
            return this;
        }
        if (millisLeft <= 0) {
            millisLeft = millisInFuture;
        }
        running = true;
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisLeft;
        handler.post(step);
        return this;
    }

    /** Stops counting and keeps the time left for the next {@link #start()}. */
    public synchronized PausableCountDownTimer pause() {
        if (running) {
            millisLeft = Math.max(0, stopTimeInFuture - SystemClock.elapsedRealtime());
            running = false;
            handler.removeCallbacks(step);
        }
        return this;
    }

    /** Stops counting; the next {@link #start()} counts the whole time again. */
    public synchronized void stop() {
        running = false;
        handler.removeCallbacks(step);
        millisLeft = millisInFuture;
    }

    /** Stops counting. */
    public synchronized void cancel() {
        stop();
    }

    /** Called every interval with the time left. */
    public abstract void onElapsed(long millisUntilFinished);

    /** Called when the time has run out. */
    public abstract void tick(long millisUntilFinished);
}
