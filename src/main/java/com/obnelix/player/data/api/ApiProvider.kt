/*
 * Declares the Xtream Codes player_api.php endpoints as suspend Retrofit calls and hands out one
 * client per server. xtream normalises the server text, then returns a cached XtreamApi for it. On
 * first use it builds that client over the shared OkHttpClient, with Gson converting the JSON
 * replies.
 */
package com.obnelix.player.data.api

import com.obnelix.player.data.model.EpgResponse
import com.obnelix.player.data.model.SeriesInfoResponse
import com.obnelix.player.data.model.XtCategory
import com.obnelix.player.data.model.XtInfoResponse
import com.obnelix.player.data.model.XtLoginResponse
import com.obnelix.player.data.model.XtSeries
import com.obnelix.player.data.model.XtVod
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/** Xtream Codes player_api.php calls. */
interface XtreamApi {
    /**
     * The only call without an action. Credentials travel as query parameters on every call, so
     * they appear in each request URL.
     */
    @GET("player_api.php")
    suspend fun login(@Query("username") user: String, @Query("password") pass: String): XtLoginResponse

    @GET("player_api.php?action=get_live_categories")
    suspend fun liveCategories(@Query("username") user: String, @Query("password") pass: String): List<XtCategory>

    @GET("player_api.php?action=get_live_streams")
    suspend fun liveStreams(@Query("username") user: String, @Query("password") pass: String): List<XtVod>

    @GET("player_api.php?action=get_vod_categories")
    suspend fun vodCategories(@Query("username") user: String, @Query("password") pass: String): List<XtCategory>

    @GET("player_api.php?action=get_vod_streams")
    suspend fun vodStreams(@Query("username") user: String, @Query("password") pass: String): List<XtVod>

    @GET("player_api.php?action=get_series_categories")
    suspend fun seriesCategories(@Query("username") user: String, @Query("password") pass: String): List<XtCategory>

    @GET("player_api.php?action=get_series")
    suspend fun series(@Query("username") user: String, @Query("password") pass: String): List<XtSeries>

    @GET("player_api.php?action=get_series_info")
    suspend fun seriesInfo(
        @Query("username") user: String, @Query("password") pass: String, @Query("series_id") seriesId: Int,
    ): SeriesInfoResponse

    @GET("player_api.php?action=get_vod_info")
    suspend fun vodInfo(
        @Query("username") user: String, @Query("password") pass: String, @Query("vod_id") vodId: String,
    ): XtInfoResponse

    @GET("player_api.php?action=get_short_epg")
    suspend fun shortEpg(
        @Query("username") user: String, @Query("password") pass: String,
        @Query("stream_id") streamId: String, @Query("limit") limit: Int,
    ): EpgResponse
}

object ApiProvider {
    /**
     * One client, with 20 s to connect and 60 s per read, serves every server's Retrofit instance,
     * so they all share its connection pool.
     */
    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    private val apis = ConcurrentHashMap<String, XtreamApi>()

    /** The Xtream API of [server] (scheme, host and port; a trailing slash is optional). */
    fun xtream(server: String): XtreamApi = server.trim().trimEnd('/').let { base ->
        apis.getOrPut(base) {
            // Retrofit needs a base URL ending in a slash, so exactly one is added back.
            // Concurrent first calls may each build an instance, but getOrPut on the concurrent
            // map keeps the first one stored.
            Retrofit.Builder()
                .baseUrl("$base/")
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(XtreamApi::class.java)
        }
    }
}
