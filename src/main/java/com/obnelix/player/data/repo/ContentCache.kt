/*
 * Persists the category and item lists held in ContentStore to JSON files, one file per
 * ContentType and profile, under the app's files directory. save copies the store's lists into a
 * Snapshot and writes it along with a separate stamp file holding the write time in milliseconds.
 * load reads a snapshot back, replaces the store's lists and marks the type as loaded. isFresh
 * compares the stamp with a maximum age. File names come from a hash of the profile key and the
 * type name.
 */
package com.obnelix.player.data.repo

import android.content.Context
import com.obnelix.player.data.model.Cat
import com.obnelix.player.data.model.ContentType
import com.obnelix.player.data.model.Media
import com.google.gson.Gson
import java.io.File
import java.io.IOException
import java.security.MessageDigest

class ContentCache(context: Context) {

    /**
     * The directory is created when the cache is constructed, so later writes can assume it
     * exists.
     */
    private val dir = File(context.filesDir, "content_cache").apply { mkdirs() }
    private val gson = Gson()

    /**
     * Sets the JSON shape of each cache file, which holds one type's categories and items.
     */
    private data class Snapshot(
        val cats: List<Cat>,
        val items: List<Media>,
    )

    /**
     * Returns false when the file is missing or anything fails to parse. The store's lists are
     * cleared before they are refilled, so reloading does not duplicate entries.
     */
    fun load(profileKey: String, type: ContentType): Boolean {
        val file = cacheFile(profileKey, type)
        if (!file.exists()) return false
        return runCatching {
            val snapshot = gson.fromJson(file.readText(), Snapshot::class.java)
            ContentStore.cats(type).clear()
            ContentStore.items(type).clear()
            ContentStore.cats(type).addAll(snapshot.cats)
            ContentStore.items(type).addAll(snapshot.items)
            ContentStore.loaded.add(type)
            true
        }.getOrDefault(false)
    }

    fun save(profileKey: String, type: ContentType) {
        runCatching {
            val snapshot = Snapshot(
                cats = ContentStore.cats(type).toList(),
                items = ContentStore.items(type).toList(),
            )
            // The stamp is written after the cache file, so a failed cache write leaves no new
            // stamp. Any failure is swallowed silently.
            cacheFile(profileKey, type).writeText(gson.toJson(snapshot))
            stampFile(profileKey, type).writeText(System.currentTimeMillis().toString())
        }
    }

    fun has(profileKey: String, type: ContentType): Boolean =
        cacheFile(profileKey, type).exists()

    @Throws(IOException::class)
    fun isFresh(profileKey: String, type: ContentType, maxAgeMs: Long): Boolean {
        val stamp = stampFile(profileKey, type)
        if (!stamp.exists()) return false
        // A stamp that is missing or not numeric counts as stale.
        val savedAt = stamp.readText().toLongOrNull() ?: return false
        // Example: saved at 1000, now 61000, maxAgeMs 60000 gives an age of 60000, which is still
        // fresh because the bound is inclusive.
        return System.currentTimeMillis() - savedAt <= maxAgeMs
    }

    fun saveAll(profileKey: String) {
        ContentType.values().forEach { save(profileKey, it) }
    }

    /**
     * Checks only the cache files, not the stamps.
     */
    fun hasAll(profileKey: String): Boolean =
        ContentType.values().all { cacheFile(profileKey, it).exists() }

    /**
     * all() stops at the first type that fails, so later types are not loaded, while earlier ones
     * stay loaded in the store.
     */
    fun loadAll(profileKey: String): Boolean =
        ContentType.values().all { load(profileKey, it) }

    fun clear(profileKey: String) {
        // Deletes the JSON file and the stamp file for every type. File.delete on a missing file
        // returns false without throwing.
        ContentType.values().forEach { cacheFile(profileKey, it).delete(); stampFile(profileKey, it).delete() }
    }

    /**
     * Example name for MOVIE: "<hash>_movie.json".
     */
    private fun cacheFile(profileKey: String, type: ContentType): File =
        File(dir, "${hash(profileKey)}_${type.name.lowercase()}.json")

    private fun stampFile(profileKey: String, type: ContentType): File =
        File(dir, "${hash(profileKey)}_${type.name.lowercase()}.stamp")

    // Hex of the first 12 bytes of the SHA-256 digest.
    private fun hash(value: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
            .digest(value.toByteArray())
        // Each byte gives two hex digits, so the hash part of the file name is 24 characters long.
        return digest.take(12).joinToString("") { "%02x".format(it) }
    }
}
