/*
 * Writes and reads the user's faces in the LocalFace table through the given SQLite helper, and
 * bumps a counter after each write so the flow from getAllFaces runs its query again.
 */
package com.quaronia.finevideo.common.db

import android.database.Cursor
import android.database.sqlite.SQLiteOpenHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import unnamed.LocalFace

/**
 * The faces the user added (table LocalFace). getAllFaces() emits the list again after every change.
 */
class LocalFaceDao(private val helper: SQLiteOpenHelper) {

    /**
     * A change counter whose value carries no meaning; its first value also triggers the first
     * query for a new collector.
     */
    private val changes = MutableStateFlow(0)

    fun insert(face: LocalFace) {
        val values = android.content.ContentValues().apply {
            // A faceId of 0 or less lets SQLite assign one, and the new row id is written back
            // into face.
            if (face.faceId > 0) put("faceId", face.faceId)
            put("filePath", face.filePath)
            put("createTime", face.createTime)
        }
        face.faceId = helper.writableDatabase.insertOrThrow("LocalFace", null, values)
        changes.value++
    }

    fun delete(face: LocalFace) {
        helper.writableDatabase.delete("LocalFace", "faceId = ?", arrayOf(face.faceId.toString()))
        changes.value++
    }

    fun delete(faces: List<LocalFace>) {
        val db = helper.writableDatabase
        // All the deletes go into one transaction, with a single change signal after it.
        db.beginTransaction()
        try {
            faces.forEach { db.delete("LocalFace", "faceId = ?", arrayOf(it.faceId.toString())) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        changes.value++
    }

    fun count(): Int =
        helper.readableDatabase.rawQuery("SELECT COUNT(*) FROM LocalFace", null).use { it.moveToFirst(); it.getInt(0) }

    /** All faces, oldest first. */
    fun getAll(): List<LocalFace> = query("ASC")

    /** All faces, newest first; emits again after every change. */
    fun getAllFaces(): Flow<List<LocalFace>> = changes.map { query("DESC") }

    private fun query(order: String): List<LocalFace> =
        helper.readableDatabase.rawQuery(
            "SELECT faceId, filePath, createTime FROM LocalFace ORDER BY createTime $order, faceId $order", null
        ).use { read(it) }

    private fun read(c: Cursor): List<LocalFace> {
        val list = ArrayList<LocalFace>()
        while (c.moveToNext()) list.add(LocalFace(c.getLong(0), c.getString(1), c.getLong(2)))
        return list
    }
}
