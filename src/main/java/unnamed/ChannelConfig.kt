/*
 * Answers which distribution and activity channel the app runs under, for gating features
 * elsewhere. The packaged channel comes from ChannelReaderUtil through getChannel. The activity
 * channel and the nature-user flag are stored in DownloadCache, so every instance reads and writes
 * the same persisted values. The isChannelNN checks, isSpecialChannel and isPremiumChannel combine
 * these two sources. Test mode and the remaining flag delegate to AdConfigManager.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.tencent.vasdolly.helper.ChannelReaderUtil

class ChannelConfig {

    companion object {
        /**
         * Shared instance; because all state sits in DownloadCache, any other instance would see
         * the same values.
         */
        val instance = ChannelConfig()
        const val TestModeKey = "isTestMode"
        const val NatureUserKey = "isNatureUser"
        const val CustomActivityChannelKey = "customActivityChannel"
        const val ChannelId1410101 = "1410101"
        const val ChannelId1410103 = "1410103"
        const val ChannelId1410104 = "1410104"
        const val ChannelId1410106 = "1410106"
        const val ChannelId1410108 = "1410108"
        const val ChannelId1410110 = "1410110"
        const val ChannelId1410112 = "1410112"
        const val ChannelId1410114 = "1410114"
        const val ChannelId1410116 = "1410116"
        const val ChannelId1410120 = "1410120"
        const val ChannelId1410122 = "1410122"
        const val ChannelId1410124 = "1410124"
        const val ChannelId1410126 = "1410126"
        const val ChannelId1410127 = "1410127"
        const val ChannelId1410128 = "1410128"
        const val ChannelId1410133 = "1410133"
        const val ChannelId1410134 = "1410134"
        const val ChannelId1410135 = "1410135"
        const val ChannelId1410136 = "1410136"
        const val ChannelId1410137 = "1410137"
        const val ChannelId1410138 = "1410138"
        const val ChannelId1410139 = "1410139"
        const val ChannelId1410140 = "1410140"
        const val ChannelId1410141 = "1410141"
        const val ChannelId1410142 = "1410142"
        const val ChannelId1410143 = "1410143"
        const val ChannelId1410144 = "1410144"
        /**
         * Returned by getChannel when there is no context or no channel can be read from the
         * package.
         */
        const val DefaultChannel = "1"
        const val ChannelId1410145 = "1410145"
        const val ChannelId1410147 = "1410147"
        const val ChannelId1410801 = "1410801"
        const val ChannelId1410802 = "1410802"
        const val ChannelId1410803 = "1410803"
        const val ChannelId1410806 = "1410806"
        const val ChannelId1410807 = "1410807"
        const val ChannelId1410808 = "1410808"
        const val ChannelType62 = "62"
        const val ChannelType63 = "63"
        const val ChannelType64 = "64"
        const val ChannelType68 = "68"
        const val ChannelType104 = "104"
    }

    /**
     * True only when AdConfigManager reports test mode and the cached TestModeKey flag is not set.
     */
    fun isTestModeEnabled() = AdConfigManager.isTestMode()
            && !DownloadCache.instance.getBoolean(TestModeKey)

    /**
     * Has no backing field: each read and write goes straight to DownloadCache, so the value
     * outlives this object.
     */
    var customActivityChannel: String
        set(value) {
            DownloadCache.instance.putString(CustomActivityChannelKey, value)
        }
        get() = DownloadCache.instance.getString(CustomActivityChannelKey)

    /**
     * Reads as true until something stores false, so an empty cache counts as a nature user.
     */
    var isNatureUser: Boolean
        set(value) {
            DownloadCache.instance.putBoolean(NatureUserKey, value)
        }
        get() = DownloadCache.instance.getBoolean(NatureUserKey, true)

    /**
     * Both conditions must hold: with isNatureUser false, a stored channel "62" still gives false.
     */
    fun isChannel62(): Boolean {
        return isNatureUser && customActivityChannel == ChannelType62
    }

    fun isChannel63(): Boolean {
        return isNatureUser && customActivityChannel == ChannelType63
    }

    /**
     * Unlike the no-argument overload, this compares the packaged channel rather than the stored
     * activity channel, and it ignores isNatureUser.
     */
    fun isChannel64(context: Context): Boolean {
        return getChannel(context) == ChannelType64
    }

    fun isChannel64(): Boolean {
        return isNatureUser && customActivityChannel == ChannelType64
    }

    fun isChannel68(): Boolean {
        return isNatureUser && customActivityChannel == ChannelType68
    }

    fun getChannel(context: Context?): String {
        if (context == null) return DefaultChannel
        return ChannelReaderUtil.getChannel(context) ?: DefaultChannel
    }

    /**
     * Needs a packaged channel other than ChannelId1410101. For example, packaged "1" with a
     * nature user and stored channel "104" gives true. The same user under 1410101 gives false
     * here, and also in isPremiumChannel, which leaves out 104.
     */
    fun isSpecialChannel(): Boolean {
        return getChannel(Utils.getApp()) != ChannelId1410101
                && isNatureUser
                && (customActivityChannel == ChannelType62
                || customActivityChannel == ChannelType63
                || customActivityChannel == ChannelType64
                || customActivityChannel == ChannelType68
                || customActivityChannel == ChannelType104
                )
    }

    fun isLegacyChannel(): Boolean {
        val channel = getChannel(Utils.getApp())
        return false
    }

    /**
     * Counterpart of isSpecialChannel for packaged channel ChannelId1410101, accepting only types
     * 62, 63, 64 and 68.
     */
    fun isPremiumChannel(): Boolean {
        return getChannel(Utils.getApp()) == ChannelId1410101
                && isNatureUser
                && (customActivityChannel == ChannelType64
                || customActivityChannel == ChannelType68
                || customActivityChannel == ChannelType63
                || customActivityChannel == ChannelType62)
    }

    fun isFlagEnabled(): Boolean {
        return AdConfigManager.isEnabled()
    }
}
