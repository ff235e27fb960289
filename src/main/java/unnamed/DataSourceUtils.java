/*
 * Obtains an ExoPlayer DataSource from the given HttpDataSource factory by calling its
 * createDataSource method.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.HttpDataSource;

public final class DataSourceUtils {

    public static com.google.android.exoplayer2.upstream.DataSource unwrap(HttpDataSource.Factory value) {
        return value.createDataSource();
    }

}
