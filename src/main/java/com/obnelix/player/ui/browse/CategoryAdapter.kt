/*
 * Binds a fixed list of Cat entries into category items and reports taps through onClick. Every
 * bind styles the item from the single horizontal flag (width, text size, and a card background
 * only when horizontal), then fills the name and count from the entry at that position.
 */
package com.obnelix.player.ui.browse

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obnelix.player.R
import com.obnelix.player.data.model.Cat
import com.obnelix.player.databinding.ItemCategoryBinding

/** `horizontal=true` gives wrap-width cards; `false` full-width rows. */
class CategoryAdapter(
    private val items: List<Cat>,
    private val horizontal: Boolean,
    private val onClick: (Cat) -> Unit,
) : RecyclerView.Adapter<CategoryAdapter.VH>() {

    inner class VH(val v: ItemCategoryBinding) : RecyclerView.ViewHolder(v.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VH(ItemCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val b = holder.v
        // Width is set on every bind because recycled holders keep the layout params from their
        // earlier use.
        b.root.layoutParams.width = if (horizontal)
            ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        if (horizontal) {
            b.root.setBackgroundResource(R.drawable.bg_card_selector)
        }
        b.tvName.text = items[position].name
        b.tvName.textSize = if (horizontal) 15f else 14f
        val count = items[position].count
        // Only a positive count shows the badge: a count of 0 sets GONE so the badge takes no
        // space, while 12 shows "12".
        if (count > 0) {
            b.tvCount.visibility = View.VISIBLE
            b.tvCount.text = count.toString()
        } else {
            b.tvCount.visibility = View.GONE
        }
        b.root.setOnClickListener { onClick(items[position]) }
    }
}
