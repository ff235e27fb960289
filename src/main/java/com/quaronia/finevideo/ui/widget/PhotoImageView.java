package com.quaronia.finevideo.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A photo the user places inside the view's crop area: it first covers the view, then moves with one finger and
 * zooms with two. {@link #getCurrentMatrix()} maps the photo onto the view.
 */
public class PhotoImageView extends AppCompatImageView {
    private final Matrix currentMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private String filePath;
    private Bitmap bitmap;
    private float lastX;
    private float lastY;

    public PhotoImageView(Context context) {
        this(context, null);
    }

    public PhotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                currentMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(currentMatrix);
                return true;
            }
        });
    }

    public String getFilePath() {
        return filePath;
    }

    /** Shows the photo in the file at {@code path}. */
    public void setFilePath(String path) {
        filePath = path;
        bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        setImageBitmap(bitmap);
        fit();
    }

    public Matrix getCurrentMatrix() {
        return currentMatrix;
    }

    /** The area of the view that is kept: the whole view. */
    public Rect getCropRect() {
        return new Rect(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Scales the photo to cover the view, centred. */
    private void fit() {
        currentMatrix.reset();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.max(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
            currentMatrix.setScale(scale, scale);
            currentMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        }
        setImageMatrix(currentMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            currentMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(currentMatrix);
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
