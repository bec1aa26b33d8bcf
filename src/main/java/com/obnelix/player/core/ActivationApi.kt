/*
 * Sends form POSTs to an activation backend and turns its JSON replies into results: status
 * returns a full State, while the four playlist calls share post and return only the reply's ok
 * flag. Every request goes to one base URL with the action name as a query parameter, through a
 * single shared OkHttp client with 12-second connect and read timeouts. Network and JSON failures
 * are caught, so no call throws: status reports them as an offline State and post as false.
 */
package com.obnelix.player.core

import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Client for the device activation backend. Every call is a form POST to
 * `BASE?action=<name>` and the server answers with JSON carrying an `ok` flag.
 *
 * Low-level sync HTTP only; callers handle threading.
 */
object ActivationApi {
    /**
     * Read again on each access, so a system property set at runtime applies to the next request;
     * without it the fixed default URL is used.
     */
    private val BASE get() = System.getProperty("obnelix.activation.url") ?: "https://device-api.example/api/device_api.php"
    private val http = OkHttpClient.Builder()
        .connectTimeout(12, TimeUnit.SECONDS)
        .readTimeout(12, TimeUnit.SECONDS)
        .build()

    /**
     * Only status builds this; on failure ok is false, status is "error" or "offline", playlists
     * is empty and the update fields keep their defaults.
     */
    data class State(
        val ok: Boolean,
        val status: String,
        val daysRemaining: Int,
        val expireDate: String?,
        val manageUrl: String,
        val playlists: List<JSONObject>,
        val error: String? = null,
        /** End of the free-trial period. */
        val trialEnds: String? = null,
        /** Update metadata returned alongside the status call. */
        val latestVersion: String? = null,
        val latestCode: Int = 0,
        val updateUrl: String? = null,
        val updateMandatory: Boolean = false,
        val updateChangelog: String? = null,
    )

    fun status(mac: String, key: String, appVersion: String): State {
        val body = FormBody.Builder()
            .add("mac", mac)
            .add("key", key)
            .add("app_version", appVersion)
            .build()
        return try {
            val req = Request.Builder().url("$BASE?action=status").post(body).build()
            http.newCall(req).execute().use { resp ->
                val s = resp.body?.string().orEmpty()
                // The HTTP status code is never checked; an empty or non-JSON body makes this
                // throw and ends in the offline State.
                val j = JSONObject(s)
                if (!j.optBoolean("ok")) {
                    // Returns from status itself, out of the use block, which still closes the
                    // response.
                    return State(false, "error", 0, null, "", emptyList(), error = j.optString("error"))
                }
                val pls = ArrayList<JSONObject>()
                // A missing array leaves the list empty; a non-object entry throws and turns the
                // whole call into an offline State.
                j.optJSONArray("playlists")?.let { for (i in 0 until it.length()) pls.add(it.getJSONObject(i)) }
                // Status defaults to "expired" when absent, and each optional string becomes null
                // when it is missing, blank or the literal text "null".
                State(
                    ok              = true,
                    status          = j.optString("status", "expired"),
                    daysRemaining   = j.optInt("days_remaining", 0),
                    expireDate      = j.optString("expire_date").takeIf { it.isNotBlank() && it != "null" },
                    manageUrl       = j.optString("manage_url"),
                    playlists       = pls,
                    trialEnds       = j.optString("trial_ends_at").takeIf { it.isNotBlank() && it != "null" },
                    latestVersion   = j.optString("latest_version").takeIf { it.isNotBlank() && it != "null" },
                    latestCode      = j.optInt("latest_version_code", 0),
                    updateUrl       = j.optString("update_url").takeIf { it.isNotBlank() && it != "null" },
                    updateMandatory = j.optBoolean("update_mandatory", false),
                    updateChangelog = j.optString("update_changelog").takeIf { it.isNotBlank() && it != "null" },
                )
            }
        } catch (e: Exception) {
            // Timeouts and parse errors both land here, with the exception message as error.
            State(false, "offline", 0, null, "", emptyList(), e.message)
        }
    }

    /**
     * The type field picks m3u here and xtream in addXtream; both go to the add_playlist action.
     */
    fun addM3u(mac: String, key: String, name: String, url: String): Boolean =
        post(FormBody.Builder().add("mac", mac).add("key", key).add("type", "m3u")
            .add("name", name).add("url", url).build(), "add_playlist")

    fun addXtream(mac: String, key: String, name: String, server: String, user: String, pass: String): Boolean =
        post(FormBody.Builder().add("mac", mac).add("key", key).add("type", "xtream")
            .add("name", name).add("server", server).add("username", user)
            .add("password", pass).build(), "add_playlist")

    fun renamePlaylist(mac: String, key: String, id: String, name: String): Boolean =
        post(FormBody.Builder().add("mac", mac).add("key", key).add("id", id).add("name", name).build(),
            "rename_playlist")

    fun deletePlaylist(mac: String, key: String, id: String): Boolean =
        post(FormBody.Builder().add("mac", mac).add("key", key).add("id", id).build(),
            "delete_playlist")

    /**
     * True only when the body parses and ok is true; a server refusal and a network error both
     * give false.
     */
    private fun post(body: FormBody, action: String): Boolean {
        return try {
            val req = Request.Builder().url("$BASE?action=$action").post(body).build()
            http.newCall(req).execute().use { resp ->
                JSONObject(resp.body?.string().orEmpty()).optBoolean("ok")
            }
        } catch (_: Exception) { false }
    }
}
