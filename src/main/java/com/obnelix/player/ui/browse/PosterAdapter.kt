/*
 * Adapter over a fixed list given at construction; the browse screen builds a new one instead of
 * updating it. Each bind sets the name, loads the poster from logo and sets a click handler
 * passing that item.
 */
package com.obnelix.player.ui.browse

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obnelix.player.core.loadPoster
import com.obnelix.player.data.model.Media
import com.obnelix.player.databinding.ItemPosterBinding

/** Movie and series posters with their names. */
class PosterAdapter(
    private val items: List<Media>,
    private val onClick: (Media) -> Unit,
) : RecyclerView.Adapter<PosterAdapter.VH>() {

    inner class VH(val v: ItemPosterBinding) : RecyclerView.ViewHolder(v.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VH(ItemPosterBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val m = items[position]
        holder.v.tvName.text = m.name
        holder.v.imgPoster.loadPoster(m.logo)
        // The listener is reset on every bind because a recycled row would otherwise keep the
        // previous item.
        holder.v.root.setOnClickListener { onClick(m) }
    }
}
