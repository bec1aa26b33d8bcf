/*
 * Gson model of an account with type, server credentials and an m3u_url field, all nullable.
 */
package com.obnelix.player.data.model

import com.google.gson.annotations.SerializedName

data class PlaylistAccount(
    val type: String?,
    val server: String?,
    val username: String?,
    val password: String?,
    @SerializedName("m3u_url")
    val m3uUrl: String?
)
