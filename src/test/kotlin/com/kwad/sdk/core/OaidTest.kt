/*
 * Tests OAID lookup. OaidIdServiceClient binds a vendor id service and reads the id from its reply
 * parcel, and it gives up with no id when no service connects. OaidManager hands back an id stored
 * earlier. getOAID blocks its caller, so it runs on its own thread while the test thread idles the
 * main looper, letting Robolectric deliver the bound connection.
 */
package com.kwad.sdk.core

import android.app.Application
import android.content.ComponentName
import android.os.Binder
import android.os.Parcel
import com.kwad.sdk.core.oaid.OaidManager
import com.kwad.sdk.core.oaid2.OaidIdServiceClient
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OaidTest {
    /** A phone maker's id service: answers every call with the id. */
    private class IdService(private val id: String) : Binder() {
        /**
         * The transaction code and data are ignored; the reply always holds a no-exception header
         * followed by the id string.
         */
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            reply!!.writeNoException()
            reply.writeString(id)
            return true
        }
    }

    @Test
    fun clientReadsTheIdFromTheBoundService() {
        val app = KwadTestSupport.app()
        // Robolectric gives the client this component and binder when it calls bindService.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName("vendor", "IdService"), IdService("oaid-42"))
        var oaid: String? = null
        val reader = thread { oaid = OaidIdServiceClient(app).getOAID() }
        KwadTestSupport.idleUntil { !reader.isAlive }
        assertEquals("oaid-42", oaid)
    }

    /** A bound service that never connects (its connection is never delivered): the client gives up with no id. */
    @Test
    fun clientGivesUpOnAServiceThatNeverConnects() {
        val app = KwadTestSupport.app()
        var oaid: String? = null
        val reader = thread(isDaemon = true) { oaid = OaidIdServiceClient(app).getOAID() }
        // Nothing idles the main looper here, so no connection arrives; the client must return by
        // itself within the 15 s wait.
        reader.join(15_000)
        assertFalse(reader.isAlive)
        assertTrue(oaid.isNullOrEmpty())
    }

    @Test
    fun managerServesTheStoredId() {
        val app = KwadTestSupport.app()
        OaidManager.storeOaid("stored-oaid")
        // The stored id may not be visible at once, so the test polls until getOaid returns it.
        KwadTestSupport.idleUntil { OaidManager.getOaid(app) == "stored-oaid" }
        assertEquals("stored-oaid", OaidManager.getOaid(app))
    }
}
