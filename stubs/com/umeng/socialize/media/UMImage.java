// Stand-in for the UMeng share SDK (com.umeng.socialize): an image to share, from a Bitmap, a File or a URL/path.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import java.io.File;

public class UMImage extends BaseMediaObject {
    private final Object source;

    public UMImage(Context context, Bitmap bitmap) {
        source = bitmap;
    }

    public UMImage(Context context, File file) {
        source = file;
    }

    public UMImage(Context context, String urlOrPath) {
        source = urlOrPath;
    }

    public Object getSource() {
        return source;
    }
}
