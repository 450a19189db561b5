/*
 * Shows a dialog listing a LibVLC player's audio tracks and switches the player's track when one
 * is picked. The player, given through setPlayer before the view is created, is held weakly and
 * cleared on destroy; the sync button only calls the onAudioSyncClicked callback.
 */
package com.evrevo.xtreamplayeranddownloader.vionPlayer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.evrevo.xtreamplayeranddownloader.databinding.DialogAudioTracksBinding
import org.videolan.libvlc.MediaPlayer
import java.lang.ref.WeakReference

class AudioTracksPopup : DialogFragment() {

    lateinit var binding: DialogAudioTracksBinding

    // WeakReference ca sa evitam leak
    private var myPlayerReference: WeakReference<MediaPlayer>? = null
    /**
     * Call before onViewCreated, which reads the player once; passing null stores no reference, so
     * the selection falls back to -2 and no track list is loaded.
     */
    fun setPlayer(player: MediaPlayer?) {
        myPlayerReference = player?.let { WeakReference(it) }
    }
    /**
     * The default does nothing, so the sync button has no effect until the host assigns this.
     */
    var onAudioSyncClicked: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogAudioTracksBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnClose.setOnClickListener { dismiss() }

        // Init listare audio A
        val audioAdapter = TracksAdapter { track ->
            myPlayerReference?.get()?.setAudioTrack(track)
        }

        // -2 when no player is available
        audioAdapter.setSelected(myPlayerReference?.get()?.audioTrack ?: -2)

        binding.rvAudios.adapter = audioAdapter

        myPlayerReference?.get()?.audioTracks?.let {
            audioAdapter.changeList(it)
        }
        binding.rvAudios.adapter = audioAdapter

        binding.btnAudioSync.setOnClickListener {
            onAudioSyncClicked()
        }

    }

    override fun onDestroy() {
        myPlayerReference?.clear()
        super.onDestroy()
    }
}
