/*
 * A dialog with a single no-internet message and no buttons; justShow adds it to the given
 * activity under the tag "offline".
 */
package com.evrevo.xtreamplayeranddownloader

import android.app.AlertDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/** Tells the user that there is no internet connection. */
class OfflineSheet : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?) =
        AlertDialog.Builder(requireContext()).setMessage(R.string.no_internet).create()

    fun justShow(activity: FragmentActivity) = show(activity.supportFragmentManager, "offline")
}
