// Stand-in for LitePal 3.x (org.litepal): the pending result of saveAsync(), handed to listen() on the main thread.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;
import org.litepal.crud.callback.SaveCallback;

public class SaveExecutor {
    private final Handler main = new Handler(Looper.getMainLooper());
    private SaveCallback callback;
    private Boolean result;

    public void listen(SaveCallback callback) {
        Boolean done;
        synchronized (this) {
            this.callback = callback;
            done = result;
        }
        if (done != null) main.post(() -> callback.onFinish(done));
    }

    public void finish(boolean success) {
        SaveCallback c;
        synchronized (this) {
            result = success;
            c = callback;
        }
        if (c != null) main.post(() -> c.onFinish(success));
    }
}
