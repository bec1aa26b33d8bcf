package com.obnelix.player.core

import com.obnelix.player.data.prefs.PlaylistProfile
import com.obnelix.player.data.prefs.SessionStore
import org.json.JSONObject

/**
 * Keeps the local playlist list in sync with the remote manager.
 *   • Local-only sources that are not yet on the server are added to it.
 *   • The server list is then applied as master: local is replaced by it
 *     (remote changes/removals/protect flags flow down).
 */
object PlaylistSync {

    /** Replaces the local list with the given server list, without pushing anything up. */
    fun mirrorOnly(session: SessionStore, serverList: List<JSONObject>) {
        session.replaceProfiles(serverList.map(::toProfile))
        session.activateFirstIfNone()
    }

    /**
     * Returns false only when the status fetch fails. The local list is then left as is, though
     * sources pushed in step 1 stay on the server.
     */
    fun syncWith(session: SessionStore, serverList: List<JSONObject>, mac: String, key: String, version: String): Boolean {
        // 1) Mirror local-only sources to the server (skip ones already there)
        for (p in session.profiles()) {
            // A profile with a server id already exists on the server, so it is never pushed
            // again.
            if (p.serverId != null) continue
            if (serverList.any { matches(it, p) }) continue
            // Missing fields are sent as empty strings, not skipped.
            if (p.source == "xtream") ActivationApi.addXtream(mac, key, p.name, p.server ?: "", p.username ?: "", p.password ?: "")
            else ActivationApi.addM3u(mac, key, p.name, p.m3uUrl ?: "")
        }

        // 2) Re-fetch the authoritative list (now including anything we just added)
        val fresh = ActivationApi.status(mac, key, version)
        // Transport/server/activation failure is NOT "empty": keep the local library intact.
        if (!fresh.ok) return false

        // 3) Apply server as master
        session.replaceProfiles(fresh.playlists.map(::toProfile))
        session.activateFirstIfNone()
        return true
    }

    private fun matches(pl: JSONObject, prof: PlaylistProfile): Boolean =
        if (pl.optString("type") == "xtream")
            /**
             * The password is not compared, so a source whose password changed still counts as
             * already on the server.
             */
            prof.source == "xtream" && pl.optString("server") == prof.server && pl.optString("username") == prof.username
        else
            prof.source == "m3u" && pl.optString("url") == prof.m3uUrl

    private fun toProfile(pl: JSONObject): PlaylistProfile {
        // Entries without a "protected" field are treated as unprotected.
        val prot = pl.optBoolean("protected", false)
        return if (pl.optString("type") == "xtream") {
            PlaylistProfile("xtream", pl.optString("name","Playlist"),
                pl.optString("server"), pl.optString("username"), pl.optString("password"), null, pl.optString("id"), prot)
        } else {
            val url = pl.optString("url")
            // An M3U url that carries credentials is stored as an Xtream profile and keeps the
            // original url alongside.
            val acc = XtreamLink.fromM3u(url)
            if (acc != null)
                PlaylistProfile("xtream", pl.optString("name","Playlist"),
                    acc.server, acc.user, acc.pass, url, pl.optString("id"), prot)
            else
                PlaylistProfile("m3u", pl.optString("name","Playlist"),
                    null, null, null, url, pl.optString("id"), prot)
        }
    }
}
