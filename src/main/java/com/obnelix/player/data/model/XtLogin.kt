/*
 * Gson targets for the login reply. isActive compares status ignoring case, so "active" counts and
 * a null status gives false.
 */
package com.obnelix.player.data.model

import com.google.gson.annotations.SerializedName

/** Reply of player_api.php without an action; user_info is absent for unknown credentials. */
data class XtLoginResponse(
    @SerializedName("user_info") val userInfo: XtUserInfo?,
    @SerializedName("server_info") val serverInfo: ServerInfo?,
)

data class XtUserInfo(
    @SerializedName("status") val status: String?,
    @SerializedName("exp_date") val expDate: String?,
) {
    val isActive: Boolean get() = status.equals("Active", ignoreCase = true)
}
