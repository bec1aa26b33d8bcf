/*
 * Pulls Xtream credentials out of an M3U link. It returns null unless the URL parses and has both
 * a user and a password parameter.
 */
package com.obnelix.player.core

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** Derive Xtream credentials embedded in an M3U URL's query (username/password or user/pass). */
object XtreamLink {
    data class Acc(val server: String, val user: String, val pass: String)

    fun fromM3u(url: String): Acc? {
        val u = url.trim().toHttpUrlOrNull() ?: return null
        val user = u.queryParameter("username") ?: u.queryParameter("user") ?: return null
        val pass = u.queryParameter("password") ?: u.queryParameter("pass") ?: return null
        val server = u.newBuilder().query(null).encodedPath("/").build().toString().trimEnd('/')
        return Acc(server, user, pass)
    }
}
