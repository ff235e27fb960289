package com.quaronia.finevideo.common.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.blankj.utilcode.util.Utils

/**
 * The app's own database (faces the user added). Written on SQLiteOpenHelper: Room's annotation processor does not
 * run in this build (room-compiler 2.6.1 cannot read Kotlin 2.2 metadata; 2.8 needs a newer coroutines/AndroidX set).
 */
class NiceDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, "nice_database.db", null, 1) {

    private val localFaceDao = LocalFaceDao(this)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS LocalFace (faceId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "filePath TEXT NOT NULL, createTime INTEGER NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun localFaceDao(): LocalFaceDao = localFaceDao

    companion object {
        @Volatile
        private var instance: NiceDatabase? = null

        @JvmStatic
        fun getInstance(): NiceDatabase = instance ?: synchronized(this) {
            instance ?: NiceDatabase(Utils.getApp()).also { instance = it }
        }
    }
}
