/*
 * Glide helpers that load images into an ImageView tied to the view's lifecycle. Logo, image and
 * poster loads use the app icon as placeholder and on error; channel logos use neither.
 */
package com.obnelix.player.core

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.obnelix.player.R

fun ImageView.loadLogo() {
    Glide.with(this).load(R.drawable.app_icon_pro).into(this)
}

fun ImageView.loadImage(url: String?) {
    Glide.with(this).load(url)
        .placeholder(R.drawable.app_icon_pro)
        .error(R.drawable.app_icon_pro)
        .into(this)
}

// Poster is fitted inside the view, keeping its aspect ratio.
fun ImageView.loadPoster(url: String?) {
    Glide.with(this).load(url)
        .placeholder(R.drawable.app_icon_pro)
        .error(R.drawable.app_icon_pro)
        .fitCenter()
        .into(this)
}

fun ImageView.loadChannelLogo(url: String?) {
    Glide.with(this).load(url).into(this)
}
