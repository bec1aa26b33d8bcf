/*
 * The three kinds of content that browse sections and items use.
 */
package com.obnelix.player.data.model

enum class ContentType { LIVE, MOVIE, SERIES }
