/*
 * The settings launcher screen: it shows a fixed list of tiles through GenericAdapter and routes
 * each tap by the tile's tag. After the list is attached, it runs BaseActivity's activation,
 * version-control and update checks, which ServerChecksTest drives with server answers.
 */
package com.evrevo.xtreamplayeranddownloader.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.evrevo.xtreamplayeranddownloader.BaseActivity
import com.evrevo.xtreamplayeranddownloader.R
import com.evrevo.xtreamplayeranddownloader.databinding.ActivityAppPickerBinding
import com.evrevo.xtreamplayeranddownloader.databinding.ItemAppBinding
import com.evrevo.xtreamplayeranddownloader.home.adapters.GenericAdapter
import com.evrevo.xtreamplayeranddownloader.startAct
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The launcher: one tile for each setting. */
class SettingsActivity : BaseActivity() {

    lateinit var binding: ActivityAppPickerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        // Each tile has a localized name and a fixed tag; taps match on the tag, so translations
        // do not change where a tap goes.
        val settings = listOf(
            SettingTv(getString(R.string.players), "players", android.R.drawable.ic_media_play, null),
            SettingTv(getString(R.string.clear_watch_history), "clear_watch_history", android.R.drawable.ic_menu_delete, null),
        )
        // Passing SettingTv's class fixes the adapter's item type, so the bind lambda receives
        // SettingTv items.
        val mAdapter = GenericAdapter(SettingTv::class.java) { inflater: LayoutInflater, parent: ViewGroup?, b: Boolean ->
            ItemAppBinding.inflate(inflater, parent, b)
        }
        mAdapter.setBindItemFunction { bindingItem: ItemAppBinding, item: SettingTv, _: Int ->
            bindingItem.ivLogo.setImageResource(item.icon)
            bindingItem.tvName.text = item.name
            bindingItem.root.setOnClickListener {
                // Clearing history runs on the IO dispatcher to keep that work off the main
                // thread; lifecycleScope cancels it if the activity is destroyed.
                when (item.tag) {
                    "players" -> startAct(PlayersSelectionActivity::class.java)
                    "clear_watch_history" -> lifecycleScope.launch(Dispatchers.IO) { clearWatchHistory() }
                }
            }
        }
        mAdapter.submitList(settings)
        binding.rvApps.adapter = mAdapter

        checkActivation()
        checkForVersionControl()
        checkForUpdates()
    }
}
