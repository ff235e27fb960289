/*
 * Reports a single shake when the size of filtered accelerometer-style samples reaches a
 * threshold. AccelListener smooths each sample in place with a low-pass filter and measures its
 * vector length. When that length is within tolerance of gravity, gravity is subtracted from it.
 * The first value at or above shakeThreshold disarms the detector and is passed to onShake. rearm
 * or start arms it again, and stop unregisters the listener.
 */
package com.kwad.sdk.core.motion;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import androidx.annotation.Nullable;

import com.kwad.sdk.components.ComponentsManager;
import com.kwad.sdk.components.DevelopMangerComponents;
import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.utils.SensorHelper;

import java.util.Random;

import unnamed.StringDecoder;

public final class ShakeDetector {
   /**
    * Gravity value subtracted from a magnitude found to be near it.
    */
   private static float gravity = 9.81f;
   /**
    * Largest gap from gravity that still counts as a device at rest.
    */
   private static double tolerance = 0.01d;
   @Nullable
   private ShakeCallback callback;
   @Nullable
   private AccelListener sensorListener;
   /**
    * Cleared when a shake is reported; rearm and start set it again.
    */
   private volatile boolean armed = true;
   private final SensorHelper.RegisterCallback failListener = new SensorHelper.RegisterCallback() {
      @Override
      public final void onFailed() {
         if (ShakeDetector.this.callback != null) {
            ShakeDetector.this.callback.onRegisterFailed();
         }
      }
   };
   /**
    * Compared with the sample magnitude, in the same units as the sensor values.
    */
   private float shakeThreshold;

   public final class AccelListener implements SensorEventListener {
      private Random random;
      /**
       * Fixed sample that sampleShake sends through evaluateSample; the in-place filter overwrites
       * its contents each time.
       */
      private final float[] gravityVector = {0.0f, 0.0f, 9.8f};
      /**
       * When true, every sensor event also goes through sampleShake.
       */
      private boolean skipFilter = false;
      /**
       * Last filtered sample; all zeros means no sample has been filtered yet.
       */
      private final float[] filteredAccel = {0.0f, 0.0f, 0.0f};

      public AccelListener() {
         if (((DevelopMangerComponents) ComponentsManager.get(DevelopMangerComponents.class)) != null) {
            this.skipFilter = false;
         }
      }

      private void sampleShake() {
         if (this.random == null) {
            this.random = new Random();
         }
         // nextInt(100) returns 0 to 99, so this passes on about one call in a hundred.
         if (this.random.nextInt(100) == 1) {
            evaluateSample(this.gravityVector);
         }
      }

      private void evaluateSample(float[] accel) {
         // Changes the array that was passed in, which for sensor events is the event's own
         // values.
         applyLowPass(accel);
         float x = accel[0];
         float y = accel[1];
         float z = accel[2];
         double abs = Math.abs(Math.sqrt((x * x) + (y * y) + (z * z)));
         // Example: a filtered magnitude of 9.815 is within 0.01 of 9.81 and becomes 0.005.
         if (isNearGravity(accel)) {
            abs = Math.abs(abs - ShakeDetector.getGravity());
         }
         // A value just equal to the threshold still counts as a shake.
         if (!ShakeDetector.this.armed || abs < ShakeDetector.this.shakeThreshold || ShakeDetector.this.callback == null) {
            return;
         }
         // Disarm before the callback so a burst of samples reports only once.
         ShakeDetector.this.armed = false;
         ShakeDetector.this.callback.onShake(abs);
      }

      private static boolean isNearGravity(float[] accel) {
         return Math.abs(Math.abs(Math.sqrt((accel[0] * accel[0]) + (accel[1] * accel[1]) + (accel[2] * accel[2]))) - ShakeDetector.getGravity()) <= ShakeDetector.getTolerance();
      }

      // Low-pass filter in place; the first sample passes through unfiltered.
      private void applyLowPass(float[] accel) {
         float[] filtered = this.filteredAccel;
         // Example: last filtered z of 9 and new z of 14 gives 0.6*14 + 0.4*9 = 12.0.
         float newWeight = (filtered[0] == 0.0f && filtered[1] == 0.0f && filtered[2] == 0.0f) ? 1.0f : 0.6f;
         float oldWeight = 1.0f - newWeight;
         accel[0] = (accel[0] * newWeight) + (filtered[0] * oldWeight);
         accel[1] = (accel[1] * newWeight) + (filtered[1] * oldWeight);
         accel[2] = (newWeight * accel[2]) + (oldWeight * filtered[2]);
         // The new filtered sample becomes the state for the next call.
         System.arraycopy(accel, 0, filtered, 0, 3);
      }

      @Override
      public final void onAccuracyChanged(Sensor sensor, int i) {
      }

      @Override
      public final void onSensorChanged(SensorEvent sensorEvent) {
         evaluateSample(sensorEvent.values);
         if (this.skipFilter) {
            sampleShake();
         }
      }
   }

   /**
    * A threshold of zero or less is replaced by 5.
    */
   public ShakeDetector(float f) {
      if (f <= 0.0f) {
         f = 5.0f;
      }
      this.shakeThreshold = f;
   }

   public final synchronized void rearm() {
      this.armed = true;
   }

   public final void start(Context context) {
      if (context == null) {
         AdLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
         return;
      }
      // Arms without clearing filter state, so a listener that is still registered keeps its
      // history.
      this.armed = true;
      if (this.sensorListener == null) {
         this.sensorListener = new AccelListener();
      }
      SensorHelper.getInstance().registerListener(1, 2, this.sensorListener, this.failListener);
   }

   public final synchronized void stop(Context context) {
      if (context != null && this.sensorListener != null) {
         SensorHelper.getInstance().unregisterListener(this.sensorListener);
         this.sensorListener = null;
      }
   }

   public final void setCallback(@Nullable ShakeCallback callback) {
      this.callback = callback;
   }

   public static float getGravity() {
      return gravity;
   }

   public static double getTolerance() {
      return tolerance;
   }

   /**
    * Unlike the constructor, this applies no default, so a value of zero or less lets every sample
    * pass the magnitude check.
    */
   public final void setShakeThreshold(float f) {
      this.shakeThreshold = f;
   }

}
