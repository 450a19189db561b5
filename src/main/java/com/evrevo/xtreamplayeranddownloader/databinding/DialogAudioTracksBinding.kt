/*
 * Binds the audio tracks dialog: a list of tracks plus sync and close buttons, all looked up once
 * at construction.
 */
package com.evrevo.xtreamplayeranddownloader.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.evrevo.xtreamplayeranddownloader.R

/** View binding of dialog_audio_tracks.xml, written by hand. */
class DialogAudioTracksBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    @JvmField val btnAudioSync: Button = rootView.findViewById(R.id.btnAudioSync)
    @JvmField val btnClose: Button = rootView.findViewById(R.id.btnClose)
    @JvmField val rvAudios: RecyclerView = rootView.findViewById(R.id.rvAudios)

    override fun getRoot() = rootView

    companion object {
        /**
         * The parent is passed only for layout params. The view is added by hand when
         * attachToParent is true, which needs a non-null parent or the !! throws.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DialogAudioTracksBinding(
                inflater.inflate(R.layout.dialog_audio_tracks, parent, false).also { if (attachToParent) parent!!.addView(it) } as LinearLayout
            )
    }
}
