// Stand-in for the ad SDK's download task (outside code, obfuscated name): e(tag), aR(path), aW(force), a(listener),
// start(); tw() is its status, -3 once completed and -1 after a failure. The body is fetched by HttpRequester.
package com.kwad.framework.filedownloader;

import com.kwad.sdk.core.network.http.HttpRequester;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class a_2 {
    private static int nextId = 1;
    private final String url;
    private Object tag;
    private String path;
    private boolean forceReDownload;
    private m listener;
    private volatile byte status;

    a_2(String url) {
        this.url = url;
    }

    public a_2 e(Object tag) {
        this.tag = tag;
        return this;
    }

    public a_2 aR(String path) {
        this.path = path;
        return this;
    }

    public a_2 aW(boolean force) {
        this.forceReDownload = force;
        return this;
    }

    public a_2 a(m listener) {
        this.listener = listener;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public byte tw() {
        return status;
    }

    public int start() {
        final int id;
        synchronized (a_2.class) {
            id = nextId++;
        }
        status = 1;
        new Thread(this::download, "ksad-download-" + id).start();
        return id;
    }

    private void download() {
        File target = new File(path);
        if (target.exists() && !forceReDownload) {
            finish();
            return;
        }
        try {
            File dir = target.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(target)) {
                HttpRequester.downloadUrlToStream(url, out, -1L, null);
            }
            finish();
        } catch (Exception e) {
            status = -1;
            if (listener != null) {
                listener.a(this, e);
            }
        }
    }

    private void finish() {
        status = -3;
        if (listener != null) {
            listener.c(this);
        }
    }
}
