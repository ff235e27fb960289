/*
 * Checks ChannelConfig's channel choice, its nature-user gating of custom activity channels and
 * its test-mode rule. It also checks that ApiUrls picks release or test hosts from the debug
 * switch on every call. The shared singleton is put back after each test: debug off, nature user
 * on, no custom channel, and a false test-mode flag in DownloadCache.
 */
package unnamed

import android.app.Application
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChannelRulesTest {
    private val config = ChannelConfig.instance

    @After
    fun reset() {
        AdLog.setDebug(false)
        config.isNatureUser = true
        config.customActivityChannel = ""
        DownloadCache.putBoolean(ChannelConfig.TestModeKey, false)
    }

    @Test
    fun anApkWithoutPackagedChannelCountsAsTheDefaultChannel() {
        // A null context and the real application both give DefaultChannel.
        assertEquals(ChannelConfig.DefaultChannel, config.getChannel(null))
        assertEquals(ChannelConfig.DefaultChannel, config.getChannel(com.blankj.utilcode.util.Utils.getApp()))
    }

    @Test
    fun customActivityChannelsCountOnlyForNatureUsers() {
        assertTrue(config.isNatureUser)
        config.customActivityChannel = ChannelConfig.ChannelType104
        // outside channel 1410101 the special set includes 104, the premium one never applies
        assertTrue(config.isSpecialChannel())
        assertFalse(config.isPremiumChannel())
        assertFalse(config.isChannel64())
        config.customActivityChannel = ChannelConfig.ChannelType64
        assertTrue(config.isChannel64() && config.isSpecialChannel())
        // With isNatureUser off, the same custom channel no longer makes it channel 64 or special.
        config.isNatureUser = false
        assertFalse(config.isChannel64())
        assertFalse(config.isSpecialChannel())
    }

    @Test
    fun testModeNeedsTheSwitchAndNoStoredOptOut() {
        assertFalse(config.isTestModeEnabled())
        AdLog.setDebug(true)
        assertTrue(config.isTestModeEnabled())
        // A stored true under TestModeKey turns test mode off even while debug is on.
        DownloadCache.putBoolean(ChannelConfig.TestModeKey, true)
        assertFalse(config.isTestModeEnabled())
    }

    @Test
    fun apiHostsFollowTheTestEnvironmentSwitchOnEveryCall() {
        assertEquals(ApiUrls.releaseBaseUrl, ApiUrls.getBaseUrl())
        assertEquals(ApiUrls.releaseOssGetUrl, ApiUrls.getOssUrl())
        // Turning on debug after the release answers changes the next ones, so the hosts are read
        // on each call rather than fixed at first use.
        AdLog.setDebug(true)
        assertEquals(ApiUrls.testBaseUrl, ApiUrls.getBaseUrl())
        assertEquals(ApiUrls.testWebImUrl, ApiUrls.getWebImUrl())
        assertEquals(ApiUrls.testSensorsUrl, ApiUrls.getSensorsUrl())
    }
}
