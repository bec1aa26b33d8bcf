package com.obnelix.player.ui.browse

/**
 * Asks the activity for the displayed channel number; the row position is passed through.
 */
internal class ChannelNumberFor(private val activity: BrowseActivity) : (com.obnelix.player.data.model.Media, Int) -> Int {
    override fun invoke(media: com.obnelix.player.data.model.Media, position: Int) = activity.globalLiveNumber(media, position)
}
