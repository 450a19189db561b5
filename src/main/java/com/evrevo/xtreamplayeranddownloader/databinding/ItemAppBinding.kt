/*
 * Binds one list row that has a logo and a name, through the three-argument inflate that
 * GenericAdapter expects.
 */
package com.evrevo.xtreamplayeranddownloader.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.evrevo.xtreamplayeranddownloader.R

/** View binding of item_app.xml, written by hand. */
class ItemAppBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    @JvmField val ivLogo: ImageView = rootView.findViewById(R.id.ivLogo)
    @JvmField val tvName: TextView = rootView.findViewById(R.id.tvName)

    override fun getRoot() = rootView

    companion object {
        /**
         * The parent only supplies layout params unless attachToParent is true, and that case
         * needs a non-null parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemAppBinding(
                inflater.inflate(R.layout.item_app, parent, false).also { if (attachToParent) parent!!.addView(it) } as LinearLayout
            )
    }
}
