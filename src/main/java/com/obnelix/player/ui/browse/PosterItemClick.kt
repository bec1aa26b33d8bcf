package com.obnelix.player.ui.browse

/**
 * Forwards a poster tap to the same onItemClick as channel taps.
 */
internal class PosterItemClick(private val activity: BrowseActivity) : (com.obnelix.player.data.model.Media) -> Unit {
    override fun invoke(media: com.obnelix.player.data.model.Media) = activity.onItemClick(media)
}
