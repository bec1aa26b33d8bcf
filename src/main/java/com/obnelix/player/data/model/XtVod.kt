/*
 * One stream entry parsed from JSON by Gson; every field is nullable.
 */
package com.obnelix.player.data.model

import com.google.gson.annotations.SerializedName

/**
 * icon and ext rename stream_icon and container_extension; streamId parses as Int while categoryId
 * stays a string.
 */
data class XtVod(
    @SerializedName("name") val name: String?,
    @SerializedName("stream_id") val streamId: Int?,
    @SerializedName("stream_icon") val icon: String?,
    @SerializedName("rating") val rating: String?,
    @SerializedName("container_extension") val ext: String?,
    @SerializedName("category_id") val categoryId: String?,
)
