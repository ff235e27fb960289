package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.drm.DrmSession;

public final class DrmSessionUtils {

  /**
   * Replaces {@code oldSession} with {@code newSession}, calling {@link DrmSession#acquire} on the
   * new session and {@link DrmSession#release} on the old one.
   */
  public static void replaceSession(
      @Nullable DrmSession oldSession, @Nullable DrmSession newSession) {
    // This covers the same session, including both null. Acquiring and then releasing it would
    // leave nothing changed, so the method returns.
    if (oldSession == newSession) {
      // Do nothing.
      return;
    }
    // The new session is acquired before the old one is released.
    if (newSession != null) {
      newSession.acquire(null);
    }
    if (oldSession != null) {
      oldSession.release(null);
    }
  }

  public static boolean requiresKeys(DrmSession session) {
    // Returns false for every session.
    return false;
  }
}
