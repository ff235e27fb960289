/*
 * Checks the config registry under Robolectric. Items registered with ConfigManager take values
 * from a server JSON object and keep their defaults for keys it lacks. A save followed by a load
 * through the app restores the saved values. An item with an empty key is refused. Both tests
 * share ConfigManager's itemsByKey map, so the second test compares sizes before and after rather
 * than expecting an empty map.
 */
package com.kwad.sdk.core

import android.app.Application
import com.kwad.sdk.core.config.ConfigManager
import com.kwad.sdk.core.config.item.IntConfigItem
import com.kwad.sdk.core.config.item.StringConfigItem
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfigManagerTest {
    @Test
    fun itemsTakeTheServerValueKeepItAndReadItBack() {
        val app = KwadTestSupport.app()
        val limit = IntConfigItem("maxCount", 30)
        val host = StringConfigItem("host", "")
        ConfigManager.register(limit)
        ConfigManager.register(host)
        // Only "maxCount" is in the JSON, so limit becomes 5 and host keeps its default "".
        ConfigManager.applyJson(JSONObject().put("maxCount", 5))
        assertEquals(5, limit.value)
        assertEquals("", host.value)
        ConfigManager.save(app)
        limit.value = 99
        // Load must bring back the saved 5 over the local 99, which shows that save wrote the
        // server value.
        ConfigManager.load(app)
        assertEquals(5, limit.value)
    }

    @Test
    fun itemWithoutKeyIsNotRegistered() {
        val before = ConfigManager.itemsByKey.size
        ConfigManager.register(IntConfigItem("", 1))
        assertEquals(before, ConfigManager.itemsByKey.size)
        assertFalse(ConfigManager.itemsByKey.containsKey(""))
    }
}
