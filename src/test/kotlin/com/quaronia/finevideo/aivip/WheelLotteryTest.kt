package com.quaronia.finevideo.aivip

import com.quaronia.finevideo.module.adfocuseduser.wheel.vm.AdFocusedUserWheelVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The wheel page's view model draws from the backend's lottery and reports each award. */
@RunWith(RobolectricTestRunner::class)
class WheelLotteryTest {

    @Test
    fun drawsLandOnTheAnnouncedPrizeUntilNoneAreLeftAndTheLastOneDoubles() {
        val user = guestSession()
        val vm = AdFocusedUserWheelVM()
        onMain { vm.fetchConfigs() }
        val config = vm.config!!
        assertEquals(config.totalDrawNum, config.remainDraw)
        val before = user.freeMaterialNum
        var cards = 0
        repeat(config.totalDrawNum) {
            val announced = vm.nextRewardConfig!!
            val reward = onMain { vm.requestReward(false) }!!
            assertEquals(announced.type, reward.type)
            assertEquals(1, reward.multiple)
            cards += reward.awardNum
        }
        // The day's last award offers its double; the double pays the same makes again.
        val last = onMain { vm.requestReward(true) }!!
        assertEquals(2, last.multiple)
        assertEquals(before + cards + last.awardNum, user.freeMaterialNum)
        assertEquals(0, vm.config!!.remainDraw)
        // No draw is left today: the request is refused and the page gets no reward.
        assertNull(onMain { vm.requestReward(false) })
    }
}
