/*
 * Shows installed apps in a RecyclerView, one row per resolved activity with the app's icon and
 * label, and passes the tapped row's package name to the callback. The adapter keeps no selection
 * state, and the host decides what to do with the chosen package.
 */
package com.evrevo.xtreamplayeranddownloader.settings

import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evrevo.xtreamplayeranddownloader.databinding.ItemAppBinding

class AppAdapter(
    private val appList: List<ResolveInfo>,
    private val packageManager: PackageManager,
    private val onAppSelected: (String) -> Unit
) :
    RecyclerView.Adapter<AppViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val binding = ItemAppBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AppViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        // Only the package name is taken from the resolved activity; the label and icon are looked
        // up again from the package's application info on every bind.
        val packageName = appList[position].activityInfo.packageName
        val applicationInfo = packageManager.getApplicationInfo(packageName, 0)
        val appName = packageManager.getApplicationLabel(applicationInfo).toString()
        val appIcon = packageManager.getApplicationIcon(applicationInfo)

        holder.binding.ivLogo.setImageDrawable(appIcon)
        holder.binding.tvName.text = appName

        // The listener is set again on each bind, so a recycled holder reports the package of the
        // row it now shows.
        holder.binding.root.setOnClickListener {
            onAppSelected(packageName)
        }
    }

    override fun getItemCount(): Int {
        return appList.size
    }
}
