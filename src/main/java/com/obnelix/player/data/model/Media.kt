/*
 * Named item of a given ContentType; trailing optional fields default to null.
 */
package com.obnelix.player.data.model

data class Media(
    val id: String,
    val name: String,
    val logo: String?,
    val type: ContentType,
    val categoryId: String?,
    val directUrl: String? = null,
    val ext: String? = null,
    val rating: String? = null,
    val seriesId: Int? = null
)
