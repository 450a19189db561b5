/*
 * Supplies the shared base for the app's screens: locale, theme, system bars, the current playlist
 * and preferences, a network watcher, remote version checks and activation checks. The playlist
 * and preferences are loaded lazily and cached on App, so every screen after the first reuses the
 * same objects. onCreate registers a refresh receiver and a connectivity observer; onDestroy
 * unregisters the receiver. Subclasses hook in through refresh, onInsets, onCheckedActivation and
 * batteryRun, and the lifecycle flags gate dialogs that arrive from asynchronous callbacks.
 */
package com.evrevo.xtreamplayeranddownloader

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.evrevo.xtreamplayeranddownloader.MyUtils.Companion.checkUpdates
import com.evrevo.xtreamplayeranddownloader.MyUtils.Companion.isTouchEnabled
import com.evrevo.xtreamplayeranddownloader.MyUtils.Companion.log
import com.evrevo.xtreamplayeranddownloader.MyUtils.Companion.rateNow
import com.evrevo.xtreamplayeranddownloader.database.Category
import com.evrevo.xtreamplayeranddownloader.database.DatabaseDAO
import com.evrevo.xtreamplayeranddownloader.database.DatabaseHelper
import com.evrevo.xtreamplayeranddownloader.database.LocalDb
import com.evrevo.xtreamplayeranddownloader.database.Playlist
import com.evrevo.xtreamplayeranddownloader.retrofit.RetrofitClient
import com.evrevo.xtreamplayeranddownloader.settings.LocaleHelper
import com.evrevo.xtreamplayeranddownloader.start.MyPlaylistsActivity
import java.io.File
import kotlinx.coroutines.Job

open class BaseActivity : AppCompatActivity(){
    open var bm: BatteryManager? = null
    open var tvBattery: TextView? = null
    var wasOfflineOnce: Boolean = false
    open var refreshReceiver: BroadcastReceiver? = null
    open val offlineSheet = OfflineSheet()
    var movieSubsLang1Folder : File? = null
    var movieSubsLang2Folder : File? = null
    /**
     * Prefers the playlist cached on App. Otherwise it reads the current one from the database and
     * caches it. If none is stored, it opens MyPlaylistsActivity and returns an empty Playlist
     * with id -1, so this property never yields null.
     */
    open val playlist by lazy {
        App.playlist?:run{
            log("Retriving playlist from DATABASE")
            var p = DatabaseHelper(this).retrieveCurrentPlaylist()
            if(p!=null) {
                log("Retrieved playlist from DATABASE")
                App.playlist = p
            }else{
                log("Retrieved playlist from DATABASE is null")
                startAct(MyPlaylistsActivity::class.java)
            }
            App.playlist ?: Playlist(-1,"","","","","",0,true)
        }
    }
    /**
     * The first screen to touch this creates PrefsX and stores it on App, so later screens get the
     * same instance.
     */
    open val prefsX by lazy {
        App.prefsX ?: PrefsX(this).also { App.prefsX = it }
    }

    open lateinit var dao : DatabaseDAO
    open lateinit var handler: Handler
    /**
     * True only between onResume and onPause, so callbacks that arrive in the background can skip
     * showing dialogs.
     */
    var isMyActivityRunning = false //IN MY APPLICATION
    var isPaused = false
    var isStopped = false
    var filterJob: Job? = null

    open lateinit var category: Category
    open lateinit var id : String
    open lateinit var controllerHandler: Handler

    open lateinit var batteryHandler: Handler

    /**
     * Wraps the base context so the locale chosen through LocaleHelper applies before any
     * resources are read.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    @Suppress("DEPRECATION")
    private fun adjustNavigationBarTransparency(newConfig: Configuration?) {
        if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            App.land = true
            hideSystemUI()
        }else if (newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT) {
            App.land = false
        }
    }
    open fun hideSystemUI() {
        // Sets the translucent status flag before hiding both bars, so layouts draw under the
        // status bar area.
        drawStatus()
        window.decorView.apply {
            systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }
    open fun showSystemUI() {
        window.decorView.apply {
            systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }
    fun isLand() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    fun drawStatus() {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    fun dontDrawStatus() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    /**
     * Only this View overload installs the insets listener; a call to the layout-id overload does
     * not go through here.
     */
    override fun setContentView(view: View?) {
        super.setContentView(view)
        if (view != null) {
            ViewCompat.setOnApplyWindowInsetsListener(view) { root, windowInset ->
                onInsets(root,windowInset)
            }
        }
    }

    /**
     * The default returns CONSUMED, so child views receive no insets unless a subclass overrides
     * this.
     */
    open fun onInsets(root: View,windowInset: WindowInsetsCompat): WindowInsetsCompat{ return WindowInsetsCompat.CONSUMED }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Theme numbers 1 to 7 map to their own styles, and any other value, such as 0, falls
            // back to Theme1.
            when (prefsX.appTheme) {
                1 -> {
                    setTheme(R.style.Theme1)
                }
                2 -> {
                    setTheme(R.style.Theme2)
                }
                3 -> {
                    setTheme(R.style.Theme3)
                }
                4 -> {
                    setTheme(R.style.Theme4)
                }
                5 -> {
                    setTheme(R.style.Theme5)
                }
                6 -> {
                    setTheme(R.style.Theme6)
                }
                7 -> {
                    setTheme(R.style.Theme7)
                }
                else -> {
                    setTheme(R.style.Theme1)
                }
            }
        } catch (e: Exception){
        }

        adjustNavigationBarTransparency(resources.configuration)

        movieSubsLang1Folder = getExternalFilesDir("movies_subs_lang1")
        movieSubsLang2Folder = getExternalFilesDir("movies_subs_lang2")
        handler = Handler(mainLooper)
        dao = LocalDb.dao(this)

        // The receiver object is created only when none exists. onDestroy sets it to null, so a
        // recreated instance builds and registers a fresh one.
        if (refreshReceiver == null) {
            refreshReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // A matching broadcast rebuilds the activity, which reapplies theme and locale
                    // settings changed elsewhere.
                    if (intent?.action == "com.evrevo.xtreamplayeranddownloader.refresh") {
                        try { recreate()} catch (e: Throwable) { }
                    }
                }
            }
        }
        val filter = IntentFilter("com.evrevo.xtreamplayeranddownloader.refresh")
        // From API 33, registering as not exported means broadcasts from other apps are not
        // delivered to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(refreshReceiver, filter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(refreshReceiver, filter)
        }

        // The observer is bound to this lifecycle. wasOfflineOnce makes networkReconnected run
        // only after a real drop: an emission of true on startup does nothing, while false
        // followed by true shows the sheet, dismisses it, then refreshes.
        App.hasInternet?.observe(this) { connected ->
            if (connected) {
                if(offlineSheet.isAdded) offlineSheet.dismiss()
                if(wasOfflineOnce) networkReconnected()
                wasOfflineOnce = false
            } else{
                wasOfflineOnce = true
                if(!offlineSheet.isAdded) offlineSheet.justShow(this)
            }
        }
    }
    open fun networkReconnected(){
        log("networkReconnected()")
        refresh()
    }
    open fun refresh(){

    }

    /**
     * Applies only to Play Store installs. The check runs at most once every 1296000000 ms (15
     * days). The timestamp is saved before the request, so a failed request still waits the full
     * interval.
     */
    fun checkForVersionControl(){
        if(!prefsX.isInstalledFromPlaystore) return
        val last = prefsX.lastCheckForVersionControl
        val current = System.currentTimeMillis()
        val diff = current-last
        if( diff >= 1296000000L) {
            prefsX.lastCheckForVersionControl = current
            log("Checking for checkForVersionControl...")
            log("http://demoapp.example/api/get-available-version.php?type=android")
            enqueue(
                RetrofitClient.api.getAvailableVersion("http://demoapp.example/api/get-available-version.php?type=android")
            ) { response, e ->
                if(response?.isSuccessful == true && response.body()!=null) {
                    val r = response.body()!!
                    log("response successful.. getAvailableVersion")
                    log(r.toString())
                    // The version is marked obsolete by paid state: 0 applies to every user, -1
                    // only to users with neither premium flag, and 1 only to users with either
                    // flag. Nothing here ever resets isVersionMadeObsolete to false.
                    if(r.current_version > 1 && r.make_smaller_versions_obsolete==1){
                        if(r.user_paid_state == 0){
                            prefsX.isVersionMadeObsolete = true
                            prefsX.versionObsoleteReason = r.obsolete_reason
                            prefsX.versionObsoleteAction = r.action_url
                        }

                        if(r.user_paid_state == -1
                            && !prefsX.isPremiumUser
                            && !prefsX.isLifetimePremiumUser){
                            prefsX.isVersionMadeObsolete = true
                            prefsX.versionObsoleteReason = r.obsolete_reason
                            prefsX.versionObsoleteAction = r.action_url
                        }

                        if(r.user_paid_state == 1
                            && (
                                    prefsX.isPremiumUser ||
                                            prefsX.isLifetimePremiumUser
                                    )){
                            prefsX.isVersionMadeObsolete = true
                            prefsX.versionObsoleteReason = r.obsolete_reason
                            prefsX.versionObsoleteAction = r.action_url
                        }
                    }
                }else{
                    log(e.toString())
                }
            }
        }

    }
    /**
     * For Play Store installs, the check is limited to once per 86400000 ms (24 hours) and uses
     * checkUpdates. Other installs query the server on every call, with no throttle.
     */
    fun checkForUpdates(){
        if(prefsX.isInstalledFromPlaystore){
            val last = prefsX.lastUpdateDialogShown
            val current = System.currentTimeMillis()
            val diff = current-last
            if(diff<86400000L) return
                log("Checking for updates....")
                prefsX.lastUpdateDialogShown = current
                   checkUpdates {
                       // The callback can arrive after the user has left, so the dialog appears
                       // only while this activity is resumed and alive.
                       if (!isFinishing && !isDestroyed && isMyActivityRunning) {
                           AlertDialog.Builder(this)
                               .setCancelable(false)
                               .setTitle(getString(R.string.please_update))
                               .setMessage(getString(R.string.msg_update_available))
                               .setNegativeButton(getString(R.string.later)) { dialog, _ -> dialog.dismiss() }
                               .setPositiveButton(getString(R.string.ok)) { _, _ -> rateNow() }
                               .create().show()
                       }
                   }



        }else{
            log("Checking for updates (custom)....")
            log("http://demoapp.example/api/get-available-version.php?type=amazon")
            enqueue(
                RetrofitClient.api.getAvailableVersion("http://demoapp.example/api/get-available-version.php?type=amazon")
            ) { response, e ->
                if(response?.isSuccessful == true && response.body()!=null) {
                    log("response successful..")
                    val r = response.body()!!
                    if(r.current_version>1) {
                        // With force_user 0 the dialog can be dismissed and gets a Later button.
                        // Any other value leaves OK as the only way out, and OK then opens a
                        // second, cancelable notice.
                        if (!isFinishing && !isDestroyed) AlertDialog.Builder(this)
                            .setCancelable(r.force_user == 0)
                            .setTitle(getString(R.string.please_update))
                            .setMessage(getString(R.string.msg_update_available))
                            .apply {
                                if (r.force_user == 0)
                                    setNegativeButton(getString(R.string.later)) { dialog, _ -> dialog.dismiss() }
                            }
                            .setPositiveButton(getString(R.string.ok)) { _, _ ->
                                AlertDialog.Builder(this)
                                    .setCancelable(true)
                                    .setMessage("Visit\n\ndemoapp.example\n\nfor details")
                                    .create().show()
                            }
                            .create().show()
                    }else{
                        log("updates not avaialable")
                    }
                }else{
                    log("response NOT successful.." +response)
                }
            }
        }
    }

    override fun onDestroy() {
        unregisterReceiver(refreshReceiver)
        refreshReceiver = null
        super.onDestroy()
    }

    /**
     * Returns true only when a non-null fragment was committed into the container, replacing what
     * was there. A null fragment changes nothing and returns false.
     */
    fun loadFragment(container: Int,fragment: Fragment?): Boolean {
        fragment?.let {
            supportFragmentManager.beginTransaction()
                .replace(container, it)
                .commit()
            return true
        }
        return false
    }

    fun checkLifetimeActivation(){
        log("checkLifetimeActivation")
        }

    fun checkActivation(){
        log("checkActivation")
            // Applies only to installs not from the Play Store. The server's numeric reply sets
            // the premium flags, and onCheckedActivation runs only after a successful reply.
            if (!prefsX.isInstalledFromPlaystore) {
                val url = "http://demoapp.example/api/get-device-id-status.php?device_id=" + prefsX.myDeviceID
                log(url)
                enqueue(
                    RetrofitClient.api.getString(url)
                ) { response, e ->
                    if (response?.isSuccessful == true && response.body() != null) {
                        log("body = " + response.body().toString())
                        // 1 sets isPremiumUser and 2 sets isLifetimePremiumUser, each leaving the
                        // other flag as it was. Any other number clears both.
                        when (response.body()!!.toInt()) {
                            1 -> {
                                log("isPremiumUser = true")
                                prefsX.isPremiumUser = true
                            }

                            2 -> {
                                log("isLifetimePremiumUser = true")
                                prefsX.isLifetimePremiumUser = true
                            }

                            else -> {
                                log(" isPremiumUser = false  AND    isLifetimePremiumUser = false " +
                                        "isOnTrial = true")
                                prefsX.isLifetimePremiumUser = false
                                prefsX.isPremiumUser = false
                            }
                        }
                        onCheckedActivation()

                    } else {
                        log("errrr in Demo App " + e)
                    }

                }

            }
    }
    /**
     * Empty hook that subclasses override to react once the premium flags have been updated.
     */
    open fun onCheckedActivation(){

    }
    override fun onResume() {
        super.onResume()
        isMyActivityRunning = true
        isPaused=false
        // Resuming clears both flags, so isStopped is true only while the activity is in the
        // stopped state.
        isStopped=false
    }

    override fun onPause() {
        super.onPause()
        isMyActivityRunning = false
        isPaused=true
    }

    override fun onStop() {
        super.onStop()
        isMyActivityRunning = false
        isStopped=true
    }

    // Updates the battery level label every 10 seconds while touch input is available
    open val batteryRun = object : Runnable {
        override fun run() {
            // The chain stops when touch input is missing, which also hides the label, or when bm
            // is null.
            if(isTouchEnabled(this@BaseActivity)) {
                val batteryManager = bm
                if (batteryManager != null) {
                    val level: Int = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
                    try{
                        tvBattery?.text = "$level%"
                        // Clearing every pending message on batteryHandler before reposting keeps
                        // only one update chain alive, even if run is called again by hand.
                        batteryHandler.removeCallbacksAndMessages(null)
                        batteryHandler.postDelayed(this, 10000)
                    }catch (e : Throwable){}
                }
            }else{
                tvBattery?.visibility=View.GONE
            }
        }
    }

}
