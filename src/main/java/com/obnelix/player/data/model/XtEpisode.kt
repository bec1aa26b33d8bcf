/*
 * Gson targets for one episode and its nested info block with two images; any field whose key is
 * absent from the JSON stays null.
 */
package com.obnelix.player.data.model

import com.google.gson.annotations.SerializedName

data class XtEpisode(
    @SerializedName("id") val id: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("season") val season: Int?,
    @SerializedName("episode_num") val episodeNum: Int?,
    @SerializedName("container_extension") val ext: String?,
    @SerializedName("info") val info: XtEpisodeInfo?,
)

data class XtEpisodeInfo(
    @SerializedName("movie_image") val movieImage: String?,
    @SerializedName("cover_big") val coverBig: String?,
)
