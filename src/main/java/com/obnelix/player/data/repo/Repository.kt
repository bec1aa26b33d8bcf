/*
 * Loads and serves playlist content for the active session profile into the shared ContentStore,
 * from either an Xtream-style server API or a plain M3U playlist. The login and load calls first
 * write credentials to SessionStore. Every later lookup reads its cache key, server base and
 * credentials from that session, so a session must be saved before sections are fetched. Each
 * ContentType section comes from memory first, then from the ContentCache, and only then from the
 * network, after which it is cached under the profile key. Stream, episode and EPG helpers build
 * URLs or API calls from the same stored credentials.
 */
package com.obnelix.player.data.repo

import android.util.Base64
import com.obnelix.player.core.App
import com.obnelix.player.core.XtreamLink
import com.obnelix.player.data.api.ApiProvider
import com.obnelix.player.data.model.Cat
import com.obnelix.player.data.model.ContentType
import com.obnelix.player.data.model.Episode
import com.obnelix.player.data.model.Media
import com.obnelix.player.data.model.SportsEvent
import com.obnelix.player.data.model.XtCategory
import com.obnelix.player.data.model.XtInfo
import com.obnelix.player.data.model.XtSeriesInfo
import com.obnelix.player.data.prefs.SessionStore
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CancellationException

class Repository(private val session: SessionStore) {

    private val cache = ContentCache(App.instance)

    private val isM3u get() = session.source == "m3u"
    /**
     * Each access reads the session again, so a changed server applies to the next call. The
     * non-null assertions throw when no server or credentials were saved.
     */
    private val api get() = ApiProvider.xtream(session.server!!)
    private val u get() = session.username!!
    private val p get() = session.password!!
    /**
     * Trailing slashes are removed so the paths built in playUrl and episodeUrl never start with a
     * double slash.
     */
    private val base get() = session.server!!.trimEnd('/')

    /**
     * Credentials are checked with a login call before any state is touched. A missing user info
     * or an inactive account throws and leaves the store and session unchanged. On success the
     * in-memory store is wiped, the session is saved, and the new profile's cache entry is
     * cleared, so later ensureSection calls refetch from the server.
     */
    suspend fun loginXtream(server: String, username: String, password: String) {
        val info = ApiProvider.xtream(server).login(username, password).userInfo
            ?: throw IllegalStateException("Invalid credentials")
        if (!info.isActive) throw IllegalStateException("Subscription is not active")
        ContentStore.clear()
        session.saveXtream(server, username, password, expiry = info.expDate)
        // profileKey runs after saveXtream, so the cleared entry belongs to the newly saved
        // profile.
        cache.clear(profileKey())
    }

    /**
     * Runs the full login and its checks, then saves the session again with the display name.
     */
    suspend fun loginXtream(server: String, username: String, password: String, name: String) {
        loginXtream(server, username, password)
        session.saveXtream(server, username, password, name)
    }

    /**
     * An M3U link whose query carries credentials is treated as an Xtream login and reuses the
     * expiry that login stored. Any other link is downloaded, parsed and loaded into all three
     * sections at once.
     */
    suspend fun loadM3u(url: String, name: String = "") {
        val m3uAccount = XtreamLink.fromM3u(url)
        if (m3uAccount != null) {
            loginXtream(m3uAccount.server, m3uAccount.user, m3uAccount.pass)
            session.saveM3uAsXtream(url, m3uAccount.server, m3uAccount.user, m3uAccount.pass, name, session.expiryDate)
            // Sections are loaded right away because loginXtream has just cleared both the store
            // and this profile's cache.
            ensureSection(ContentType.LIVE)
            ensureSection(ContentType.MOVIE)
            ensureSection(ContentType.SERIES)
            return
        }

        val body = fetchFirstWorkingM3u(url)
        val r = M3uParser.parse(body)
        // The store is cleared only after download and parse succeed, so a failed fetch leaves the
        // previous content in place.
        ContentStore.clear()
        ContentStore.live += r.live; ContentStore.movies += r.movies; ContentStore.series += r.series
        ContentStore.liveCats += r.liveCats; ContentStore.movieCats += r.movieCats; ContentStore.seriesCats += r.seriesCats
        ContentStore.loaded += listOf(ContentType.LIVE, ContentType.MOVIE, ContentType.SERIES)
        // The session is saved before saveAll so the cache is written under the new profile's key.
        session.saveM3u(url, name)
        cache.saveAll(profileKey())
    }

    /**
     * When every section is cached, all are restored from disk. Otherwise content is refetched: a
     * whole playlist for M3U sources that have a URL, or each section from the Xtream API. The
     * session itself is never written here.
     */
    suspend fun loadActiveContentNoSave() {
        val key = profileKey()
        if (cache.hasAll(key)) {
            ContentStore.clear()
            cache.loadAll(key)
            return
        }
        ContentStore.clear()
        // An M3U source without a URL falls through to ensureSection, which loads a section only
        // if it is cached, since isM3u stops the network path.
        if (session.source == "m3u" && !session.m3uUrl.isNullOrBlank()) {
            loadM3uContentOnly(session.m3uUrl!!)
            return
        }
        ensureSection(ContentType.LIVE)
        ensureSection(ContentType.MOVIE)
        ensureSection(ContentType.SERIES)
    }

    /** True when cache already exists for the active profile (no parse needed). */
    fun activeIsCached(): Boolean = cache.hasAll(profileKey())

    /** Force re-download + re-parse, discarding the cache. */
    suspend fun forceReloadActive() {
        // Clearing the cache first makes hasAll false, so the reload always goes to the network.
        cache.clear(profileKey())
        loadActiveContentNoSave()
    }

    private suspend fun loadM3uContentOnly(url: String) {
        val body = fetchFirstWorkingM3u(url)
        val r = M3uParser.parse(body)
        ContentStore.clear()
        ContentStore.live += r.live; ContentStore.movies += r.movies; ContentStore.series += r.series
        ContentStore.liveCats += r.liveCats; ContentStore.movieCats += r.movieCats; ContentStore.seriesCats += r.seriesCats
        ContentStore.loaded += listOf(ContentType.LIVE, ContentType.MOVIE, ContentType.SERIES)
        cache.saveAll(profileKey())
    }

    private fun xtreamFromM3u(url: String): M3uXtreamAccount? {
        val http = url.trim().toHttpUrlOrNull() ?: return null
        val user = http.queryParameter("username") ?: http.queryParameter("user") ?: return null
        val pass = http.queryParameter("password") ?: http.queryParameter("pass") ?: return null
        val server = http.newBuilder().query(null).encodedPath("/").build().toString().trimEnd(*charArrayOf())
        return M3uXtreamAccount(server, user, pass)
    }

    /**
     * Candidate URLs are tried in order, and the first body that passes looksLikePlaylist is
     * returned. HTTP errors, missing bodies, blank or non-playlist text and thrown errors are each
     * recorded before the next candidate is tried. If no candidate works, the first recorded error
     * is added to the exception message.
     */
    private fun fetchFirstWorkingM3u(url: String): String {
        val candidates = m3uCandidates(url)
        val errors = mutableListOf<String>()
        for (candidate in candidates) {
            try {
                val req = Request.Builder()
                    .url(candidate)
                    .header("User-Agent", "IPTVSmartersPlayer/4.0")
                    .header("Accept", "application/x-mpegURL, application/vnd.apple.mpegurl, text/plain, */*")
                    .build()
                // use closes the response on every path, including the early return@use exits.
                ApiProvider.httpClient.newCall(req).execute().use { resp ->
                    if (!resp.isSuccessful) {
                        errors += "${resp.code} for $candidate"
                        return@use
                    }
                    // Read the body in chunks so progress can be reported while downloading.
                    val source = resp.body ?: run { errors += "Empty body for $candidate"; return@use }
                    // OkHttp reports -1 when the server sends no length, and progress is still
                    // emitted with that total.
                    val total = source.contentLength()
                    LoadProgress.emit(0, total)
                    // The buffer is presized to the declared length only when that is between 1
                    // byte and 16,000,000 bytes. Otherwise it starts at 1 shl 20 = 1,048,576 bytes
                    // and grows as needed.
                    val out = ByteArrayOutputStream(if (total in 1..16_000_000) total.toInt() else 1 shl 20)
                    source.byteStream().use { input ->
                        val buf = ByteArray(16 * 1024)
                        var done = 0L
                        while (true) {
                            val n = input.read(buf); if (n < 0) break
                            out.write(buf, 0, n); done += n
                            LoadProgress.emit(done, total)
                        }
                    }
                    val text = String(out.toByteArray(), Charsets.UTF_8)
                    if (text.isBlank()) {
                        errors += "Empty response for $candidate"
                    } else if (looksLikePlaylist(text)) {
                        return text
                    } else {
                        // The first 80 characters of the rejected text become the error entry. The
                        // ifBlank fallback can't trigger because blank text was handled above.
                        errors += text.take(80).ifBlank { "Invalid playlist response" }
                    }
                }
            } catch (e: Throwable) {
                // Any throwable from the request or the read is recorded, and the loop continues
                // with the next candidate.
                errors += e.message ?: "Request failed"
            }
        }
        throw IllegalStateException("Could not load M3U. The server did not return a valid playlist. ${errors.firstOrNull().orEmpty()}")
    }

    /**
     * Builds an ordered list without duplicates: the URL as given, then variants with the type and
     * output query parameters set from every pairing of the two lists. setQueryParameter replaces
     * any existing value, and linkedSetOf drops identical variants while keeping insertion order.
     * Text that doesn't parse as an HTTP URL yields a list holding only itself.
     */
    private fun m3uCandidates(url: String): List<String> {
        val clean = url.trim()
        val http = clean.toHttpUrlOrNull() ?: return listOf(clean)
        val values = linkedSetOf<String>()
        values += clean
        val outputs = listOf("", "", "")
        val types = listOf("m3u_plus", "")
        for (type in types) {
            for (output in outputs) {
                values += http.newBuilder().setQueryParameter("type", type).setQueryParameter("output", output)
                    .build().toString()
            }
        }
        return values.toList()
    }

    private fun looksLikePlaylist(text: String): Boolean {
        // Only the first 2000 characters are inspected, so a large playlist is never scanned in
        // full.
        val head = text.take(2000)
        return head.contains("") || head.contains("#EXTINF") || Regex("https?://").containsMatchIn(head)
    }

    /** Fetch a single section if it is neither loaded nor cached. */
    suspend fun ensureSection(type: ContentType) {
        if (type in ContentStore.loaded && ContentStore.items(type).isNotEmpty()) return
        if (cache.load(profileKey(), type)) return
        if (isM3u) return // M3U profiles load all sections from the playlist at once
        when (type) {
            ContentType.LIVE -> {
                // Categories and items are cleared before refilling so a refetch can't duplicate
                // entries. If an API call throws, the section stays empty and is neither marked
                // loaded nor cached.
                ContentStore.liveCats.clear(); ContentStore.live.clear()
                ContentStore.liveCats += api.liveCategories(u, p).toCats()
                ContentStore.live += api.liveStreams(u, p).map {
                    // A missing stream id becomes an empty string and a missing name becomes a
                    // dash.
                    Media(it.streamId?.toString() ?: "", it.name ?: "-", it.icon, ContentType.LIVE, it.categoryId)
                }
            }
            ContentType.MOVIE -> {
                ContentStore.movieCats.clear(); ContentStore.movies.clear()
                ContentStore.movieCats += api.vodCategories(u, p).toCats()
                ContentStore.movies += api.vodStreams(u, p).map {
                    Media(it.streamId?.toString() ?: "", it.name ?: "-", it.icon, ContentType.MOVIE, it.categoryId,
                        ext = it.ext, rating = it.rating)
                }
            }
            ContentType.SERIES -> {
                ContentStore.seriesCats.clear(); ContentStore.series.clear()
                ContentStore.seriesCats += api.seriesCategories(u, p).toCats()
                ContentStore.series += api.series(u, p).map {
                    Media(it.seriesId?.toString() ?: "", it.name ?: "-", it.cover, ContentType.SERIES, it.categoryId,
                        seriesId = it.seriesId, rating = it.rating)
                }
            }
        }
        // The section is marked loaded and cached only after both of its API calls succeed.
        ContentStore.loaded += type
        cache.save(profileKey(), type)
    }

    /**
     * Joins source, server, username and M3U URL with '|', with nulls as empty parts. For example,
     * source m3u with only a URL U gives "m3u|||U". The password is not part of the key, so
     * changing only the password keeps the same cache.
     */
    private fun profileKey(): String =
        listOf(session.source ?: "", session.server ?: "", session.username ?: "", session.m3uUrl ?: "").joinToString("|")

    /** True when all three sections are cached for the active profile (no parse needed). */
    fun hasCachedAll(): Boolean = cache.hasAll(profileKey())

    /** True when one section is cached for the active profile. */
    fun hasCached(type: ContentType): Boolean = cache.has(profileKey(), type)

    /** Load all cached sections. */
    fun restoreCachedAll(): Boolean = cache.loadAll(profileKey())

    /** True when every section is already present in ContentStore (cache restore or in-memory). */
    fun isLoadedAll(): Boolean = ContentType.values().all { it in ContentStore.loaded }

    /**
     * A null category id becomes an empty string and a null name becomes a dash.
     */
    private fun List<XtCategory>.toCats() = map { Cat(it.id ?: "", it.name ?: "-") }

    /** Xtream stream URL (or the direct URL for M3U items). */
    fun playUrl(m: Media): String {
        m.directUrl?.let { return it }
        return when (m.type) {
            ContentType.LIVE -> "$base/live/$u/$p/${m.id}"
            ContentType.MOVIE -> "$base/movie/$u/$p/${m.id}.${m.ext ?: ""}"
            // directUrl was already null when this branch is reached, so series items resolve to
            // an empty string; episodes use episodeUrl instead.
            ContentType.SERIES -> m.directUrl ?: "" // episodes carry their own url
        }
    }

    /** Fetch episodes for an Xtream series item (throws if network fails). */
    suspend fun episodes(series: Media): List<Episode> {
        // M3U profiles and items without a series id get no episodes, and no request is made.
        if (isM3u || series.seriesId == null) return emptyList()
        val info = api.seriesInfo(u, p, series.seriesId)
        val out = mutableListOf<Episode>()
        // Season keys are sorted numerically, with non-numeric keys counting as 0, and episodes
        // keep the server's order within each season. Entries without an id are skipped. The
        // season falls back to the map key and then 1, and a missing title becomes "Episode N".
        info.episodes?.toSortedMap(compareBy { it.toIntOrNull() ?: 0 })?.forEach { (season, eps) ->
            eps.forEach { e ->
                val id = e.id ?: return@forEach
                out += Episode(
                    id = id,
                    title = e.title ?: "Episode ${e.episodeNum ?: ""}",
                    season = e.season ?: season.toIntOrNull() ?: 1,
                    episodeNum = e.episodeNum ?: 0,
                    ext = e.ext,
                    image = e.info?.movieImage ?: e.info?.coverBig
                )
            }
        }
        return out
    }

    /**
     * Builds the Xtream series stream path: episode 7 with ext mkv gives base/series/u/p/7.mkv.
     */
    fun episodeUrl(e: Episode) = "$base/series/$u/$p/${e.id}.${e.ext ?: ""}"

    /** Detailed VOD metadata — Xtream only. */
    suspend fun movieInfo(movie: Media): XtInfo? {
        if (isM3u || movie.directUrl != null) return null
        // Network or parse failures return null, just as M3U items do, unlike episodes, which lets
        // failures propagate.
        return runCatching { api.vodInfo(u, p, movie.id).info }.getOrNull()
    }

    /** Detailed series metadata — Xtream only. */
    suspend fun seriesInfo(series: Media): XtSeriesInfo? {
        if (isM3u || series.seriesId == null) return null
        return runCatching { api.seriesInfo(u, p, series.seriesId).info }.getOrNull()
    }

    /** beIN SPORTS channels with their upcoming EPG entries. */
    suspend fun beInSportsEvents(limit: Int = 12): List<SportsEvent> {
        // Selects up to limit live channels whose lowercased name plus category id matches the
        // keyword filter. Under Xtream, each channel's next three EPG listings become events, and
        // a channel whose EPG call fails is skipped.
        ensureSection(ContentType.LIVE)
        val channels = ContentStore.live.filter { ch ->
            val key = (ch.name + " " + (ch.categoryId ?: "")).lowercase()
            (key.contains("bein") || key.contains("")) && key.contains("sport")
        }.take(limit)
        // M3U profiles have no EPG API, so each matched channel becomes a "Live now" entry.
        if (isM3u) return channels.map { SportsEvent(it.name, "Live now", it) }
        val events = mutableListOf<SportsEvent>()
        for (channel in channels) {
            runCatching {
                api.shortEpg(u, p, channel.id, 3).listings.orEmpty().forEach { epg ->
                    val title = decodeMaybeBase64(epg.title).ifBlank { channel.name }
                    // The start time prefers the Unix timestamp. Otherwise it takes the last eight
                    // characters of the start string cut to five, so a value ending in "20:30:00"
                    // gives "20:30".
                    val starts = epg.startTimestamp?.toLongOrNull()?.let { ts -> formatTime(ts) }
                        ?: epg.start?.takeLast(8)?.take(5)
                        ?: "Upcoming"
                    events += SportsEvent(title, starts, channel)
                }
            }.onFailure { if (it is CancellationException) throw it }
        }
        // take(limit) caps the total because each channel can add several listings. With no events
        // at all, the channels themselves are returned as tap-to-watch entries.
        return events.take(limit).ifEmpty { channels.map { SportsEvent(it.name, "Tap to watch live", it) } }
    }

    /**
     * Returns up to [limit] EPG lines formatted as "start ~ end   title" for a
     * live channel. Returns an empty list when EPG isn't available.
     */
    suspend fun shortEpgLines(channel: Media, limit: Int = 4): List<String> {
        if (isM3u || channel.type != ContentType.LIVE || channel.id.isBlank()) return emptyList()
        return runCatching {
            // Listings with blank titles are dropped, and the line shape depends on which times
            // are known. For example, start 7:00 pm, end 8:00 pm and title News give "7:00 pm ~
            // 8:00 pm   News". Any failure yields an empty list.
            api.shortEpg(u, p, channel.id, limit).listings.orEmpty().mapNotNull { epg ->
                val title = decodeMaybeBase64(epg.title)
                if (title.isBlank()) return@mapNotNull null
                val start = epg.startTimestamp?.toLongOrNull()?.let { formatTime12(it) }
                    ?: epg.start?.takeLast(8)?.take(5) ?: ""
                val end = epg.stopTimestamp?.toLongOrNull()?.let { formatTime12(it) }
                    ?: epg.end?.takeLast(8)?.take(5) ?: ""
                if (start.isNotBlank() && end.isNotBlank()) {
                    "$start ~ $end   $title"
                } else if (start.isNotBlank()) {
                    "$start   $title"
                } else {
                    title
                }
            }
        }.getOrDefault(emptyList())
    }

    /**
     * Decoding the value as Base64 is attempted first. A blank decoded result or a decode
     * exception falls back to the raw value.
     */
    private fun decodeMaybeBase64(value: String?): String {
        if (value.isNullOrBlank()) return ""
        return runCatching {
            Base64.decode(value, Base64.DEFAULT).toString(Charsets.UTF_8).trim().ifBlank { value }
        }.getOrDefault(value)
    }

    /**
     * Timestamps are in seconds, so they are multiplied by 1000 for Date. The 24-hour result uses
     * the default time zone and locale.
     */
    private fun formatTime(timestampSeconds: Long): String =
        SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(timestampSeconds * 1000))

    /** Formats with [Locale.US] and lowercases the result. */
    private fun formatTime12(timestampSeconds: Long): String =
        SimpleDateFormat("h:mm a", Locale.US)
            .format(Date(timestampSeconds * 1000))
            .lowercase(Locale.US)

    /**
     * Holds the server, user and password that xtreamFromM3u takes from an M3U link's query.
     */
    private data class M3uXtreamAccount(
        val server: String,
        val user: String,
        val pass: String
    )
}
