/*
 * Series details parsed from JSON by Gson; each field is a nullable string.
 */
package com.obnelix.player.data.model

import com.google.gson.annotations.SerializedName

/**
 * youtubeTrailer reads the key youtube_trailer; other keys match the property names.
 */
data class XtSeriesInfo(
    val name: String?,
    val cover: String?,
    val plot: String?,
    val genre: String?,
    val rating: String?,
    val cast: String?,
    @SerializedName("youtube_trailer") val youtubeTrailer: String?,
    @SerializedName("releaseDate") val releaseDate: String?,
)
