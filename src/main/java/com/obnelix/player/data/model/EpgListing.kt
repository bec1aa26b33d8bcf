/*
 * Gson model of one titled listing with start and end times.
 */
package com.obnelix.player.data.model

import com.google.gson.annotations.SerializedName

/**
 * Both timestamps are kept as unparsed strings.
 */
data class EpgListing(
    val title: String?,
    val start: String?,
    val end: String?,
    @SerializedName("start_timestamp") val startTimestamp: String?,
    @SerializedName("stop_timestamp") val stopTimestamp: String?
)
