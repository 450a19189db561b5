/*
 * Deletes the movie, series and TV watch history through the DAO, then calls
 * MyModificationsHelper.update with 1, 2 and 3.
 */
package com.evrevo.xtreamplayeranddownloader.settings

import com.evrevo.xtreamplayeranddownloader.database.MyModificationsHelper

suspend fun SettingsActivity.clearWatchHistory() {
    dao.clearWatchHistoryMovies(0)
    dao.clearWatchHistorySeries(0)
    dao.clearWatchHistoryTVs(0)
    MyModificationsHelper.update(this, 1)
    MyModificationsHelper.update(this, 2)
    MyModificationsHelper.update(this, 3)
}
