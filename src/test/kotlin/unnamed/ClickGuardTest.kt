/*
 * Checks ClickGuard.isRapidClick. The 600 ms sleeps put each first call outside the half-second
 * window, so it is not rapid.
 */
package unnamed

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ClickGuardTest {
    @Test
    fun secondClickWithinHalfASecondIsRapid() {
        Thread.sleep(600)
        assertFalse(ClickGuard.isRapidClick())
        assertTrue(ClickGuard.isRapidClick())
        Thread.sleep(600)
        assertFalse(ClickGuard.isRapidClick())
    }
}
