/*
 * Shows a photo placed in a template of fixed pixel size and lets the user pan and pinch it,
 * keeping all geometry in template pixels. setImage decodes the file and builds baseMatrix, which
 * scales the photo to cover the template and centers it. Touch gestures add to transformMatrix,
 * and show composes base, then transform, then the template-to-view scale into the image matrix.
 * Callers can read both matrices and the template size to repeat the placement at template
 * resolution.
 */
package com.quaronia.finevideo.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A photo placed into a template picture of {@link #getTemplateWidth()} x {@link #getTemplateHeight()} pixels, shown
 * scaled to the view. {@link #getBaseMatrix()} makes the photo cover the template; {@link #getTransformMatrix()} is
 * the user's moving and zooming, both in template pixels.
 */
public class TemplateImageView extends AppCompatImageView {
    private final Matrix baseMatrix = new Matrix();
    private final Matrix transformMatrix = new Matrix();
    /**
     * Reused for the combined matrix so show allocates nothing per frame.
     */
    private final Matrix shown = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private String filePath;
    private Bitmap bitmap;
    private float templateWidth;
    private float templateHeight;
    /**
     * The previous touch point in view pixels, from which each move's delta is taken.
     */
    private float lastX;
    private float lastY;

    public TemplateImageView(Context context) {
        this(context, null);
    }

    public TemplateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The focus is in view pixels while transformMatrix works in template pixels: on a
                // 540 px wide view of a 1080 px template, a focus at x 100 becomes x 200.
                float toTemplate = 1 / viewScale();
                transformMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX() * toTemplate, detector.getFocusY() * toTemplate);
                show();
                return true;
            }
        });
    }

    public String getFilePath() {
        return filePath;
    }

    public float getTemplateWidth() {
        return templateWidth;
    }

    public float getTemplateHeight() {
        return templateHeight;
    }

    public Matrix getBaseMatrix() {
        return baseMatrix;
    }

    public Matrix getTransformMatrix() {
        return transformMatrix;
    }

    /** Shows the photo in the file at {@code path} in a template of the given size. */
    public void setImage(String path, float templateWidth, float templateHeight) {
        filePath = path;
        this.templateWidth = templateWidth;
        this.templateHeight = templateHeight;
        // A null path, or a file decodeFile can't read, leaves the view empty and the base matrix
        // identity.
        bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        setImageBitmap(bitmap);
        baseMatrix.reset();
        transformMatrix.reset();
        // Without a bitmap or a positive template size, the base matrix stays identity.
        if (bitmap != null && templateWidth > 0 && templateHeight > 0) {
            // The larger ratio makes the photo cover the template and crop the other side: a
            // 1000x500 photo in an 800x800 template scales by max(0.8, 1.6) = 1.6 to 1600x800,
            // then shifts x by (800 - 1600) / 2 = -400 to center it.
            float scale = Math.max(templateWidth / bitmap.getWidth(), templateHeight / bitmap.getHeight());
            baseMatrix.setScale(scale, scale);
            baseMatrix.postTranslate((templateWidth - bitmap.getWidth() * scale) / 2, (templateHeight - bitmap.getHeight() * scale) / 2);
        }
        show();
    }

    private float viewScale() {
        // Before layout, or with no template width, the scale is 1, so show and the gesture math
        // never divide by zero.
        return templateWidth > 0 && getWidth() > 0 ? getWidth() / templateWidth : 1f;
    }

    private void show() {
        shown.set(baseMatrix);
        shown.postConcat(transformMatrix);
        // Scaling last maps the template-space result into the view; the width ratio is used for
        // both axes.
        shown.postScale(viewScale(), viewScale());
        setImageMatrix(shown);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The view scale depends on the width, so the shown matrix is rebuilt on each size change.
        show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, so a pinch in progress blocks the pan below.
        scaleDetector.onTouchEvent(event);
        // A pan needs exactly one finger and no pinch in progress, and its view-pixel delta is
        // turned into template pixels.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            float toTemplate = 1 / viewScale();
            transformMatrix.postTranslate((event.getX() - lastX) * toTemplate, (event.getY() - lastY) * toTemplate);
            show();
        }
        // Updated on every event, down included, so the first move is measured from where the
        // finger landed.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
