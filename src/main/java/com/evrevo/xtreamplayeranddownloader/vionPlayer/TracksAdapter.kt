/*
 * Lists player tracks as single-choice rows. changeList supplies the tracks and setSelected marks
 * the current one, and both redraw every row.
 */
package com.evrevo.xtreamplayeranddownloader.vionPlayer

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import org.videolan.libvlc.MediaPlayer

/** One checkable row per track; the selected track is checked and a tap hands back its id. */
@SuppressLint("NotifyDataSetChanged")
class TracksAdapter(private val onClick: (trackId: Int) -> Unit) : RecyclerView.Adapter<TracksAdapter.Holder>() {
    class Holder(val view: CheckedTextView) : RecyclerView.ViewHolder(view)

    private var tracks: List<MediaPlayer.TrackDescription> = emptyList()
    /**
     * With -2, no row is checked until setSelected runs, unless a track happens to use that id.
     */
    private var selected = -2

    fun setSelected(trackId: Int) {
        selected = trackId
        notifyDataSetChanged()
    }

    fun changeList(tracks: Array<MediaPlayer.TrackDescription>) {
        this.tracks = tracks.toList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val track = tracks[position]
        holder.view.text = track.name
        // For example, with ids 1 and 2 and selected set to 2, only the second row is checked.
        holder.view.isChecked = track.id == selected
        holder.view.setOnClickListener {
            // The callback runs first, then the adapter moves the check itself, so the caller need
            // not call setSelected after a tap.
            onClick(track.id)
            setSelected(track.id)
        }
    }

    override fun getItemCount() = tracks.size
}
