/*
 * Declares the calls a Glide image load makes on its destination: lifecycle events, start,
 * failure, ready resource and clear. It also covers asking for and cancelling a size lookup, and
 * storing or reading back the request.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

public interface ImageTarget2<R> extends LifecycleListener {

    /**
     * Integer.MIN_VALUE can never be a real pixel size, so it marks a width or height that is not
     * known yet.
     */
    int UNSET_SIZE = Integer.MIN_VALUE;

    @Nullable
    PlaybackController getRequest();

    void onLoadStarted(@Nullable Drawable placeholder);

    void onLoadFailed(@Nullable Drawable errorDrawable);

    void onResourceReady(@NonNull R resource, @Nullable Transition<? super R> transition);

    void setRequest(@Nullable PlaybackController request);

    void getSize(@NonNull SizeReadyCallback cb);

    void onLoadCleared(@Nullable Drawable placeholder);

    void removeCallback(@NonNull SizeReadyCallback cb);

}
