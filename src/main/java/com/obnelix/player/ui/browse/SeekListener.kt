/*
 * Passes seek bar progress to onProgress only for user-made changes; programmatic updates and
 * touch start and stop events are ignored.
 */
package com.obnelix.player.ui.browse

import android.widget.SeekBar

internal class SeekListener(private val onProgress: (Int) -> Unit) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) onProgress(progress)
    }
    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
