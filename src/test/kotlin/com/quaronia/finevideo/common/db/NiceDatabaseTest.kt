/*
 * Checks the local-face DAO's ordering and its live query. Rows are inserted out of time order (a
 * at 1, c at 3, b at 2). They are then read back through getAll, oldest createTime first, and
 * through the getAllFaces flow, newest first. A collector started before a delete must see both
 * the full list and the list left after it.
 */
package com.quaronia.finevideo.common.db

import android.app.Application
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.LocalFace

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NiceDatabaseTest {
    @Test
    fun shownFacesComeNewestFirstTrimmedOnesOldestFirstAndADeleteReEmits() = runBlocking {
        val dao = NiceDatabase.getInstance().localFaceDao()
        listOf("a" to 1L, "c" to 3L, "b" to 2L).forEach { (path, time) -> dao.insert(LocalFace(filePath = path, createTime = time)) }

        assertEquals(3, dao.count())
        assertEquals(listOf("a", "b", "c"), dao.getAll().map { it.filePath })
        assertEquals(listOf("c", "b", "a"), dao.getAllFaces().first().map { it.filePath })

        // UNDISPATCHED runs the collector up to its first suspension at once, so it is subscribed
        // before the delete below. take(2) ends the collection after the emission that follows the
        // delete.
        val shown = async(start = CoroutineStart.UNDISPATCHED) { dao.getAllFaces().take(2).toList() }
        // getAll's first two rows are the two oldest, a and b, so only c is left.
        dao.delete(dao.getAll().take(2))
        assertEquals(listOf(listOf("c", "b", "a"), listOf("c")), shown.await().map { faces -> faces.map { it.filePath } })
    }
}
