/*
 * Gson target for one category; absent keys leave their fields null.
 */
package com.obnelix.player.data.model

import com.google.gson.annotations.SerializedName

data class XtCategory(
    @SerializedName("category_id") val id: String?,
    @SerializedName("category_name") val name: String?,
)
