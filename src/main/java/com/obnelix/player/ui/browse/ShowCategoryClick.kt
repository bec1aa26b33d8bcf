/*
 * Opens a category by passing the clicked Cat's id to the activity's showCategory.
 */
package com.obnelix.player.ui.browse

import com.obnelix.player.data.model.Cat

internal class ShowCategoryClick(private val activity: BrowseActivity) : (Cat) -> Unit {
    override fun invoke(cat: Cat) = activity.showCategory(cat.id)
}
