/*
 * Turns gyroscope angular-velocity events into accumulated degrees of rotation on the X, Y and Z
 * axes, and reports once when any axis passes its configured angle in an allowed direction. start
 * clears the accumulated state, arms the detector and registers a GyroListener through
 * SensorHelper. Each sensor event adds to currentRotation, then updates the per-axis peaks in
 * maxRotation, then checks the thresholds from rotateInfo. The first crossing disarms the detector
 * and passes the formatted peaks to the callback. Nothing more is reported until start is called
 * again.
 */
package com.kwad.sdk.core.motion;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.SensorHelper;

import java.util.Arrays;

import unnamed.StringDecoder;

public final class RotationDetector {

    @Nullable
    private RotationCallback callback;

    @Nullable
    private GyroListener sensorListener;
    /**
     * Stays true until a threshold crossing is reported, and only start sets it back to true; it
     * is volatile so a write on one thread is seen by the others.
     */
    private volatile boolean armed = true;
    /**
     * Zero means no earlier event, so the first event after a reset only records its time and adds
     * no rotation.
     */
    private long lastTimestamp = 0;
    /**
     * Converts the nanosecond gap between event timestamps into seconds.
     */
    private double nsToSeconds = 1.0E-9f;
    /**
     * Per axis, the signed value with the largest magnitude that currentRotation has reached since
     * the last reset.
     */
    private double[] maxRotation = {0, 0, 0};
    /**
     * Running sum of rotation in degrees per axis, with the sign giving the direction.
     */
    private double[] currentRotation = {0, 0, 0};
    /**
     * Passes a SensorHelper registration failure on to the callback, if one is set.
     */
    private final SensorHelper.RegisterCallback failListener = new SensorHelper.RegisterCallback() {
        @Override
        public final void onFailed() {
            if (RotationDetector.this.callback != null) {
                RotationDetector.this.callback.onRegisterFailed();
            }
        }
    };
    /**
     * May be null, and then checkRotationThreshold never reports.
     */
    private AdMatrixInfo.RotateInfo rotateInfo;

    // Integrates angular velocity over time into accumulated degrees per axis.
    public final class GyroListener implements SensorEventListener {
        private GyroListener() {
        }

        @Override
        public final void onAccuracyChanged(Sensor sensor, int i) {
        }

        @Override
        public final void onSensorChanged(SensorEvent sensorEvent) {
            float[] angularSpeed = sensorEvent.values;
            float x = angularSpeed[0];
            float y = angularSpeed[1];
            float z = angularSpeed[2];
            long j = RotationDetector.this.lastTimestamp;
            if (RotationDetector.this.lastTimestamp != 0) {
                // Example: timestamps 1,000,000,000 and 1,020,000,000 ns give 0.02 s, so x = 1.5
                // rad/s adds 0.03 rad, about 1.72 degrees.
                double elapsedSeconds = (sensorEvent.timestamp - j) * RotationDetector.this.nsToSeconds;
                RotationDetector.this.currentRotation[0] = RotationDetector.this.currentRotation[0] + Math.toDegrees(x * elapsedSeconds);
                RotationDetector.this.currentRotation[1] = RotationDetector.this.currentRotation[1] + Math.toDegrees(y * elapsedSeconds);
                RotationDetector.this.currentRotation[2] = RotationDetector.this.currentRotation[2] + Math.toDegrees(z * elapsedSeconds);
                // Peaks are updated before the check so that the reported string already includes
                // this event.
                RotationDetector.this.updateMaxRotation();
                RotationDetector.this.checkRotationThreshold();
            }
            // Stored on every event, including the first, so the next event has a time gap to
            // integrate over.
            RotationDetector.this.lastTimestamp = sensorEvent.timestamp;
        }
    }

    public RotationDetector(AdMatrixInfo.RotateInfo rotateInfo) {
        this.rotateInfo = rotateInfo;
    }

    /**
     * Called by start so that each session integrates from zero instead of adding to an earlier
     * session.
     */
    private void resetState() {
        Arrays.fill(this.maxRotation, 0.0d);
        Arrays.fill(this.currentRotation, 0.0d);
        this.lastTimestamp = 0L;
    }

    private void updateMaxRotation() {
        // Once disarmed, the peaks freeze at the values that were reported.
        if (!this.armed) {
            return;
        }
        // Compares magnitudes but stores the signed value: current -40 against a peak of 30 makes
        // the peak -40.
        if (Math.abs(this.currentRotation[0]) > Math.abs(this.maxRotation[0])) {
            this.maxRotation[0] = this.currentRotation[0];
        }
        if (Math.abs(this.currentRotation[1]) > Math.abs(this.maxRotation[1])) {
            this.maxRotation[1] = this.currentRotation[1];
        }
        if (Math.abs(this.currentRotation[2]) > Math.abs(this.maxRotation[2])) {
            this.maxRotation[2] = this.currentRotation[2];
        }
    }

    private void checkRotationThreshold() {
        AdMatrixInfo.RotateInfo rotateInfo;
        if (!this.armed || (rotateInfo = this.rotateInfo) == null) {
            return;
        }
        if (this.callback == null) {
            return;
        }
        // A single axis is enough, and the axes are checked X, then Y, then Z until one passes.
        if (!isAxisExceeded(0, rotateInfo.x.rotateDegree, rotateInfo.x.direction) && !isAxisExceeded(1, this.rotateInfo.y.rotateDegree, this.rotateInfo.y.direction) && !isAxisExceeded(2, this.rotateInfo.z.rotateDegree, this.rotateInfo.z.direction)) {
            return;
        }
        // Disarming before the callback runs keeps a later event from reporting a second time.
        this.armed = false;
        this.callback.onRotated(formatRotation());
    }

    public final void start(Context context) {
        if (context == null) {
            return;
        }
        resetState();
        this.armed = true;
        // The existing listener is reused when stop was not called in between.
        if (this.sensorListener == null) {
            this.sensorListener = new GyroListener();
        }
        SensorHelper.getInstance().registerListener(2, 2, this.sensorListener, this.failListener);
    }

    public final synchronized void stop(Context context) {
        // A null context leaves the listener registered; otherwise stop drops it, so the next
        // start creates a new one.
        if (context != null && this.sensorListener != null) {
            SensorHelper.getInstance().unregisterListener(this.sensorListener);
            this.sensorListener = null;
        }
    }

    public final void setCallback(@Nullable RotationCallback callback) {
        this.callback = callback;
    }

    public final void setRotateInfo(AdMatrixInfo.RotateInfo rotateInfo) {
        this.rotateInfo = rotateInfo;
    }

    // Direction 1 rejects positive rotation, direction 2 rejects negative rotation.
    private boolean isAxisExceeded(int i, double d, int i2) {
        // A threshold of zero or less turns the axis off. Example: threshold 30 and rotation -35
        // gives false for direction 2 and true for direction 1 or any other value.
        if (d > 0.0d && Math.abs(this.currentRotation[i]) >= d) {
            return (!(this.currentRotation[i] > 0.0d) || i2 != 1) && (!(this.currentRotation[i] < 0.0d) || i2 != 2);
        }
        return false;
    }

    private String formatRotation() {
        // Puts the three peak values in X, Y, Z order between decoded separator strings.
        return new StringBuilder(StringDecoder.decode("", "")).append(this.maxRotation[0]).append(StringDecoder.decode("", "")).append(this.maxRotation[1]).append(StringDecoder.decode("", "")).append(this.maxRotation[2]).append(StringDecoder.decode("", "")).toString();
    }

}
