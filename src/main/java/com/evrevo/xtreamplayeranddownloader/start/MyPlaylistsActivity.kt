/*
 * Lets the user pick the current playlist from the database. A tap saves the choice both in the
 * table and in App.playlist, then closes the screen.
 */
package com.evrevo.xtreamplayeranddownloader.start

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.evrevo.xtreamplayeranddownloader.App
import com.evrevo.xtreamplayeranddownloader.BaseActivity
import com.evrevo.xtreamplayeranddownloader.database.DatabaseHelper
import com.evrevo.xtreamplayeranddownloader.database.Playlist
import com.evrevo.xtreamplayeranddownloader.databinding.ActivityAppPickerBinding
import com.evrevo.xtreamplayeranddownloader.databinding.ItemAppBinding
import com.evrevo.xtreamplayeranddownloader.home.adapters.GenericAdapter

/** Lists the saved playlists; the tapped one becomes the current playlist. */
class MyPlaylistsActivity : BaseActivity() {

    lateinit var binding: ActivityAppPickerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        // Playlists are read on the main thread during onCreate, in position order.
        val db = DatabaseHelper(this)
        val mAdapter = GenericAdapter(Playlist::class.java) { inflater: LayoutInflater, parent: ViewGroup?, b: Boolean ->
            ItemAppBinding.inflate(inflater, parent, b)
        }
        // Only the name is bound; the row's logo keeps whatever the item layout shows.
        mAdapter.setBindItemFunction { bindingItem: ItemAppBinding, item: Playlist, _: Int ->
            bindingItem.tvName.text = item.name
            bindingItem.root.setOnClickListener {
                // Both stores are updated before finish, so the screen that resumes sees the new
                // playlist whichever store it reads.
                db.setCurrentPlaylist(item.id)
                App.playlist = item
                finish()
            }
        }
        mAdapter.submitList(db.retrievePlaylists())
        binding.rvApps.adapter = mAdapter
    }
}
