// Stand-in for LitePal 3.x (org.litepal): told whether an asynchronous save succeeded.
package org.litepal.crud.callback;

public interface SaveCallback {
    void onFinish(boolean success);
}
