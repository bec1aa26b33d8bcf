/*
 * Keeps the user's saved items, watch history and playback positions in a private
 * SharedPreferences file. Saved items are stored as sets of Media.key() strings: live channels go
 * to a favorites set, and every other type shares one list set. History is kept twice, as a
 * "|"-joined string of keys and as a JSON list of full Media objects, and addHistory updates both
 * together. Playback progress is stored as two Long entries per key.
 */
package com.obnelix.player.data.prefs

import android.content.Context
import android.content.SharedPreferences
import com.obnelix.player.data.model.ContentType
import com.obnelix.player.data.model.Media
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class UserLibrary(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("user_library", Context.MODE_PRIVATE)
    private val gson = Gson()
    /**
     * Looks up the same set that toggleSaved picks for this type, so a live channel is checked
     * against favorites and anything else against the shared list.
     */
    fun isSaved(media: Media): Boolean = savedKeys(media.type).contains(media.key())

    fun toggleSaved(media: Media): Boolean {
        val storageKey = if (media.type == ContentType.LIVE) KEY_FAVORITES else KEY_MY_LIST
        // Edits a mutable copy, since the set returned by SharedPreferences should not be modified
        // in place.
        val current = prefs.getStringSet(storageKey, emptySet()).orEmpty().toMutableSet()
        // True means the key was absent and is being added. The return value is the new saved
        // state: a first call gives true and a second call gives false.
        val saved = media.key() !in current
        if (saved) current += media.key() else current -= media.key()
        prefs.edit().putStringSet(storageKey, current).apply()
        return saved
    }

    fun savedKeys(type: ContentType): Set<String> {
        val storageKey = if (type == ContentType.LIVE) KEY_FAVORITES else KEY_MY_LIST
        return prefs.getStringSet(storageKey, emptySet()).orEmpty()
    }

    fun addHistory(media: Media) {
        val mediaKey = media.key()
        // Removes any earlier entry for the same key, then puts it at the front, so history [B, A]
        // becomes [A, B] after adding A.
        val list = historyKeys().filterNot { it == mediaKey }.toMutableList()
        list.add(0, mediaKey)
        // The Media list is reordered the same way, so it matches the key list in order.
        val items = historyItems().filterNot { it.key() == mediaKey }.toMutableList()
        items.add(0, media)
        // Both entries are written in one edit and cut to the 50 newest, so an older 51st entry is
        // dropped.
        prefs.edit()
            .putString(KEY_HISTORY, list.take(50).joinToString("|"))
            .putString(KEY_HISTORY_ITEMS, gson.toJson(items.take(50)))
            .apply()
    }

    /**
     * An empty or missing value splits into blank pieces, and the filter turns those into an empty
     * list.
     */
    fun historyKeys(): List<String> =
        prefs.getString(KEY_HISTORY, "").orEmpty().split("|").filter { it.isNotBlank() }

    fun historyItems(): List<Media> {
        val type = object : TypeToken<List<Media>>() {}.type
        // Malformed or missing JSON yields an empty list instead of an exception.
        return runCatching {
            gson.fromJson<List<Media>>(prefs.getString(KEY_HISTORY_ITEMS, "[]"), type)
        }.getOrNull().orEmpty()
    }

    /**
     * Returns (0, 0) when nothing was saved. For key "abc" the entries read are
     * "progress_abc_position" and "progress_abc_duration".
     */
    fun progress(key: String): Pair<Long, Long> {
        val position = prefs.getLong("${KEY_PROGRESS}_${key}_position", 0L)
        val duration = prefs.getLong("${KEY_PROGRESS}_${key}_duration", 0L)
        return position to duration
    }

    fun saveProgress(key: String, positionMs: Long, durationMs: Long) {
        // Calls with a blank key or a duration of zero or less store nothing, so a saved duration
        // is always positive. A negative position is stored as 0.
        if (key.isBlank() || durationMs <= 0L) return
        prefs.edit()
            .putLong("${KEY_PROGRESS}_${key}_position", positionMs.coerceAtLeast(0L))
            .putLong("${KEY_PROGRESS}_${key}_duration", durationMs)
            .apply()
    }

    companion object {
        private const val KEY_MY_LIST = "my_list"
        private const val KEY_FAVORITES = "favorites"
        private const val KEY_HISTORY = "history"
        private const val KEY_HISTORY_ITEMS = "history_items"
        private const val KEY_PROGRESS = "progress"
    }
}

/** Library key of a media item; episodes share their series' key. */
fun Media.key(): String = "${type.name}:${seriesId ?: id}"
