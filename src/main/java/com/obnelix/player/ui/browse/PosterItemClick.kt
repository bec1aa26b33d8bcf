/*
 * Forwards a clicked poster's Media to the activity's onItemClick handler.
 */
package com.obnelix.player.ui.browse

import com.obnelix.player.data.model.Media

internal class PosterItemClick(private val activity: BrowseActivity) : (Media) -> Unit {
    override fun invoke(media: Media) = activity.onItemClick(media)
}
