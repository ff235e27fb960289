/*
 * Checks that AbTestToggles.setEnabled treats only the value 1 as on. Both 0 and another value
 * such as 2 turn it off. Turning it on also stores a true flag in DownloadCache under
 * ENABLED_EXPERIMENT_KEY.
 */
package unnamed

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import android.app.Application
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AbTestTogglesTest {
    @Test
    fun onlyTheValueOneTurnsTheTestOnAndTheStateIsKept() {
        assertFalse(AbTestToggles.isEnabled())
        AbTestToggles.setEnabled(1)
        assertTrue(AbTestToggles.isEnabled())
        assertTrue(DownloadCache.getBoolean(AbTestKeys.ENABLED_EXPERIMENT_KEY))
        AbTestToggles.setEnabled(2)
        assertFalse(AbTestToggles.isEnabled())
        AbTestToggles.setEnabled(1)
        AbTestToggles.setEnabled(0)
        assertFalse(AbTestToggles.isEnabled())
    }
}
