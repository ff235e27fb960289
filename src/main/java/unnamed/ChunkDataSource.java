/*
 * Contract for a source that is opened and closed per data spec, reports a length and can be
 * reset.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSpec;

public interface ChunkDataSource {

    void open(DataSpec dataSpec);

    long getLength();

    void close(DataSpec dataSpec);

    void reset();
}
