package com.obnelix.player.data.prefs

/** A saved playlist: server credentials or an M3U URL. */
data class PlaylistProfile(
    val source: String,
    val name: String,            // user label
    val server: String?,
    val username: String?,
    val password: String?,
    val m3uUrl: String?,
    val serverId: String? = null,
    val protected: Boolean = false,
)
