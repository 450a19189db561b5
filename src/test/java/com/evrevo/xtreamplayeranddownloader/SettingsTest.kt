/*
 * Robolectric tests for the settings screens, the player picker, its adapter and the playlist
 * chooser. Each test seeds state through helpers inherited from AppTest (sql, prefs, launch, row),
 * drives a screen with clicks, and then checks the stored preferences, the database or the next
 * started activity. installPlayer registers a fake video player on the shadow package manager, so
 * the picker and adapter have a second app to list.
 */
package com.evrevo.xtreamplayeranddownloader

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.database.DatabaseUtils
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.evrevo.xtreamplayeranddownloader.database.DatabaseHelper
import com.evrevo.xtreamplayeranddownloader.settings.AppAdapter
import com.evrevo.xtreamplayeranddownloader.settings.AppPickerActivity
import com.evrevo.xtreamplayeranddownloader.settings.PlayersSelectionActivity
import com.evrevo.xtreamplayeranddownloader.settings.SettingsActivity
import com.evrevo.xtreamplayeranddownloader.start.MyPlaylistsActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SettingsTest : AppTest() {
    /**
     * The fake player's package name. The tests compare against it to prove which package a tap or
     * a preference ended up with.
     */
    private val player = "com.other.player"
    private val video = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("https://a.example/v.mp4"), "video/*")

    /** Installs another app, labelled "Other", with an activity that plays video. */
    private fun installPlayer() = shadowOf(app.packageManager).run {
        installPackage(PackageInfo().apply {
            packageName = player
            // nonLocalizedLabel supplies the label "Other" that the rows and tvNameMovies are
            // expected to show.
            applicationInfo = ApplicationInfo().apply { packageName = player; nonLocalizedLabel = "Other" }
        })
        val activity = ComponentName(player, "$player.Play")
        addActivityIfNotPresent(activity)
        // The filter copies video's action, type and https scheme so that the video intent
        // resolves to this activity.
        addIntentFilterForActivity(activity, IntentFilter(video.action, "video/*").apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
    }

    /**
     * Reads a row's tvName text, which the list assertions compare by position.
     */
    private fun View.name() = findViewById<TextView>(R.id.tvName).text.toString()

    @Test
    fun launcherShowsTilesAndPlayersOpensPlayersSelection() {
        // Launching with the package's launch intent also checks that SettingsActivity is the
        // launcher entry.
        val activity = launch<SettingsActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val tiles = activity.binding.rvApps
        // Exactly two tiles, in this order: index 0 opens the players screen and index 1 clears
        // watch history.
        assertEquals(listOf("Players", "Clear watch history"), (0..1).map { tiles.row(it).name() })
        tiles.row(0).performClick()
        assertEquals(PlayersSelectionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun clearWatchHistoryClearsAllThreeAndRecordsModifications() {
        // Puts one row in each table so every scalar subquery in the final sum returns a value.
        sql(*arrayOf("movies", "series", "tvs").map { "INSERT INTO $it VALUES ('1', 'x', 1)" }.toTypedArray())
        launch<SettingsActivity>().binding.rvApps.row(1).performClick()
        // Clearing completes asynchronously. This polls modified3 up to 101 times, 20 ms apart
        // (about 2 s), and the next line then checks all three keys.
        for (i in 0..100) if (prefs.prefs.getLong("modified3", 0) == 0L) Thread.sleep(20)
        assertTrue((1..3).all { prefs.prefs.getLong("modified$it", 0) > 0 })
        // The sum is 0 only when the watched column of every table has been reset.
        assertEquals(0, DatabaseUtils.longForQuery(DatabaseHelper(app).readableDatabase,
            "SELECT (SELECT watched FROM movies) + (SELECT watched FROM series) + (SELECT watched FROM tvs)", null))
    }

    @Test
    fun playersSelectionShowsChosenAppsAndFallsBack() {
        installPlayer()
        prefs.moviesPlayerPackage = player
        // Not installed, so the screen is expected to show this app as "Player" and rewrite the
        // preference, as asserted below.
        prefs.seriesPlayerPackage = "com.uninstalled"
        val screen = screen().binding
        assertEquals("Other" to "Player", screen.tvNameMovies.text to screen.tvNameSeries.text)
        assertNotNull(screen.ivLogoMovies.drawable)
        assertEquals(app.packageName, prefs.seriesPlayerPackage)
        screen.btnChangeTvs.performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(AppPickerActivity::class.java.name, next.component!!.className)
        // The tvs change button opens the picker with type 3.
        assertEquals(3, next.getIntExtra("type", 0))
    }

    @Test
    fun pickerListsThisAppFirstAndSavesTheTappedPackage() {
        installPlayer()
        val typed = launch<AppPickerActivity>(Intent().putExtra("type", 2))
        // This app is listed first and the installed player second.
        assertEquals(listOf("Player", "Other"), (0..1).map { typed.binding.rvApps.row(it).name() })
        typed.binding.rvApps.row(1).performClick()
        val untyped = launch<AppPickerActivity>()
        untyped.binding.rvApps.row(1).performClick()
        // With type 2 the tapped Other package became the series player. After the untyped pick,
        // the movies player is expected to be this app.
        assertEquals(player to app.packageName, prefs.seriesPlayerPackage to prefs.moviesPlayerPackage)
        // Both pickers finish once a row is tapped.
        assertTrue(typed.isFinishing && untyped.isFinishing)
    }

    @Test
    fun appAdapterShowsOneRowPerActivityAndHandsBackThePackage() {
        installPlayer()
        var chosen: String? = null
        val adapter = AppAdapter(app.packageManager.queryIntentActivities(video, 0), app.packageManager) { chosen = it }
        // A FrameLayout serves as the parent and position 0 is bound by hand, because no
        // RecyclerView lays the row out.
        val row = adapter.onCreateViewHolder(FrameLayout(app), 0).also { adapter.onBindViewHolder(it, 0) }.binding
        // Only the fake player resolves the video intent, so there is one row.
        assertEquals(1, adapter.itemCount)
        assertEquals("Other", row.tvName.text)
        assertNotNull(row.ivLogo.drawable)
        row.root.performClick()
        assertEquals(player, chosen)
    }

    @Test
    fun choosingAPlaylistMakesItCurrent() {
        sql("INSERT INTO playlists VALUES (1, 'One', 'u', 'n', 'p', 'e', 0, 1, 1)",
            "INSERT INTO playlists VALUES (2, 'Two', 'u', 'n', 'p', 'e', 1, 1, 0)")
        val activity = launch<MyPlaylistsActivity>()
        activity.binding.rvApps.row(1).performClick()
        // Both the stored current playlist and the in-memory App.playlist must now be "Two".
        assertEquals("Two" to "Two", DatabaseHelper(app).retrieveCurrentPlaylist()!!.name to App.playlist!!.name)
        assertTrue(activity.isFinishing)
    }
}
