/*
 * Keeps the app's settings in one private SharedPreferences file. Each var is delegated to
 * pref(default), so reads and writes go straight to the key named after the property, and an
 * unwritten key reads back as its default. The player-package settings default to this app's own
 * package name.
 */
package com.evrevo.xtreamplayeranddownloader

import android.content.Context
import android.provider.Settings
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** The app's settings, kept in SharedPreferences under each property's name. */
class PrefsX(private val context: Context) {
    /**
     * Public so other code can write its own keys into the same file, as MyModificationsHelper
     * does.
     */
    val prefs = context.getSharedPreferences("prefsX", Context.MODE_PRIVATE)

    var appTheme by pref(1)
    var language by pref("")
    var lastCheckForVersionControl by pref(0L)
    var lastUpdateDialogShown by pref(0L)
    var isVersionMadeObsolete by pref(false)
    var versionObsoleteReason by pref("")
    var versionObsoleteAction by pref("")
    var isPremiumUser by pref(false)
    var isLifetimePremiumUser by pref(false)
    var moviesPlayerPackage by pref(context.packageName)
    var seriesPlayerPackage by pref(context.packageName)
    var tvsPlayerPackage by pref(context.packageName)
    var downloadsPlayerPackage by pref(context.packageName)

    @Suppress("DEPRECATION")
    val isInstalledFromPlaystore
        get() = context.packageManager.getInstallerPackageName(context.packageName) == "com.android.vending"

    /**
     * Falls back to an empty string when the system returns no ANDROID_ID.
     */
    val myDeviceID: String
        get() = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    @Suppress("UNCHECKED_CAST")
    private fun <T> pref(default: T) = object : ReadWriteProperty<PrefsX, T> {
        // Reads the whole map and casts the entry. After appTheme = 3 the key appTheme holds Int
        // 3; a missing key yields the default, for example 1.
        override fun getValue(thisRef: PrefsX, property: KProperty<*>) = prefs.all[property.name] as T? ?: default

        override fun setValue(thisRef: PrefsX, property: KProperty<*>, value: T) {
            prefs.edit().apply {
                // The runtime type picks the putter; anything else, null included, goes through
                // putString.
                when (value) {
                    is Int -> putInt(property.name, value)
                    is Long -> putLong(property.name, value)
                    is Boolean -> putBoolean(property.name, value)
                    else -> putString(property.name, value as String?)
                }
            }.apply()
        }
    }
}
