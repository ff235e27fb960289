/*
 * Checks that SignRepository's availability and checked-in flag follow the last SignConfig saved,
 * and that getMoney maps days 1 to 7 onto the config's money fields.
 */
package unnamed

import com.quaronia.finevideo.module.sign.bean.SignConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SignRepositoryTest {
    /**
     * The money strings go in SignConfig's constructor order, not day order: for example, day 1
     * reads "0.1" and day 7 reads "7.0".
     */
    private fun config(activityStatus: Int, signDay: Int, userStatus: Int) = SignConfig(
        activityStatus, "0.5", "0.1", "0.4", "0.2", "7.0", signDay, "100", "0.6", "0.3", userStatus
    )

    @Test
    fun signStateFollowsTheLoadedConfig() {
        SignRepository.saveSignConfig(config(0, 2, 0))
        // a stopped activity offers nothing to sign
        assertFalse(SignRepository.isSignAvailable())
        // A stopped activity also reads as already checked in, even with userStatus 0.
        assertTrue(SignRepository.hasCheckedInToday())

        SignRepository.saveSignConfig(config(1, 2, 0))
        assertTrue(SignRepository.isSignAvailable())
        assertFalse(SignRepository.hasCheckedInToday())
        // two days signed: the next reward is the third day's
        assertEquals("0.3", SignRepository.getMoneyLeft(2))

        // userStatus 1 marks today as signed, whatever the sign day.
        SignRepository.saveSignConfig(config(1, 3, 1))
        assertTrue(SignRepository.hasCheckedInToday())
    }

    @Test
    fun eachDayHasItsOwnMoney() {
        val c = config(1, 0, 0)
        val money = (1..7).map { SignRepository.getMoney(it, c) }
        assertEquals(listOf("0.1", "0.2", "0.3", "0.4", "0.5", "0.6", "7.0"), money)
        // A day past seven yields an empty string rather than failing.
        assertEquals("", SignRepository.getMoney(8, c))
    }
}
