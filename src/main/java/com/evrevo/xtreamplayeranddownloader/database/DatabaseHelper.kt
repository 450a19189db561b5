/*
 * Owns the SQLite file app.db at schema version 1: a playlists table, plus movies, series and tvs
 * tables that each have a watched flag. Playlist rows are mapped to Playlist objects by column
 * position. The current playlist is the row whose is_current is 1.
 */
package com.evrevo.xtreamplayeranddownloader.database

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DatabaseHelper(context: Context) : SQLiteOpenHelper(context, "app.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE playlists (id INTEGER PRIMARY KEY, name TEXT, url TEXT, username TEXT, " +
                "password TEXT, epg_url TEXT, position INTEGER, is_xtream INTEGER, is_current INTEGER DEFAULT 0)")
        for (table in listOf("movies", "series", "tvs"))
            db.execSQL("CREATE TABLE $table (id TEXT PRIMARY KEY, name TEXT, watched INTEGER DEFAULT 0)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun retrievePlaylists() = query("SELECT * FROM playlists ORDER BY position")

    fun retrieveCurrentPlaylist() = query("SELECT * FROM playlists WHERE is_current = 1").firstOrNull()

    fun setCurrentPlaylist(id: Int) {
        // The comparison id = ? yields 1 for the matching row and 0 for every other row, so one
        // statement moves the flag. setCurrentPlaylist(7) leaves only row 7 current, and an id
        // that matches no row clears every row.
        writableDatabase.execSQL("UPDATE playlists SET is_current = (id = ?)", arrayOf(id))
    }

    /**
     * The list is built inside use, before the cursor is closed.
     */
    private fun query(sql: String) = readableDatabase.rawQuery(sql, null).use { c ->
        generateSequence { if (c.moveToNext()) c.toPlaylist() else null }.toList()
    }

    /**
     * Columns are read by index in table order, from 0 (id) to 7 (is_xtream), which is true only
     * when stored as 1; is_current is not read.
     */
    private fun Cursor.toPlaylist() = Playlist(
        getInt(0), getString(1), getString(2), getString(3), getString(4), getString(5), getInt(6), getInt(7) == 1
    )
}
