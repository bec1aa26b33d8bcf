package com.obnelix.player.ui.browse

/**
 * Opens the tapped category by its id through the activity.
 */
internal class ShowCategoryClick(private val activity: BrowseActivity) : (com.obnelix.player.data.model.Cat) -> Unit {
    override fun invoke(cat: com.obnelix.player.data.model.Cat) = activity.showCategory(cat.id)
}
