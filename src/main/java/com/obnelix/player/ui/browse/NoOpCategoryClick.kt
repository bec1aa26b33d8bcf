/*
 * Category click handler that ignores every click.
 */
package com.obnelix.player.ui.browse

import com.obnelix.player.data.model.Cat

internal object NoOpCategoryClick : (Cat) -> Unit {
    override fun invoke(cat: Cat) = Unit
}
