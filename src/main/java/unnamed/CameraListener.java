/*
 * Defines a base class for camera event callbacks in which every method has an empty body, so a
 * subclass overrides only the events it needs and the rest do nothing. Each method is annotated to
 * run on the UI thread.
 */
package unnamed;

import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.otaliastudios.cameraview.CameraException;

public abstract class CameraListener {

    @UiThread
    public void onCameraOpened(@NonNull com.otaliastudios.cameraview.CameraOptions options) {}

    @UiThread
    public void onCameraClosed() {}

    @UiThread
    public void onCameraError(@NonNull CameraException exception) {}

    @UiThread
    public void onPictureTaken(@NonNull com.otaliastudios.cameraview.PictureResult result) {}

    @UiThread
    public void onVideoTaken(@NonNull com.otaliastudios.cameraview.VideoResult result) {}

    @UiThread
    public void onVideoRecordingStart() {}

    @UiThread
    public void onVideoRecordingEnd() {}

    @UiThread
    public void onPictureShutter() {}

    @UiThread
    public void onOrientationChanged(int orientation) { }

    @UiThread
    public void onAutoFocusStart(@NonNull PointF point) {}

    @UiThread
    public void onAutoFocusEnd(boolean successful, @NonNull PointF point) {}

    /**
     * The bounds array is annotated non-null while fingers is nullable, so an override must check
     * fingers before reading touch points; onExposureCorrectionChanged below has the same
     * parameter rules.
     */
    @UiThread
    public void onZoomChanged(float newValue, @NonNull float[] bounds, @Nullable PointF[] fingers) {}

    @UiThread
    public void onExposureCorrectionChanged(float newValue, @NonNull float[] bounds, @Nullable PointF[] fingers) {}
}
