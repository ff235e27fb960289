/*
 * Metadata-entry helpers that do nothing. Populating leaves the builder unchanged, and both
 * lookups always return null, so callers must handle a missing format and missing raw data.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.metadata.Metadata;

public final class MetadataEntryUtils {

  public static void populateMediaMetadata(Metadata.Entry entry, MediaMetadata.Builder builder) {}

  @Nullable
  public static Format getWrappedFormat(Metadata.Entry entry) {
    return null;
  }

  @Nullable
  public static byte[] getRawData(Metadata.Entry entry) {
    return null;
  }
}
