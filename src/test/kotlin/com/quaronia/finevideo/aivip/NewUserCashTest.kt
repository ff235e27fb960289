package com.quaronia.finevideo.aivip

import com.quaronia.finevideo.module.newuser.NewUserCashActivityMgr
import com.quaronia.finevideo.module.newuser.bean.NewUserCashActivityConfig
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.DownloadCache
import unnamed.StringDecoder

/** The new-user cash rewards and which reward sources are switched on. */
@RunWith(RobolectricTestRunner::class)
class NewUserCashTest {

    @Test
    fun aRewardAndItsDoubleArePaidAndTheConfigCountsTheCash() {
        guestSession()
        val first = onMain { NewUserCashActivityMgr.requestReward(NewUserCashRewardType.NEW_USER) }
        val double = onMain { NewUserCashActivityMgr.requestReward(NewUserCashRewardType.NEW_USER, true) }
        assertEquals("0.30", first)
        assertEquals("0.30", double)
        assertEquals(0.6, NewUserCashActivityMgr.getConfig()!!.userCashMoney, 1e-9)
        // A third claim is refused (an answer without data): the caller gets no money instead of waiting for ever.
        assertEquals(null, onMain { NewUserCashActivityMgr.requestReward(NewUserCashRewardType.NEW_USER, true) })
    }

    @Test
    fun eachRewardSourceFollowsItsOwnSwitch() {
        // desktop tool on, float ball off, push dialog on, pinned notification off, message push on
        DownloadCache.put(StringDecoder.decode("", ""), NewUserCashActivityConfig(1, 1, 10.0, 5, 0.0, 0, 1, 1, 0, 0, 1, 1))
        assertTrue(NewUserCashActivityMgr.isUserActive())
        assertTrue(NewUserCashActivityMgr.isRewardEnabled(NewUserCashRewardType.HUNDRED_CASH))
        assertTrue(NewUserCashActivityMgr.isRewardEnabled(NewUserCashRewardType.RECEIVE_REDPACKET_WITHDRAW))
        assertFalse(NewUserCashActivityMgr.isRewardEnabled(NewUserCashRewardType.WALLPAPER_FLOAT_BALL))
        assertTrue(NewUserCashActivityMgr.isRewardEnabled(NewUserCashRewardType.PUSH_DIALOG))
        assertFalse(NewUserCashActivityMgr.isRewardEnabled(NewUserCashRewardType.PINNED_NOTIFICATION))
        assertTrue(NewUserCashActivityMgr.isRewardEnabled(NewUserCashRewardType.MSG_PUSH_NOTIFICATION))
        // The sources outside these switches are never "enabled" here.
        assertFalse(NewUserCashActivityMgr.isRewardEnabled(NewUserCashRewardType.TEMPLATE_MAKE))
    }
}
