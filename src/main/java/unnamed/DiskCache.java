/*
 * Contract for a file-based image cache: find a cached File by key, write entries from a stream or
 * a Bitmap, remove or clear them, and close the cache.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface DiskCache {

    /**
     * 从缓存获取文件
     */
    File get(String key);

    boolean writeStream(String imageUri, InputStream is, com.nostra13.universalimageloader.utils.IoUtils.CopyListener wirter) throws IOException;

    boolean save(String imageUri, Bitmap bitmap) throws IOException;

    boolean remove(String imageUri);

    void close();

    void clear();

    File getDirectory();
}
