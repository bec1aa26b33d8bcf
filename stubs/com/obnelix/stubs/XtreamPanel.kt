/*
 * Stand-in for an Xtream Codes IPTV panel (the server a user types in on the login screen).
 * It serves the data in stubs/xtream-data.json on loopback and computes every answer from that
 * data and the request: player_api.php (login and the actions the app calls), get.php
 * (m3u_plus built from the same data), the plain playlist stubs/playlist.m3u, and the stream
 * paths /live|movie|series/<user>/<pass>/<id> and the urls the plain playlist lists, which
 * answer a short silent WAV.
 */
package com.obnelix.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class XtreamPanel(private val dir: File = File("stubs")) : AutoCloseable {
    private val data = JsonParser.parseString(File(dir, "xtream-data.json").readText()).asJsonObject
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Request paths with their queries, in order. */
    val requests = mutableListOf<String>()

    init {
        server.createContext("/") { ex ->
            synchronized(requests) { requests += ex.requestURI.toString() }
            try { handle(ex) } catch (e: Exception) { send(ex, 500, "text/plain", e.toString().toByteArray()) }
        }
        server.start()
    }

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    override fun close() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val q = query(ex.requestURI.rawQuery)
        val account = account(q["username"], q["password"])
        when {
            path == "/player_api.php" -> playerApi(ex, q, account)
            path == "/get.php" ->
                if (account == null) send(ex, 401, "text/plain", ByteArray(0))
                else send(ex, 200, "audio/x-mpegurl", m3uPlus(q["username"]!!, q["password"]!!).toByteArray())
            path == "/playlist.m3u" ->
                send(ex, 200, "audio/x-mpegurl", playlist().toByteArray())
            else -> stream(ex, path)
        }
    }

    private fun playerApi(ex: HttpExchange, q: Map<String, String>, account: JsonObject?) {
        val action = q["action"]
        if (account == null) return json(ex, if (action == null) 200 else 401, JsonObject())
        val reply: JsonElement = when (action) {
            null -> JsonObject().apply {
                add("user_info", JsonObject().apply {
                    addProperty("username", account["username"].asString)
                    addProperty("auth", 1)
                    addProperty("status", account["status"].asString)
                    addProperty("exp_date", account["exp_date"].asString)
                })
                add("server_info", JsonObject().apply {
                    addProperty("url", "127.0.0.1")
                    addProperty("port", server.address.port.toString())
                    addProperty("server_protocol", "http")
                })
            }
            "get_live_categories" -> data["live_categories"]
            "get_vod_categories" -> data["vod_categories"]
            "get_series_categories" -> data["series_categories"]
            "get_live_streams" -> without(list("live"), "epg")
            "get_vod_streams" -> without(list("movies"), "info")
            "get_series" -> without(list("series"), "info", "episodes")
            "get_vod_info" -> list("movies").firstOrNull { it["stream_id"].asString == q["vod_id"] }
                ?.let { m -> JsonObject().apply { add("info", m["info"]); add("movie_data", without(listOf(m), "info")[0]) } }
                ?: JsonObject()
            "get_series_info" -> list("series").firstOrNull { it["series_id"].asString == q["series_id"] }
                ?.let { s -> JsonObject().apply { add("info", s["info"]); add("episodes", s["episodes"]) } }
                ?: JsonObject()
            "get_short_epg" -> JsonObject().apply { add("epg_listings", shortEpg(q["stream_id"], q["limit"]?.toIntOrNull() ?: 4)) }
            else -> return json(ex, 400, JsonObject())
        }
        json(ex, 200, reply)
    }

    private fun shortEpg(streamId: String?, limit: Int): JsonArray {
        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val out = JsonArray()
        val channel = list("live").firstOrNull { it["stream_id"].asString == streamId } ?: return out
        channel["epg"].asJsonArray.take(limit).forEachIndexed { i, e ->
            val p = e.asJsonObject
            val start = p["start_timestamp"].asLong
            val stop = p["stop_timestamp"].asLong
            out.add(JsonObject().apply {
                addProperty("id", "$streamId-$i")
                addProperty("title", Base64.getEncoder().encodeToString(p["title"].asString.toByteArray()))
                addProperty("start", fmt.format(Date(start * 1000)))
                addProperty("end", fmt.format(Date(stop * 1000)))
                addProperty("start_timestamp", start.toString())
                addProperty("stop_timestamp", stop.toString())
            })
        }
        return out
    }

    private fun m3uPlus(user: String, pass: String): String {
        val sb = StringBuilder("#EXTM3U\n")
        fun entry(name: String, logo: String, group: String, streamUrl: String) {
            sb.append("#EXTINF:-1 tvg-name=\"$name\" tvg-logo=\"$logo\" group-title=\"$group\",$name\n$streamUrl\n")
        }
        fun catName(section: String, id: String) =
            list(section).firstOrNull { it["category_id"].asString == id }?.get("category_name")?.asString ?: ""
        list("live").forEach {
            entry(it["name"].asString, it["stream_icon"].asString, catName("live_categories", it["category_id"].asString),
                "$url/live/$user/$pass/${it["stream_id"].asString}.ts")
        }
        list("movies").forEach {
            entry(it["name"].asString, it["stream_icon"].asString, catName("vod_categories", it["category_id"].asString),
                "$url/movie/$user/$pass/${it["stream_id"].asString}.${it["container_extension"].asString}")
        }
        list("series").forEach { s ->
            val group = catName("series_categories", s["category_id"].asString)
            s["episodes"].asJsonObject.entrySet().flatMap { it.value.asJsonArray }.map { it.asJsonObject }.forEach { e ->
                entry(e["title"].asString, s["cover"].asString, group,
                    "$url/series/$user/$pass/${e["id"].asString}.${e["container_extension"].asString}")
            }
        }
        return sb.toString()
    }

    private fun stream(ex: HttpExchange, path: String) {
        if (listedInPlaylist(path)) return send(ex, 200, "audio/wav", silentWav(SECONDS))
        val parts = path.trim('/').split('/')
        if (parts.size != 4 || account(parts[1], parts[2]) == null) return send(ex, 404, "text/plain", ByteArray(0))
        val id = parts[3].substringBefore('.')
        val known = when (parts[0]) {
            "live" -> list("live").any { it["stream_id"].asString == id }
            "movie" -> list("movies").any { it["stream_id"].asString == id }
            "series" -> list("series").any { s ->
                s["episodes"].asJsonObject.entrySet().any { e -> e.value.asJsonArray.any { it.asJsonObject["id"].asString == id } }
            }
            else -> false
        }
        if (!known) return send(ex, 404, "text/plain", ByteArray(0))
        // Every known stream gets the same 20-second silent WAV in this stub, whereas a real
        // Xtream panel serves the stream's own media.
        send(ex, 200, "audio/wav", silentWav(SECONDS))
    }

    /** Whether the playlist file in [dir] lists this path's url. */
    private fun listedInPlaylist(path: String): Boolean = playlist().lines().any { it.trim() == url + path }

    /** The playlist file in [dir], its `{base}` set to this panel's url. */
    private fun playlist(): String = File(dir, "playlist.m3u").readText().replace("{base}", url)

    /** 8 kHz, 16-bit mono PCM silence. */
    private fun silentWav(seconds: Int): ByteArray {
        val rate = 8000
        val dataLen = rate * 2 * seconds
        val out = ByteArrayOutputStream(44 + dataLen)
        DataOutputStream(out).apply {
            writeBytes("RIFF"); writeIntLe(36 + dataLen); writeBytes("WAVE")
            writeBytes("fmt "); writeIntLe(16); writeShortLe(1); writeShortLe(1)
            writeIntLe(rate); writeIntLe(rate * 2); writeShortLe(2); writeShortLe(16)
            writeBytes("data"); writeIntLe(dataLen); write(ByteArray(dataLen))
        }
        return out.toByteArray()
    }

    private fun DataOutputStream.writeIntLe(v: Int) = writeInt(Integer.reverseBytes(v))
    private fun DataOutputStream.writeShortLe(v: Int) = writeShort(java.lang.Short.reverseBytes(v.toShort()).toInt())

    private fun account(user: String?, pass: String?): JsonObject? =
        list("accounts").firstOrNull { it["username"].asString == user && it["password"].asString == pass }

    private fun list(name: String): List<JsonObject> = data[name].asJsonArray.map { it.asJsonObject }

    private fun without(items: List<JsonObject>, vararg keys: String): JsonArray = JsonArray().apply {
        items.forEach { item -> add(item.deepCopy().apply { keys.forEach { remove(it) } }) }
    }

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun json(ex: HttpExchange, code: Int, body: JsonElement) =
        send(ex, code, "application/json", body.toString().toByteArray())

    private fun send(ex: HttpExchange, code: Int, type: String, body: ByteArray) {
        ex.requestBody.readBytes()
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }

    companion object {
        /** Length of every stream's WAV. */
        const val SECONDS = 20
    }
}
