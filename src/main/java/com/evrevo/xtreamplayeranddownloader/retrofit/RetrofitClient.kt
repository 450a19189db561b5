/*
 * Builds the single Api the app uses; every call passes a full URL through @Url, so the base URL
 * only satisfies Retrofit's builder.
 */
package com.evrevo.xtreamplayeranddownloader.retrofit

import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET
import retrofit2.http.Url

data class AvailableVersion(
    val current_version: Int,
    val make_smaller_versions_obsolete: Int,
    val user_paid_state: Int,
    val force_user: Int,
    val obsolete_reason: String,
    val action_url: String,
)

interface Api {
    @GET
    fun getAvailableVersion(@Url url: String): Call<AvailableVersion>

    @GET
    fun getString(@Url url: String): Call<String>
}

object RetrofitClient {
    var client = OkHttpClient()
        set(value) {
            // Setting a new client rebuilds api; this is how the tests route calls to a mock
            // server.
            field = value
            api = create(value)
        }

    /**
     * Declared after client so that its initializer sees a built client.
     */
    var api: Api = create(client)
        private set

    /**
     * Scalars comes first so Call<String> gets the raw body; other types fall through to Gson.
     */
    private fun create(client: OkHttpClient) = Retrofit.Builder().baseUrl("http://demoapp.example/").client(client)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build().create(Api::class.java)
}
