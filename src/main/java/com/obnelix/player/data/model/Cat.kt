package com.obnelix.player.data.model

/** A category of one section; count is the number of items in it, 0 when not counted. */
data class Cat(val id: String, val name: String, val count: Int = 0)
