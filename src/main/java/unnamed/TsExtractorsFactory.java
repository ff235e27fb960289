/*
 * Supplies ExoPlayer with a single transport stream extractor for every media source, through one
 * shared instance. The URI-aware overload defers to the interface default, and the no-argument
 * form is where the extractor is actually built.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;

import java.util.Map;

public final class TsExtractorsFactory implements ExtractorsFactory {

    public static final TsExtractorsFactory INSTANCE = new TsExtractorsFactory();

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // Hands on to ExtractorsFactory's default; uri and map are passed on unchanged.
        return ExtractorsFactory.super.createExtractors(uri, map);
    }

    @Override
    public final Extractor[] createExtractors() {
        // Builds a new array and a new TsExtractor on every call, so no two callers ever share one
        // extractor.
        return new Extractor[] {new TsExtractor()};
    }

}
