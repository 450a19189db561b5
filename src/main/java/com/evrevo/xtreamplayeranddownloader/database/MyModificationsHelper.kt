/*
 * Stores a timestamp for each content type in the shared settings file; for example, type 2 writes
 * the current milliseconds under the key modified2.
 */
package com.evrevo.xtreamplayeranddownloader.database

import android.content.Context
import com.evrevo.xtreamplayeranddownloader.PrefsX

object MyModificationsHelper {
    /** Records when content type 1 (movies), 2 (series) or 3 (TV) last changed. */
    fun update(context: Context, type: Int) {
        PrefsX(context).prefs.edit().putLong("modified$type", System.currentTimeMillis()).apply()
    }
}
