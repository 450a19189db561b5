/*
 * Runs SettingsActivity's server checks against answers from the mock server: activation status,
 * version control by paid state, Play updates, and the server's forced update dialog.
 */
package com.evrevo.xtreamplayeranddownloader

import android.app.AlertDialog
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import com.evrevo.xtreamplayeranddownloader.settings.SettingsActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class ServerChecksTest : AppTest() {
    /**
     * Sets the installer to the Play Store, so isInstalledFromPlaystore is true.
     */
    private fun playInstall() = app.packageManager.setInstallerPackageName(app.packageName, "com.android.vending")

    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?

    @Test
    fun activationRefusalClearsPremiumAndErrorKeepsIt() {
        prefs.isPremiumUser = true
        prefs.isLifetimePremiumUser = true
        // No answer is set, so the mock returns 500, and both premium flags must survive.
        launch<SettingsActivity>() // the server fails
        assertTrue(prefs.isPremiumUser && prefs.isLifetimePremiumUser)
        answers["get-device-id-status.php"] = "0"
        launch<SettingsActivity>()
        assertFalse(prefs.isPremiumUser || prefs.isLifetimePremiumUser)
    }

    @Test
    fun versionControlByPaidStateAtMostEvery15Days() {
        playInstall()
        // The JSON stops at user_paid_state, so each case appends its value and the closing brace.
        val answer = """{"current_version":2,"make_smaller_versions_obsolete":1,"obsolete_reason":"old","action_url":"a","user_paid_state":"""
        answers["get-available-version.php"] = answer + "1}"
        launch<SettingsActivity>()
        // A user_paid_state of 1 with a free user must not mark the version obsolete.
        assertFalse(prefs.isVersionMadeObsolete) // paid version, free user
        launch<SettingsActivity>()
        // The second launch falls inside the check interval, so the server sees only one request.
        assertEquals(1, server.requestCount)
        prefs.lastCheckForVersionControl = 0
        answers["get-available-version.php"] = answer + "0}"
        launch<SettingsActivity>()
        assertTrue(prefs.isVersionMadeObsolete)
        assertEquals("old" to "a", prefs.versionObsoleteReason to prefs.versionObsoleteAction)
    }

    @Test
    fun playUpdateShowsDialogOnceADayAndOkOpensPlay() {
        playInstall()
        updates.setUpdateAvailable(2)
        launch<SettingsActivity>()
        // The fake reports an update, so a dialog is showing; OK must start the store-page
        // activity.
        dialog()!!.getButton(BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("market://details?id=com.a1iptvplayer.android", shadowOf(app).nextStartedActivity.dataString)
        ShadowAlertDialog.reset()
        launch<SettingsActivity>()
        assertNull(dialog())
    }

    @Test
    fun serverUpdateDialogIsForcedByForceUser() {
        answers["get-available-version.php"] = """{"current_version":2,"force_user":1}"""
        launch<SettingsActivity>()
        val dialog = dialog()!!
        // A force_user of 1 gives a dialog that cannot be cancelled and has no visible negative
        // button.
        assertFalse(shadowOf(dialog).isCancelable || dialog.getButton(BUTTON_NEGATIVE).isShown)
        dialog.getButton(BUTTON_POSITIVE).performClick()
        idle()
        // Tapping OK leads to a follow-up dialog whose message contains the host from
        // RetrofitClient's base URL.
        assertTrue(shadowOf(dialog()).message.contains("demoapp.example"))
        val left = launch<SettingsActivity>().apply { finish() } // the answer comes after the user left
        ShadowAlertDialog.reset()
        // checkForUpdates on a finished activity must show nothing once its answer arrives.
        left.checkForUpdates()
        idle()
        assertNull(dialog())
    }
}
