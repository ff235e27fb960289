package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ts.hvqv;

import java.util.Map;

public final class TsExtractorsFactory implements ExtractorProvider {

    /**
     * There are no fields, so one shared instance serves every caller.
     */
    public static final TsExtractorsFactory INSTANCE = new TsExtractorsFactory();

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // Hands this provider to ExtractorProviderDefaults; uri and map are passed on unchanged.
        return ExtractorProviderDefaults.createExtractors(this, uri, map);
    }

    @Override
    public final Extractor[] getExtractorFactories() {
        return hvqv.hJy6Z();
    }

}
