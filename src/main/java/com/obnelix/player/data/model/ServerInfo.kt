/*
 * Server url, port and protocol; protocol reads the server_protocol JSON key.
 */
package com.obnelix.player.data.model

import com.google.gson.annotations.SerializedName

data class ServerInfo(
    val url: String?,
    val port: String?,
    @SerializedName("server_protocol")
    val protocol: String?
)
