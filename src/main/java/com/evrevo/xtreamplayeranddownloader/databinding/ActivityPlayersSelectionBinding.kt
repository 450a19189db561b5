/*
 * Binds a screen with one group for each content type: movies, series, tvs and downloads. Each
 * group has a change button, a logo and a name. Every view is found once when the binding is
 * built, so a missing id throws then rather than on first use.
 */
package com.evrevo.xtreamplayeranddownloader.databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.evrevo.xtreamplayeranddownloader.R

/** View binding of activity_players_selection.xml, written by hand. */
class ActivityPlayersSelectionBinding private constructor(private val rootView: GridLayout) : ViewBinding {
    /**
     * The back button; the other fields follow the pattern btnChange, ivLogo or tvName, followed
     * by the type name.
     */
    @JvmField val btnBack: Button = rootView.findViewById(R.id.btnBack)
    @JvmField val btnChangeDownload: Button = rootView.findViewById(R.id.btnChangeDownload)
    @JvmField val btnChangeMovies: Button = rootView.findViewById(R.id.btnChangeMovies)
    @JvmField val btnChangeSeries: Button = rootView.findViewById(R.id.btnChangeSeries)
    @JvmField val btnChangeTvs: Button = rootView.findViewById(R.id.btnChangeTvs)
    @JvmField val ivLogoDownloads: ImageView = rootView.findViewById(R.id.ivLogoDownloads)
    @JvmField val ivLogoMovies: ImageView = rootView.findViewById(R.id.ivLogoMovies)
    @JvmField val ivLogoSeries: ImageView = rootView.findViewById(R.id.ivLogoSeries)
    @JvmField val ivLogoTvs: ImageView = rootView.findViewById(R.id.ivLogoTvs)
    @JvmField val tvNameDownloads: TextView = rootView.findViewById(R.id.tvNameDownloads)
    @JvmField val tvNameMovies: TextView = rootView.findViewById(R.id.tvNameMovies)
    @JvmField val tvNameSeries: TextView = rootView.findViewById(R.id.tvNameSeries)
    @JvmField val tvNameTvs: TextView = rootView.findViewById(R.id.tvNameTvs)

    override fun getRoot() = rootView

    companion object {
        /**
         * Inflates with no parent; the root must be a GridLayout or the cast throws
         * ClassCastException.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityPlayersSelectionBinding(inflater.inflate(R.layout.activity_players_selection, null, false) as GridLayout)
    }
}
