/*
 * Sets the music stream volume to the given value, passing no flags.
 */
package com.obnelix.player.ui.browse

import android.media.AudioManager

internal class PreviewVolumeSetter(private val audio: AudioManager) : (Int) -> Unit {
    override fun invoke(value: Int) =
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0)
}
