/*
 * Plain row types; the order of Playlist's fields follows the playlists columns that
 * DatabaseHelper reads by index.
 */
package com.evrevo.xtreamplayeranddownloader.database

data class Playlist(
    val id: Int,
    val name: String,
    val url: String,
    val username: String,
    val password: String,
    val epgUrl: String,
    val position: Int,
    val isXtream: Boolean,
)

data class Category(val id: String, val name: String)
