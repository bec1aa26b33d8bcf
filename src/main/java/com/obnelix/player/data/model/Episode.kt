package com.obnelix.player.data.model

/** A single episode in a series season. */
data class Episode(
    val id: String,
    val title: String,
    val season: Int,
    val episodeNum: Int,
    val ext: String?,
    val image: String? = null
)
