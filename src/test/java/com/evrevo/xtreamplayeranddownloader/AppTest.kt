/*
 * Shared Robolectric setup for the app's tests. Each test gets a new MockWebServer whose replies
 * come from answers, keyed by the last path segment of the request. The OkHttp client is swapped
 * so every call is rewritten to that server and runs synchronously. Helpers launch screens, idle
 * the main looper and seed the database.
 */
package com.evrevo.xtreamplayeranddownloader

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.evrevo.xtreamplayeranddownloader.database.DatabaseHelper
import com.evrevo.xtreamplayeranddownloader.retrofit.RetrofitClient
import com.evrevo.xtreamplayeranddownloader.settings.PlayersSelectionActivity
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.common.util.concurrent.MoreExecutors
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Base of the tests: the app's web API answers from a MockWebServer on this machine, by file name. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication() as App
    val prefs get() = App.prefsX!!
    val server = MockWebServer()
    val answers = mutableMapOf<String, String>()
    val updates by lazy { FakeAppUpdateManager(app) }

    @Before
    fun startServer() {
        // App.playlist is static, so each test resets it instead of inheriting one from an earlier
        // test.
        App.playlist = null
        // checkUpdates picks up this fake instead of creating a real manager.
        MyUtils.appUpdateManager = updates
        server.setDispatcher(object : okhttp3.mockwebserver.Dispatcher() {
            // A request ending in get-available-version.php gets
            // answers["get-available-version.php"] as its body; a name with no entry gets HTTP
            // 500.
            override fun dispatch(request: RecordedRequest) = answers[request.requestUrl.pathSegments().last()]
                ?.let { MockResponse().setBody(it) } ?: MockResponse().setResponseCode(500)
        })
        // Calls run on the calling thread: a test only idles the main looper for the answer.
        RetrofitClient.client = OkHttpClient.Builder().dispatcher(Dispatcher(MoreExecutors.newDirectExecutorService()))
            .addInterceptor {
                // Only the host and port change, so the path and query reach the mock exactly as
                // the app built them.
                val url = it.request().url().newBuilder().host(server.hostName).port(server.port).build()
                it.proceed(it.request().newBuilder().url(url).build())
            }.build()
    }

    @After
    fun stopServer() = server.shutdown()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() runs create, start and resume; the idle afterwards delivers the callbacks that
     * enqueue posted to the main looper.
     */
    inline fun <reified A : Activity> launch(intent: Intent? = null): A =
        Robolectric.buildActivity(A::class.java, intent).setup().get().also { idle() }

    fun screen() = launch<PlayersSelectionActivity>()

    /**
     * Throws if the row at that position is not laid out.
     */
    fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView

    fun sql(vararg statements: String) = statements.forEach { DatabaseHelper(app).writableDatabase.execSQL(it) }
}
