/*
 * Forwards a clicked channel's Media to the activity's onItemClick handler.
 */
package com.obnelix.player.ui.browse

import com.obnelix.player.data.model.Media

internal class ChannelItemClick(private val activity: BrowseActivity) : (Media) -> Unit {
    override fun invoke(media: Media) = activity.onItemClick(media)
}
