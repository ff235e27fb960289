/*
 * Declares start, pause, cancel and clear operations plus state queries for a controllable
 * request.
 */
package unnamed;

public interface PlaybackController {
    void pause();

    boolean tryCancel();

    void start();

    boolean isRunning();

    boolean isSameAs(PlaybackController request);

    boolean isPaused();

    void clear();

    boolean isDone();
}
