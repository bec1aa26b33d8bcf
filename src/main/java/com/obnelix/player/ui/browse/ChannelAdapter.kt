/*
 * Holds its own copy of Media rows, which submit replaces wholesale, and binds each one as a
 * numbered channel entry with a name and logo. The shown number comes from numberFor, whose
 * default is the 1-based position, so position 0 shows 1.
 */
package com.obnelix.player.ui.browse

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obnelix.player.core.loadChannelLogo
import com.obnelix.player.data.model.Media
import com.obnelix.player.databinding.ItemChannelBinding

class ChannelAdapter(
    private val onClick: (Media) -> Unit,
    private val numberFor: (Media, Int) -> Int = { _, position -> position + 1 },
) : RecyclerView.Adapter<ChannelAdapter.VH>() {

    private val items = mutableListOf<Media>()

    // Clears, refills and calls notifyDataSetChanged, so every row is rebound; later changes to
    // the passed list are not seen here.
    fun submit(list: List<Media>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    inner class VH(val v: ItemChannelBinding) : RecyclerView.ViewHolder(v.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VH(ItemChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val m = items[position]
        holder.v.tvNumber.text = numberFor(m, position).toString()
        holder.v.tvName.text = m.name
        holder.v.imgLogo.loadChannelLogo(m.logo)
        holder.v.root.setOnClickListener { onClick(m) }
    }
}
