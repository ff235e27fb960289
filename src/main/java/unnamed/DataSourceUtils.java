package unnamed;

import com.google.android.exoplayer2.upstream.HttpDataSource;

public final class DataSourceUtils {

    public static com.google.android.exoplayer2.upstream.dBQ6s unwrap(HttpDataSource.hJy6Z value) {
        return value.dBQ6s_5();
    }

}
