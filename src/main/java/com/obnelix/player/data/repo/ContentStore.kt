/*
 * Holds process-wide, in-memory lists of media items and categories for each ContentType, plus the
 * set of types whose data is present. items and cats map a type to its backing list, so callers
 * such as ContentCache can fill any type through the same code.
 */
package com.obnelix.player.data.repo

import com.obnelix.player.data.model.Cat
import com.obnelix.player.data.model.ContentType
import com.obnelix.player.data.model.Media

object ContentStore {
    val live: MutableList<Media> = mutableListOf()
    val movies: MutableList<Media> = mutableListOf()
    val series: MutableList<Media> = mutableListOf()
    val liveCats: MutableList<Cat> = mutableListOf()
    val movieCats: MutableList<Cat> = mutableListOf()
    val seriesCats: MutableList<Cat> = mutableListOf()
    /**
     * ContentCache.load adds a type here after it fills that type's lists.
     */
    val loaded: MutableSet<ContentType> = mutableSetOf()

    fun items(type: ContentType): MutableList<Media> = when (type) {
        ContentType.LIVE -> live
        ContentType.MOVIE -> movies
        ContentType.SERIES -> series
    }

    fun cats(type: ContentType): MutableList<Cat> = when (type) {
        ContentType.LIVE -> liveCats
        ContentType.MOVIE -> movieCats
        ContentType.SERIES -> seriesCats
    }

    /**
     * A null or blank category returns the backing list itself. Otherwise the result is a new
     * filtered list.
     */
    fun itemsIn(type: ContentType, categoryId: String?): List<Media> =
        items(type).let { source ->
            if (categoryId.isNullOrBlank()) source else source.filter { it.categoryId == categoryId }
        }

    fun clear() {
        // Empties all six lists in place, so references to them held elsewhere stay valid.
        listOf(live, movies, series, liveCats, movieCats, seriesCats).forEach { it.clear() }
        loaded.clear()
    }
}
