/*
 * Tests RotationDetector with a Robolectric gyroscope. The rotate info asks for 30 degrees about x
 * and 0 about y and z. Three events at 1 rad/s on x are sent one second apart. The callback must
 * report exactly one rotation and no registration failure.
 */
package com.kwad.sdk.core

import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.kwad.sdk.core.motion.RotationCallback
import com.kwad.sdk.core.motion.RotationDetector
import com.kwad.sdk.core.response.model.AdMatrixInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RotationDetectorTest {

    /** The detector listens to the gyroscope: turning 30° about x at 1 rad/s for a second counts once. */
    @Test
    fun turningTheDeviceAboutAnAxisPastItsDegreeIsARotation() {
        val app = KwadTestSupport.app()
        val sensorManager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // The gyroscope is added before start, so the detector finds one when it registers.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE))
        val rotations = mutableListOf<String>()
        var failed = false
        fun axis(degree: Int) = AdMatrixInfo.RotateDegreeInfo().apply { rotateDegree = degree }
        val info = AdMatrixInfo.RotateInfo().apply { x = axis(30); y = axis(0); z = axis(0) }
        // The callback records each rotation string and flags a registration failure, and both are
        // checked after the events.
        val detector = RotationDetector(info).apply {
            setCallback(object : RotationCallback {
                override fun onRotated(rotation: String) { rotations += rotation }
                override fun onRegisterFailed() { failed = true }
            })
        }
        detector.start(app)
        val gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        for (second in 1L..3L) {
            val event = SensorEventBuilder.newBuilder().setSensor(gyroscope).setValues(floatArrayOf(1f, 0f, 0f))
                .setTimestamp(second * 1_000_000_000L).build()
            shadowOf(sensorManager).sendSensorEventToListeners(event)
        }
        assertFalse(failed)
        assertEquals(1, rotations.size)
    }
}
