/*
 * Shows the current player app for movies, series, TV and downloads, and opens AppPickerActivity
 * to change any of them. Each button sends a type code from 1 to 4, and the picker writes the
 * matching preference. onResume reads all four preferences again, so a choice made in the picker
 * appears when this screen comes back. If a stored package cannot be resolved, it is replaced with
 * a fixed default package.
 */
package com.evrevo.xtreamplayeranddownloader.settings

import android.os.Bundle

import com.evrevo.xtreamplayeranddownloader.BaseActivity
import com.evrevo.xtreamplayeranddownloader.startAct
import com.evrevo.xtreamplayeranddownloader.databinding.ActivityPlayersSelectionBinding

class PlayersSelectionActivity : BaseActivity() {

    lateinit var binding: ActivityPlayersSelectionBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayersSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        // The type codes sent here must stay in step with the when in AppPickerActivity.refresh.
        binding.btnChangeMovies.setOnClickListener {
            startAct(AppPickerActivity::class.java, "type" to 1)
        }
        binding.btnChangeSeries.setOnClickListener {
            startAct(AppPickerActivity::class.java, "type" to 2)
        }
        binding.btnChangeTvs.setOnClickListener {
            startAct(AppPickerActivity::class.java, "type" to 3)
        }
        binding.btnChangeDownload.setOnClickListener {
            startAct(AppPickerActivity::class.java, "type" to 4)
        }

    }

    /**
     * Refreshing here rather than in onCreate picks up the preference the picker wrote before it
     * finished.
     */
    override fun onResume() {
        super.onResume()
        setupMovies()
        setupSeries()
        setupTvs()
        setupDownloads()
    }

    /**
     * If any lookup throws, for example NameNotFoundException for an uninstalled package, the
     * preference is overwritten with the default package and the method calls itself to show that
     * package.
     */
    fun setupMovies() {
        try {
            val applicationInfoMovies =
                packageManager.getApplicationInfo(prefsX.moviesPlayerPackage, 0)
            val appNameMovies = packageManager.getApplicationLabel(applicationInfoMovies).toString()
            val appIconMovies = packageManager.getApplicationIcon(applicationInfoMovies)
            binding.ivLogoMovies.setImageDrawable(appIconMovies)
            binding.tvNameMovies.text = appNameMovies
        } catch (e: Throwable) {
            prefsX.moviesPlayerPackage = "com.a1iptvplayer.android"
            setupMovies()
        }
    }

    /**
     * Follows the same fallback as setupMovies, but for the series preference and views.
     */
    fun setupSeries() {
        try {
            val applicationInfoSeries =
                packageManager.getApplicationInfo(prefsX.seriesPlayerPackage, 0)
            val appNameSeries = packageManager.getApplicationLabel(applicationInfoSeries).toString()
            val appIconSeries = packageManager.getApplicationIcon(applicationInfoSeries)
            binding.ivLogoSeries.setImageDrawable(appIconSeries)
            binding.tvNameSeries.text = appNameSeries
        } catch (e: Throwable) {
            prefsX.seriesPlayerPackage = "com.a1iptvplayer.android"
            setupSeries()
        }
    }

    /**
     * Follows the same fallback as setupMovies, but for the TV preference and views.
     */
    fun setupTvs() {
        try {
            val applicationInfoTvs =
                packageManager.getApplicationInfo(prefsX.tvsPlayerPackage, 0)
            val appNameTvs = packageManager.getApplicationLabel(applicationInfoTvs).toString()
            val appIconTvs = packageManager.getApplicationIcon(applicationInfoTvs)
            binding.ivLogoTvs.setImageDrawable(appIconTvs)
            binding.tvNameTvs.text = appNameTvs
        } catch (e: Throwable) {
            prefsX.tvsPlayerPackage = "com.a1iptvplayer.android"
            setupTvs()
        }
    }

    /**
     * Follows the same fallback as setupMovies, but for the downloads preference and views.
     */
    fun setupDownloads() {
        try {
            val applicationInfoDownloads =
                packageManager.getApplicationInfo(prefsX.downloadsPlayerPackage, 0)
            val appNameDownloads = packageManager.getApplicationLabel(applicationInfoDownloads).toString()
            val appIconDownloads = packageManager.getApplicationIcon(applicationInfoDownloads)
            binding.ivLogoDownloads.setImageDrawable(appIconDownloads)
            binding.tvNameDownloads.text = appNameDownloads
        } catch (e: Throwable) {
            prefsX.downloadsPlayerPackage = "com.a1iptvplayer.android"
            setupDownloads()
        }
    }
}
