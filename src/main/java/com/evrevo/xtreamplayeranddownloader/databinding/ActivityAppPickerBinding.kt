/*
 * Looks up its views once, at construction; a missing id fails there, because the fields are
 * declared non-null.
 */
package com.evrevo.xtreamplayeranddownloader.databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.evrevo.xtreamplayeranddownloader.R

/** View binding of activity_app_picker.xml, written by hand. */
class ActivityAppPickerBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    @JvmField val btnBack: Button = rootView.findViewById(R.id.btnBack)
    @JvmField val rvApps: RecyclerView = rootView.findViewById(R.id.rvApps)

    override fun getRoot() = rootView

    companion object {
        /**
         * Inflates with no parent, so the root's layout params are not resolved against any
         * container; the root must be a LinearLayout or the cast throws.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityAppPickerBinding(inflater.inflate(R.layout.activity_app_picker, null, false) as LinearLayout)
    }
}
