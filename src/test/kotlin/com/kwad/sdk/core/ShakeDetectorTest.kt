/*
 * Tests ShakeDetector with a Robolectric accelerometer and a threshold of 8. Gravity alone (9.81
 * on z) fires nothing. A strong push fires once and stays silent until rearm. Starting with no
 * accelerometer calls onRegisterFailed. The shakes list and failed flag live on the test instance,
 * and JUnit makes a new instance per test, so each test starts with them empty.
 */
package com.kwad.sdk.core

import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.kwad.sdk.core.motion.ShakeCallback
import com.kwad.sdk.core.motion.ShakeDetector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShakeDetectorTest {
    private val shakes = mutableListOf<Double>()
    private var failed = false
    private val callback = object : ShakeCallback {
        override fun onShake(acceleration: Double) {
            shakes += acceleration
        }

        override fun onRegisterFailed() {
            failed = true
        }
    }

    /**
     * getDefaultSensor only finds an accelerometer after addSensor in the same test.
     */
    private fun send(sensorManager: SensorManager, x: Float, y: Float, z: Float) {
        val event = SensorEventBuilder.newBuilder().setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
            .setValues(floatArrayOf(x, y, z)).build()
        shadowOf(sensorManager).sendSensorEventToListeners(event)
    }

    @Test
    fun strongMovementShakesOnceUntilRearmedAndGravityAloneDoesNot() {
        val app = KwadTestSupport.app()
        val sensorManager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val detector = ShakeDetector(8f).apply { setCallback(callback) }
        detector.start(app)
        // Magnitude 9.81, the same as gravity at rest, so no shake.
        send(sensorManager, 0f, 0f, 9.81f)
        assertTrue(shakes.isEmpty())
        // Magnitude is sqrt(30² + 9.81²) ≈ 31.6, far from the 9.81 at rest, so this counts as a
        // shake.
        send(sensorManager, 0f, 30f, 9.81f)
        // A second strong event before rearm must not add another entry.
        send(sensorManager, 0f, 30f, 9.81f)
        assertEquals(1, shakes.size)
        detector.rearm()
        send(sensorManager, 0f, 30f, 9.81f)
        assertEquals(2, shakes.size)
    }

    @Test
    fun missingSensorIsReported() {
        val app = KwadTestSupport.app()
        // No accelerometer is added in this test, so registration has no sensor to use.
        ShakeDetector(8f).apply { setCallback(callback) }.start(app)
        assertTrue(failed)
    }
}
