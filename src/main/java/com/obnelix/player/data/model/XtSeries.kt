package com.obnelix.player.data.model

import com.google.gson.annotations.SerializedName

/** One entry of get_series. */
data class XtSeries(
    @SerializedName("series_id") val seriesId: Int?,
    @SerializedName("name") val name: String?,
    @SerializedName("cover") val cover: String?,
    @SerializedName("category_id") val categoryId: String?,
    @SerializedName("rating") val rating: String?,
)
