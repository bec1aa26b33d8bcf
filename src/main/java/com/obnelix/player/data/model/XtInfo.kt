/*
 * Gson targets for get_vod_info: XtInfoResponse wraps the info object. Every field, info included,
 * stays null when its key is absent, and duration and rating are read as text.
 */
package com.obnelix.player.data.model

import com.google.gson.annotations.SerializedName

/** The info block of get_vod_info. */
data class XtInfo(
    @SerializedName("name") val name: String?,
    @SerializedName("releasedate") val releaseDate: String?,
    @SerializedName("genre") val genre: String?,
    @SerializedName("duration") val duration: String?,
    @SerializedName("rating") val rating: String?,
    @SerializedName("plot") val plot: String?,
    @SerializedName("cover_big") val cover: String?,
    @SerializedName("youtube_trailer") val youtubeTrailer: String?,
)

data class XtInfoResponse(@SerializedName("info") val info: XtInfo?)
