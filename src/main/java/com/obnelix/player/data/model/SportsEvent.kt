/*
 * Pairs an event's title and time text with a channel Media.
 */
package com.obnelix.player.data.model

data class SportsEvent(
    val title: String,
    val time: String,
    val channel: Media
)
