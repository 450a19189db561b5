/*
 * Sets up process-wide state at launch: a PrefsX for settings and a LiveData that follows the
 * default network. The companion fields are shared by all screens, and MyPlaylistsActivity stores
 * the chosen playlist here.
 */
package com.evrevo.xtreamplayeranddownloader

import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.MutableLiveData
import com.evrevo.xtreamplayeranddownloader.database.Playlist

class App : Application() {
    companion object {
        var playlist: Playlist? = null
        var prefsX: PrefsX? = null
        var land = false
        var hasInternet: MutableLiveData<Boolean>? = null
    }

    override fun onCreate() {
        super.onCreate()
        prefsX = PrefsX(this)
        // Created before the callback is registered, because both callbacks dereference it with
        // !!; they use postValue, which may be called off the main thread.
        hasInternet = MutableLiveData()
        getSystemService(ConnectivityManager::class.java).registerDefaultNetworkCallback(
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) = hasInternet!!.postValue(true)
                override fun onLost(network: Network) = hasInternet!!.postValue(false)
            })
    }
}
