/*
 * Supplies channel row numbers by asking the activity's globalLiveNumber for each media and
 * position.
 */
package com.obnelix.player.ui.browse

import com.obnelix.player.data.model.Media

internal class ChannelNumberFor(private val activity: BrowseActivity) : (Media, Int) -> Int {
    override fun invoke(media: Media, position: Int) = activity.globalLiveNumber(media, position)
}
