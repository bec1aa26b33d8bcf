/*
 * Turns raw M3U playlist text into media lists grouped by type, with per-type category counts.
 * parse cleans and validates the text, then walks the lines once: an EXTINF line starts a pending
 * Entry, an EXTGRP line may fill in its group, and the next http(s) URL line completes it. Each
 * finished entry is then classified and counted under its group, and the counts are turned into
 * sorted category lists.
 */
package com.obnelix.player.data.repo

import com.obnelix.player.data.model.Cat
import com.obnelix.player.data.model.ContentType
import com.obnelix.player.data.model.Media

/**
 * Parser for M3U playlists.
 *
 * It extracts scalar `EXTINF` metadata (name, logo, group) and infers a
 * [ContentType] with a fixed cascade: series first, then movie, else live.
 */
object M3uParser {

    data class Result(
        val live: List<Media>,
        val movies: List<Media>,
        val series: List<Media>,
        val liveCats: List<Cat>,
        val movieCats: List<Cat>,
        val seriesCats: List<Cat>
    )

    /**
     * Mutable so that later EXTGRP and URL lines can fill in the entry that its EXTINF line
     * created.
     */
    private class Entry(var name: String = "", var logo: String = "", var group: String = "Uncategorized", var url: String = "")

    /**
     * Matches key="value" or key='value'; values without quotes are not picked up.
     */
    private val attrRegex = Regex("""([\w-]+)=(?:"([^"]*)"|'([^']*)')""")
    private val urlRegex = Regex("""^https?://.*""", RegexOption.IGNORE_CASE)

    fun parse(raw: String): Result {
        // Strip BOM, normalize newlines
        var text = raw
        /**
         * Without this, a leading byte-order mark would stop the first line from starting with
         * #EXTM3U.
         */
        if (text.isNotEmpty() && text[0] == '\uFEFF') {
            text = text.substring(1)
        }
        text = text.replace("\r\n", "\n").replace("\r", "\n").trim()

        val lines = text.split("\n").map { it.trim() }.filter { it.isNotEmpty() }
        /**
         * Input that is empty or only whitespace fails here, before the format check.
         */
        if (lines.isEmpty()) throw IllegalArgumentException("The M3U file is empty")

        // Format validation: the header must appear within the first five lines,
        // otherwise the playlist is accepted only if it contains at least one URL
        val headerIdx = (0 until minOf(5, lines.size))
            .firstOrNull { lines[it].uppercase().startsWith("#EXTM3U") } ?: -1
        if (headerIdx == -1) {
            val hasUrl = lines.any { urlRegex.matches(it) }
            if (!hasUrl) throw IllegalArgumentException("Invalid M3U format")
        }

        val entries = ArrayList<Entry>()
        var pending: Entry? = null

        var i = headerIdx + 1
        while (i < lines.size) {
            val line = lines[i++]
            when {
                // A new EXTINF replaces any pending one, so an EXTINF with no URL after it is
                // dropped.
                line.startsWith("#EXTINF:") -> pending = parseExtInf(line)
                line.startsWith("#EXTGRP:") && pending != null -> {
                    // EXTGRP only fills in a group that EXTINF left unset
                    if (pending.group.isBlank() || pending.group == "Uncategorized") {
                        pending.group = line.substring(8).trim()
                    }
                }
                // Only http or https lines become entries. Other schemes and unknown tags are
                // ignored.
                !line.startsWith("#") && urlRegex.matches(line) -> {
                    // A URL with no EXTINF before it is named by position: the third entry gets
                    // "Channel 3".
                    val entry = pending ?: Entry(name = "Channel ${entries.size + 1}")
                    entry.url = line
                    entries.add(entry)
                    pending = null
                }
            }
        }

        if (entries.isEmpty()) throw IllegalArgumentException("No valid channels were found in the M3U playlist")

        // Classify + categorize
        val live = ArrayList<Media>()
        val movies = ArrayList<Media>()
        val series = ArrayList<Media>()
        val liveC = LinkedHashMap<String, Int>()
        val movieC = LinkedHashMap<String, Int>()
        val seriesC = LinkedHashMap<String, Int>()

        for ((idx, e) in entries.withIndex()) {
            val u = e.url.lowercase()
            val g = e.group.lowercase()
            val n = e.name.lowercase()

            // The extension must end the URL or come before a query, so "/a.mkv?t=1" counts as a
            // movie.
            val isMovie = Regex("""/(movie|movies|vod|film|films)/""").containsMatchIn(u) ||
                Regex("""\.(mp4|mkv|avi|mov|webm|flv)(\?|${'$'})""").containsMatchIn(u) ||
                Regex("""\b(films?|movies?|vod|cinema)\b""").containsMatchIn(g)

            val isSeries = Regex("""/series/""").containsMatchIn(u) ||
                Regex("""\b(s\d{1,2}\s*e\d{1,2}|season\s*\d+|episode\s*\d+)\b""", RegexOption.IGNORE_CASE).containsMatchIn(n) ||
                Regex("""\b(series|serie|tv\s*show|seasons?)\b""").containsMatchIn(g)

            // Series wins over movie, so a name "Show S01E02" in group "Movies" becomes SERIES.
            val type = when {
                isSeries -> ContentType.SERIES
                isMovie -> ContentType.MOVIE
                else -> ContentType.LIVE
            }

            // Ids come from the entry's position in this parse, starting at m3u_0.
            val media = Media(
                id = "m3u_$idx",
                name = if (e.name.isBlank()) "-" else e.name,
                logo = if (e.logo.isBlank()) null else e.logo,
                type = type,
                categoryId = e.group,
                directUrl = e.url
            )

            // One group name can show up in more than one type's category list.
            when (type) {
                ContentType.LIVE -> { live.add(media); liveC[e.group] = (liveC[e.group] ?: 0) + 1 }
                ContentType.MOVIE -> { movies.add(media); movieC[e.group] = (movieC[e.group] ?: 0) + 1 }
                ContentType.SERIES -> { series.add(media); seriesC[e.group] = (seriesC[e.group] ?: 0) + 1 }
            }
        }

        return Result(live, movies, series, toCats(liveC), toCats(movieC), toCats(seriesC))
    }

    /**
     * Attribute keys are lowercased and a repeated key keeps its last value. The name is the text
     * after the last comma, or empty if there is no comma, which later shows as "-".
     */
    private fun parseExtInf(line: String): Entry {
        val attrs = HashMap<String, String>()
        for (m in attrRegex.findAll(line)) {
            val v = if (m.groupValues[2].isNotEmpty()) m.groupValues[2] else m.groupValues[3]
            attrs[m.groupValues[1].lowercase()] = v
        }
        return Entry(
            name = line.substringAfterLast(',', "").trim(),
            logo = attrs["tvg-logo"] ?: "",
            group = attrs["group-title"] ?: "Uncategorized"
        )
    }

    // "Uncategorized" sorts last, the rest by name
    private fun toCats(map: Map<String, Int>): List<Cat> {
        // Names are compared case-sensitively, so "Zoo" sorts before "apps".
        return map.entries
            .map { Cat(it.key, it.key, it.value) }
            .sortedWith(compareBy({ it.name == "Uncategorized" }, { it.name }))
    }
}
