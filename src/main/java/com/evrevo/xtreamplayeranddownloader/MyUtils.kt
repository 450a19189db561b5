/*
 * Small helpers shared across screens: logging, a touchscreen check, Play update and rating
 * shortcuts, starting an activity with extras, and a Retrofit call wrapper whose block always runs
 * on the main looper.
 */
package com.evrevo.xtreamplayeranddownloader

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.os.bundleOf
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyUtils {
    companion object {
        /**
         * When set, checkUpdates uses this manager instead of creating one; the tests put a fake
         * here.
         */
        var appUpdateManager: AppUpdateManager? = null

        fun log(message: String) {
            Log.d("XtreamPlayer", message)
        }

        fun isTouchEnabled(context: Context) =
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)

        /**
         * Only UPDATE_AVAILABLE calls onUpdateAvailable; any other state, or a failed lookup,
         * calls nothing, since no failure listener is attached.
         */
        fun Context.checkUpdates(onUpdateAvailable: () -> Unit) {
            (appUpdateManager ?: AppUpdateManagerFactory.create(this)).appUpdateInfo.addOnSuccessListener {
                if (it.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) onUpdateAvailable()
            }
        }

        /**
         * Opens this app's store page through the market scheme; if no app handles it,
         * startActivity throws ActivityNotFoundException.
         */
        fun Context.rateNow() {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        }
    }
}

/**
 * Extras go through bundleOf, so each value must be a type a Bundle can hold or bundleOf throws.
 */
fun Context.startAct(activityClass: Class<*>, vararg extras: Pair<String, Any?>) {
    startActivity(Intent(this, activityClass).putExtras(bundleOf(*extras)))
}

/** Runs the call and hands the block the response, or null and the error, on the main thread. */
fun <T> enqueue(call: Call<T>, block: (Response<T>?, Throwable?) -> Unit) {
    val main = Handler(Looper.getMainLooper())
    call.enqueue(object : Callback<T> {
        // A non-2xx HTTP status still arrives here, so block must check response.isSuccessful
        // itself.
        override fun onResponse(call: Call<T>, response: Response<T>) {
            main.post { block(response, null) }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            main.post { block(null, t) }
        }
    })
}
