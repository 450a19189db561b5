/*
 * Sets the watched flag on every row of one content table; LocalDb.dao builds a new DatabaseHelper
 * for each DAO.
 */
package com.evrevo.xtreamplayeranddownloader.database

import android.content.Context

class DatabaseDAO(private val helper: DatabaseHelper) {
    fun clearWatchHistoryMovies(value: Int) = setWatched("movies", value)
    fun clearWatchHistorySeries(value: Int) = setWatched("series", value)
    fun clearWatchHistoryTVs(value: Int) = setWatched("tvs", value)

    /**
     * The table name is interpolated into the SQL, and only the three fixed names above reach it.
     */
    private fun setWatched(table: String, value: Int) =
        helper.writableDatabase.execSQL("UPDATE $table SET watched = ?", arrayOf(value))
}

object LocalDb {
    fun dao(context: Context) = DatabaseDAO(DatabaseHelper(context))
}
