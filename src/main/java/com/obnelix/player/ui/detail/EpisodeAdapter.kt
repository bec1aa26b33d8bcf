/*
 * Binds a fixed list of episodes into rows showing number, title and a thumbnail, and hands the
 * tapped episode to onClick.
 */
package com.obnelix.player.ui.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obnelix.player.core.loadImage
import com.obnelix.player.data.model.Episode
import com.obnelix.player.databinding.ItemEpisodeBinding

/** Episode rows of one season; an episode without its own image shows the series cover. */
class EpisodeAdapter(
    private val episodes: List<Episode>,
    private val coverUrl: String?,
    private val onClick: (Episode) -> Unit,
) : RecyclerView.Adapter<EpisodeAdapter.VH>() {

    inner class VH(val v: ItemEpisodeBinding) : RecyclerView.ViewHolder(v.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VH(ItemEpisodeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = episodes.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val e = episodes[position]
        holder.v.tvEpisodeNumber.text = e.episodeNum.toString()
        holder.v.tvEpisodeTitle.text = e.title
        // A null e.image falls back to coverUrl; when both are null, loadImage receives null.
        holder.v.imgEpisodeThumb.loadImage(e.image ?: coverUrl)
        // Set on each bind so a recycled row reports the episode it now shows.
        holder.v.root.setOnClickListener { onClick(e) }
    }
}
