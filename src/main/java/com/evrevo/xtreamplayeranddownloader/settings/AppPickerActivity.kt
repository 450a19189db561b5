/*
 * Lets the user choose which app plays one kind of content, then stores that choice in the
 * preferences and closes. It builds a list of package names from a fixed package followed by every
 * app that can view a video link. The list is shown through a GenericAdapter. The "type" extra,
 * read before the list is built, decides which preference a tap writes.
 */
package com.evrevo.xtreamplayeranddownloader.settings

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import com.evrevo.xtreamplayeranddownloader.BaseActivity
import com.evrevo.xtreamplayeranddownloader.databinding.ActivityAppPickerBinding
import com.evrevo.xtreamplayeranddownloader.databinding.ItemAppBinding
import com.evrevo.xtreamplayeranddownloader.home.adapters.GenericAdapter

import kotlin.properties.Delegates

class AppPickerActivity : BaseActivity() {

    lateinit var binding: ActivityAppPickerBinding
    /**
     * Delegates.notNull throws if this is read before onCreate assigns it, so the click handlers
     * depend on onCreate having run first.
     */
    var type by Delegates.notNull<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        // When the extra is missing this is -1, which no branch below matches, so a tap stores
        // nothing and only closes.
        type = intent.getIntExtra("type", -1)

        refresh()

    }

    override fun refresh() {
        // Get the apps that can open a video URL
        val intent = Intent(Intent.ACTION_VIEW)
        val uri = Uri.parse("https://player.example/file.mp4")
        intent.setDataAndType(uri, "video/*")
        // MATCH_DEFAULT_ONLY keeps only activities that declare the default category, which are
        // the ones an implicit ACTION_VIEW launch can reach.
        val videoActivities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        val appList = mutableListOf<String>()
        // This package is always placed first, ahead of the query results, and nothing removes
        // duplicates.
        appList.add("com.a1iptvplayer.android")
        appList.addAll(videoActivities.map { it.activityInfo.packageName })


        val mAdapter =
            GenericAdapter(
                String::class.java,
                { inflater: LayoutInflater, parent: ViewGroup?, b: Boolean ->
                    ItemAppBinding.inflate(inflater, parent, b)
                }
            )
        // Each row resolves its label and icon from the package name at bind time.
        mAdapter.setBindItemFunction { bindingItem: ItemAppBinding, packageName: String, position: Int ->
            val applicationInfo = packageManager.getApplicationInfo(packageName, 0)
            val appName = packageManager.getApplicationLabel(applicationInfo).toString()
            val appIcon = packageManager.getApplicationIcon(applicationInfo)
            bindingItem.ivLogo.setImageDrawable(appIcon)
            bindingItem.tvName.text = appName
            bindingItem.root.setOnClickListener {
                // Codes 1 to 4 must match the values PlayersSelectionActivity sends: movies,
                // series, TV and downloads.
                when (type) {
                    1 -> prefsX.moviesPlayerPackage = packageName
                    2 -> prefsX.seriesPlayerPackage = packageName
                    3 -> prefsX.tvsPlayerPackage = packageName
                    4 -> prefsX.downloadsPlayerPackage = packageName
                    else -> finish()
                }
                // Finishing returns to the caller, whose onResume reads the preference that was
                // just written.
                finish()
            }
        }
        mAdapter.submitList(appList)
        binding.rvApps.adapter = mAdapter

    }
}
