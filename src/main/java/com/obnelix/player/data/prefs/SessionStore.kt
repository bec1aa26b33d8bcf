/*
 * Keeps the player's active session, a cached license, the dismissed update code and a list of
 * saved playlist profiles in one private SharedPreferences file. Every setter writes with apply(),
 * so writes are asynchronous. The active session is a flat set of keys, while profiles are a
 * Gson-encoded JSON list under "profiles". The save methods set the session keys first and then
 * move the matching profile to the front of that list. offlineEval reads back what saveLicense
 * stored and turns it into a status and a day count, using the stored max_seen_at so its clock
 * never runs behind the last time seen.
 */
package com.obnelix.player.data.prefs

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class SessionStore(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
    private val gson = Gson()

    var source: String?
        get() = prefs.getString("source", null)
        set(v) = prefs.edit().putString("source", v).apply()
    var server: String?
        get() = prefs.getString("server", null)
        set(v) = prefs.edit().putString("server", v).apply()
    var username: String?
        get() = prefs.getString("username", null)
        set(v) = prefs.edit().putString("username", v).apply()
    var password: String?
        get() = prefs.getString("password", null)
        set(v) = prefs.edit().putString("password", v).apply()
    var m3uUrl: String?
        get() = prefs.getString("m3u", null)
        set(v) = prefs.edit().putString("m3u", v).apply()
    var expiryDate: String?
        get() = prefs.getString("expiry_date", null)
        set(v) = prefs.edit().putString("expiry_date", v).apply()

    /**
     * True exactly when the "source" key holds a value; clear() and only clear() removes it here.
     */
    val isLoggedIn: Boolean get() = source != null

    var lastSyncAt: Long
        get() = prefs.getLong("last_sync_at", 0L)
        set(v) = prefs.edit().putLong("last_sync_at", v).apply()

    // ---- License cache (offline grace) ----------------------
    var licCheckedAt: Long
        get() = prefs.getLong("lic_at", 0L)
        set(v) = prefs.edit().putLong("lic_at", v).apply()
    // Persist the explicit trial-end date so the trial can be evaluated locally without a network check
    fun saveLicense(status: String, days: Int, expire: String?, manage: String, playlistsJson: String, at: Long, trialEnds: String? = null) {
        // Record the latest "seen" time so the anti-rollback clock baseline is monotonic
        val maxSeen = maxOf(prefs.getLong("max_seen_at", 0L), maxOf(at, System.currentTimeMillis()))
        // All license fields go into one editor so they commit together; a null expire or
        // trialEnds removes that key instead of storing text.
        prefs.edit().putString("lic_status", status).putInt("lic_days", days)
            .putString("lic_expire", expire).putString("lic_manage", manage)
            .putString("lic_playlists", playlistsJson).putLong("lic_at", at)
            .putString("lic_trial_ends", trialEnds)
            .putLong("max_seen_at", maxSeen)
            .apply()
    }
    fun licStatus(): String? = prefs.getString("lic_status", null)
    fun licDays(): Int = prefs.getInt("lic_days", 0)
    fun licExpire(): String? = prefs.getString("lic_expire", null)
    fun licManage(): String = prefs.getString("lic_manage", "") ?: ""
    /**
     * Falls back to an empty JSON array when nothing was saved, so callers can parse the result
     * directly.
     */
    fun licPlaylistsJson(): String = prefs.getString("lic_playlists", "[]") ?: "[]"
    fun licTrialEnds(): String? = prefs.getString("lic_trial_ends", null)

    // Update-prompt state
    fun dismissedUpdateCode(): Int = prefs.getInt("upd_dismissed", 0)
    fun setDismissedUpdateCode(code: Int) {
        prefs.edit().putInt("upd_dismissed", code).apply()
    }

    /**
     * Offline fallback: evaluates the cached license without any network
     * access. Returns (status, daysLeft).
     */
    fun offlineEval(): Pair<String, Int> {
        // With no cached status the result is "none"; "disabled" returns before any date is
        // parsed.
        val cached = licStatus() ?: return "none" to 0
        if (cached == "disabled") return "disabled" to 0
        // Anti-rollback clock baseline: effective "now" never goes below the latest time already seen
        val maxSeen = prefs.getLong("max_seen_at", 0L)
        // If the device clock is set back below the stored max_seen_at, that stored value is used
        // as now.
        val effNow = maxOf(System.currentTimeMillis(), maxSeen)
        val msDay = 86_400_000L
        return when (cached) {
            "active" -> {
                val t = parseDate(licExpire()) ?: return "expired" to 0
                // Days round up: a remaining 1.5 days is (129,600,000 + 86,399,999) / 86,400,000 =
                // 2.
                if (t > effNow) "active" to ((t - effNow + msDay - 1) / msDay).toInt()
                else "expired" to 0
            }
            "trial" -> {
                val t = parseDate(licTrialEnds()) ?: return "expired" to 0
                // A trial keeps its own status and reports at least one day; any other cached
                // status falls through to "expired".
                if (t > effNow) "trial" to ((t - effNow + msDay - 1) / msDay).toInt().coerceAtLeast(1)
                else "expired" to 0
            }
            else -> "expired" to 0
        }
    }

    private fun parseDate(s: String?): Long? {
        // The literal text "null" counts as missing, like null or blank.
        if (s.isNullOrBlank() || s == "null") return null
        // Tries a full UTC timestamp first, then a date-only UTC form; any parse failure is
        // swallowed, so an unreadable value gives null and offlineEval reports "expired".
        for (f in arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")) {
            try {
                return SimpleDateFormat(f, Locale.US)
                    .apply { timeZone = TimeZone.getTimeZone("UTC") }
                    .parse(s)?.time
            } catch (e: Throwable) {}
        }
        return null
    }

    /**
     * Trims every field, clears the M3U URL, and uses the trimmed user as the profile name when
     * the name is blank.
     */
    fun saveXtream(server: String, user: String, pass: String, name: String = user.trim()) {
        source = "xtream"; this.server = server.trim(); username = user.trim(); password = pass.trim(); m3uUrl = null
        saveProfile(PlaylistProfile("xtream", name.ifBlank { user.trim() }, server.trim(), user.trim(), pass.trim(), null))
    }
    /**
     * Runs the base overload, which leaves expiry_date as it was, and then sets it.
     */
    fun saveXtream(server: String, user: String, pass: String, name: String = user.trim(), expiry: String?) {
        saveXtream(server, user, pass, name); expiryDate = expiry
    }
    /**
     * Clears the Xtream keys and the expiry; the default name is the URL's host.
     */
    fun saveM3u(url: String, name: String = playlistName(url)) {
        source = "m3u"; server = null; username = null; password = null; m3uUrl = url.trim(); expiryDate = null
        saveProfile(PlaylistProfile("m3u", name.ifBlank { playlistName(url) }, null, null, null, url.trim()))
    }
    /**
     * Makes an Xtream session that also keeps the M3U URL, and the saved profile carries both.
     */
    fun saveM3uAsXtream(url: String, server: String, user: String, pass: String, name: String = playlistName(url), expiry: String? = null) {
        source = "xtream"; this.server = server.trim(); username = user.trim(); password = pass.trim(); m3uUrl = url.trim(); expiryDate = expiry
        saveProfile(PlaylistProfile("xtream", name.ifBlank { playlistName(url) }, server.trim(), user.trim(), pass.trim(), url.trim()))
    }

    fun profiles(): List<PlaylistProfile> {
        val j = prefs.getString("profiles", "[]")
        val type = object : TypeToken<List<PlaylistProfile>>() {}.type
        // Missing or malformed JSON yields an empty list instead of throwing.
        return runCatching { gson.fromJson<List<PlaylistProfile>>(j, type) }.getOrNull() ?: emptyList()
    }
    /** True if this profile is already saved (same source + server/user or M3U URL). */
    fun hasProfile(pr: PlaylistProfile): Boolean =
        profiles().any { it.source == pr.source && ((pr.m3uUrl != null && it.m3uUrl == pr.m3uUrl) || (pr.server != null && it.server == pr.server && it.username == pr.username)) }

    /** Adds a remote profile WITHOUT activating it; returns false if it already exists or 8 are stored. */
    fun addRemoteProfile(pr: PlaylistProfile): Boolean {
        if (hasProfile(pr)) return false
        // The new profile is appended last, so when eight are already stored take(8) drops it and
        // the size check returns false.
        val list = profiles().toMutableList(); list.add(pr)
        prefs.edit().putString("profiles", gson.toJson(list.take(8))).apply()
        return list.size <= 8
    }
    /**
     * Activates the first saved profile only when no session source is set.
     */
    fun activateFirstIfNone() { if (source == null) profiles().firstOrNull()?.let { activate(it) } }
    /** Replaces the saved set; clears the session if the active profile is no longer in it. */
    fun replaceProfiles(list: List<PlaylistProfile>) {
        // Keeps up to 20 profiles; the next saveProfile or addRemoteProfile write trims the list
        // back to 8.
        prefs.edit().putString("profiles", gson.toJson(list.take(20))).apply()
        val activeKey = server ?: m3uUrl
        // The active profile is matched by source plus server, or by the M3U URL when no server is
        // set.
        val stillThere = list.any { (it.server ?: it.m3uUrl) == activeKey && it.source == source }
        if (!stillThere) clear()
    }
    fun updateProfileName(profile: PlaylistProfile, newName: String) {
        // Matches on source, username and server-or-URL, so every entry sharing those gets the new
        // name.
        val list = profiles().map { p ->
            if (p.source == profile.source && p.username == profile.username && (p.server ?: p.m3uUrl) == (profile.server ?: profile.m3uUrl)) p.copy(name = newName) else p
        }
        prefs.edit().putString("profiles", gson.toJson(list)).apply()
    }
    fun activate(profile: PlaylistProfile) {
        // Copies only the connection fields; expiry_date keeps its previous value.
        source = profile.source; server = profile.server; username = profile.username; password = profile.password; m3uUrl = profile.m3uUrl
    }
    fun delete(profile: PlaylistProfile) {
        // A profile is removed only when all five fields, name included, match; the password is
        // not compared.
        val list = profiles().filterNot { it.source == profile.source && it.name == profile.name && it.server == profile.server && it.username == profile.username && it.m3uUrl == profile.m3uUrl }
        prefs.edit().putString("profiles", gson.toJson(list)).apply()
    }
    fun clear() {
        // Removes only the session keys; profiles, the license cache, lastSyncAt and the update
        // code stay.
        prefs.edit().remove("source").remove("server").remove("username").remove("password").remove("m3u").remove("expiry_date").apply()
    }

    private fun saveProfile(profile: PlaylistProfile) {
        // Drops earlier entries with the same source and username and the same server or URL, so
        // saving again replaces the entry instead of duplicating it.
        val list = profiles().filterNot {
            it.source == profile.source && it.username == profile.username &&
                ((profile.server != null && it.server == profile.server) || (profile.m3uUrl != null && it.m3uUrl == profile.m3uUrl))
        }
        // The newest profile goes first and at most 8 are kept, so the oldest fall off.
        prefs.edit().putString("profiles", gson.toJson((listOf(profile) + list).take(8))).apply()
    }
    private fun playlistName(url: String): String = url.substringAfter("://", url).substringBefore('/').ifBlank { "M3U Playlist" }
}
