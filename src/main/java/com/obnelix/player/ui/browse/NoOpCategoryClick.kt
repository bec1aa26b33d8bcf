package com.obnelix.player.ui.browse

/**
 * Category click handler that ignores every tap.
 */
internal object NoOpCategoryClick : (com.obnelix.player.data.model.Cat) -> Unit {
    override fun invoke(cat: com.obnelix.player.data.model.Cat) = Unit
}
