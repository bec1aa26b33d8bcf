/*
 * Series details plus episode lists grouped under string keys, both possibly null.
 */
package com.obnelix.player.data.model

data class SeriesInfoResponse(
    val info: XtSeriesInfo?,
    val episodes: Map<String, List<XtEpisode>>?
)
