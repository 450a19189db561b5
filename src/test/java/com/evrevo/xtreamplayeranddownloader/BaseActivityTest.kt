/*
 * Exercises BaseActivity through its subclasses: theme and language taken from settings, the
 * offline sheet driven by App's network callback, the refresh broadcast, landscape full screen,
 * the battery label, fragment loading, and where the current playlist comes from.
 */
package com.evrevo.xtreamplayeranddownloader

import android.content.Intent
import android.content.pm.PackageManager.FEATURE_TOUCHSCREEN
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evrevo.xtreamplayeranddownloader.database.Playlist
import com.evrevo.xtreamplayeranddownloader.settings.AppPickerActivity
import com.evrevo.xtreamplayeranddownloader.settings.PlayersSelectionActivity
import com.evrevo.xtreamplayeranddownloader.start.MyPlaylistsActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

class BaseActivityTest : AppTest() {
    @Test
    fun appThemePicksTheme() {
        val themes = listOf(R.style.Theme1, R.style.Theme2, R.style.Theme3, R.style.Theme4,
            R.style.Theme5, R.style.Theme6, R.style.Theme7)
        for (theme in 0..8) {
            prefs.appTheme = theme
            // getOrElse maps 1 to 7 onto Theme1 to Theme7. A value of 0 gives index -1 and 8 gives
            // index 7, both outside the list, so both fall back to Theme1.
            assertEquals(themes.getOrElse(theme - 1) { R.style.Theme1 }, screen().themeResId)
        }
    }

    @Test
    fun storedLanguageReachesTheScreen() {
        prefs.language = "fr"
        assertEquals("fr", screen().resources.configuration.locales[0].language)
    }

    @Test
    fun offlineSheetFollowsTheNetwork() {
        val activity = launch<AppPickerActivity>()
        val adapter = activity.binding.rvApps.adapter
        // The only registered callback is App's, so calling it acts like the system reporting a
        // network change.
        val callback = shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.single()
        callback.onLost(ShadowNetwork.newInstance(1))
        // postValue delivers on the main looper, so the sheet appears only after idle().
        idle()
        assertTrue(activity.offlineSheet.isAdded)
        callback.onAvailable(ShadowNetwork.newInstance(1))
        idle()
        assertFalse(activity.offlineSheet.isAdded)
        assertNotSame(adapter, activity.binding.rvApps.adapter) // refresh() rebuilt the list
    }

    @Test
    fun refreshBroadcastRecreatesTheScreen() {
        val controller = Robolectric.buildActivity(PlayersSelectionActivity::class.java).setup()
        val first = controller.get()
        // setPackage makes the broadcast explicit to this app so the screen's receiver gets it;
        // after recreation the controller holds a new instance.
        app.sendBroadcast(Intent("com.evrevo.xtreamplayeranddownloader.refresh").setPackage(app.packageName))
        idle()
        assertNotSame(first, controller.get())
    }

    @Test
    fun landscapeHidesSystemUi() {
        // The landscape qualifier must apply before the screen is created, so that App.land and
        // the fullscreen flag get set.
        RuntimeEnvironment.setQualifiers("+land")
        val flags = screen().window.decorView.systemUiVisibility
        assertTrue(App.land && flags and View.SYSTEM_UI_FLAG_FULLSCREEN != 0)
    }

    @Test
    fun batteryRunShowsLevelOnTouchDevicesOnly() {
        val activity = screen()
        // The battery fields are set by hand so that batteryRun can be run directly, without
        // waiting on its handler.
        activity.bm = app.getSystemService(BatteryManager::class.java)
        shadowOf(activity.bm).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 42)
        activity.tvBattery = TextView(activity)
        activity.batteryHandler = Handler(activity.mainLooper)
        shadowOf(app.packageManager).setSystemFeature(FEATURE_TOUCHSCREEN, true)
        // With a touchscreen, a capacity of 42 shows as 42%; without one, the label is hidden.
        activity.batteryRun.run()
        assertEquals("42%", activity.tvBattery!!.text.toString())
        shadowOf(app.packageManager).setSystemFeature(FEATURE_TOUCHSCREEN, false)
        activity.batteryRun.run()
        assertEquals(View.GONE, activity.tvBattery!!.visibility)
    }

    @Test
    fun loadFragmentFillsTheContainer() {
        val activity = screen()
        val fragment = Fragment()
        assertTrue(activity.loadFragment(android.R.id.content, fragment))
        idle()
        assertTrue(fragment.isAdded)
        // A null fragment is refused with false.
        assertFalse(activity.loadFragment(android.R.id.content, null))
    }

    @Test
    fun playlistComesFromAppElseDatabaseElseMyPlaylists() {
        val empty = screen()
        // With no stored or cached playlist, the screen gets a placeholder with id -1 and opens
        // MyPlaylistsActivity.
        assertEquals(-1, empty.playlist.id)
        assertEquals(MyPlaylistsActivity::class.java.name, shadowOf(empty).nextStartedActivity.component!!.className)
        // The values follow the column order, so the last 1 sets is_current and this row becomes
        // the stored current playlist.
        sql("INSERT INTO playlists VALUES (7, 'Home', 'u', 'n', 'p', 'e', 0, 1, 1)")
        val stored = screen().playlist
        assertEquals("Home", stored.name)
        // The row read from the database is cached in App.playlist.
        assertSame(stored, App.playlist)
        App.playlist = Playlist(8, "Kept", "", "", "", "", 0, true)
        // A cached playlist is used as is, without reading the database.
        assertSame(App.playlist, screen().playlist)
    }
}
