/*
 * Checks the audio tracks popup against a mocked MediaPlayer, hosted in the players screen.
 */
package com.evrevo.xtreamplayeranddownloader

import android.widget.CheckedTextView
import com.evrevo.xtreamplayeranddownloader.vionPlayer.AudioTracksPopup
import org.junit.Assert.*
import org.junit.Test
import org.mockito.kotlin.doReturn
import org.mockito.kotlin.mock
import org.mockito.kotlin.verify
import org.videolan.libvlc.MediaPlayer

class AudioTracksPopupTest : AppTest() {
    /**
     * TrackDescription has no accessible constructor, so the test builds tracks through
     * reflection.
     */
    private fun track(id: Int, name: String) = MediaPlayer.TrackDescription::class.java
        .getDeclaredConstructor(Int::class.java, String::class.java).apply { isAccessible = true }.newInstance(id, name)

    @Test
    fun popupListsTracksSwitchesSyncsAndCloses() {
        val player = mock<MediaPlayer> {
            on { audioTracks } doReturn arrayOf(track(1, "English"), track(2, "French"))
            // Track 2 is current, so only the French row should start checked.
            on { audioTrack } doReturn 2
        }
        var synced = false
        val popup = AudioTracksPopup().apply { setPlayer(player); onAudioSyncClicked = { synced = true } }
        popup.show(screen().supportFragmentManager, "audio")
        idle()
        // The rows exist only after idle() lets the dialog lay out.
        val rows = (0..1).map { popup.binding.rvAudios.row(it) as CheckedTextView }
        assertEquals(listOf("English", "French"), rows.map { it.text.toString() })
        assertEquals(listOf(false, true), rows.map { it.isChecked })
        // Tapping English must switch the player to track 1.
        rows[0].performClick()
        verify(player).setAudioTrack(1)
        popup.binding.btnAudioSync.performClick()
        assertTrue(synced)
        // Close must dismiss the popup, which takes effect once the looper idles.
        popup.binding.btnClose.performClick()
        idle()
        assertFalse(popup.isAdded)
    }
}
