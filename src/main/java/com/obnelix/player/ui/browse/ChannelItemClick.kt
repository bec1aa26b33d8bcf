package com.obnelix.player.ui.browse

/**
 * Forwards a channel tap to the activity's onItemClick.
 */
internal class ChannelItemClick(private val activity: BrowseActivity) : (com.obnelix.player.data.model.Media) -> Unit {
    override fun invoke(media: com.obnelix.player.data.model.Media) = activity.onItemClick(media)
}
