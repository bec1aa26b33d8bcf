/*
 * Gson wrapper for a JSON object holding an epg_listings array.
 */
package com.obnelix.player.data.model

import com.google.gson.annotations.SerializedName

data class EpgResponse(@SerializedName("epg_listings") val listings: List<EpgListing>?)
