/*
 * Round-trips models through their own parseJson and toJson. Every field of ActionBarInfoNew picks
 * up the single value 7. The b model fills anp and writes it back. A null JSON leaves default
 * values, which toJson then omits.
 */
package com.kwad.sdk.core

import com.kwad.sdk.core.response.model.AdMatrixInfo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The parsers' keys are hidden (all ""), so each field of a model reads and writes the one key "". */
class JsonParserTest {
    @Test
    fun modelReadsItselfThroughItsParserAndWritesBack() {
        val info = AdMatrixInfo.ActionBarInfoNew()
        info.parseJson(JSONObject().put("", 7))
        // One key feeds both fields, so 7 appears as the Long 7L and as the Int 7.
        assertEquals(7L, info.maxTimeOut)
        assertEquals(7, info.cardType)
        assertEquals(7, info.toJson().getInt(""))
    }

    @Test
    fun obfuscatedParserRoundTripsToo() {
        val params = com.kwad.sdk.commercial.d.b()
        params.parseJson(JSONObject().put("", "ad"))
        assertEquals("ad", params.anp)
        assertEquals("ad", params.toJson().getString(""))
    }

    @Test
    fun zeroAndEmptyValuesAreLeftOutAndNullJsonIsIgnored() {
        val info = AdMatrixInfo.ActionBarInfoNew()
        info.parseJson(null)
        // After parsing null the fields stay at zero, and toJson writes no entry for them.
        assertFalse(info.toJson().has(""))
    }
}
