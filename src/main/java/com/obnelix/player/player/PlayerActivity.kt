/*
 * Plays one media URL full screen in landscape with ExoPlayer, drawing its own overlay controls
 * instead of the built-in controller. onStart builds the player from intent extras, seeks non-live
 * items to their saved position and starts a main-thread ticker that refreshes the seek bar and
 * clock every 700 ms. onStop saves the position and tears the player down, except during a
 * configuration change, where onDestroy does it. Taps and control use show the overlay, and a
 * delayed runnable hides it after 3.5 s; dragging any slider cancels that hide. The volume and
 * brightness sliders write straight to the music stream and the window brightness.
 */
package com.obnelix.player.player

import android.content.Context
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import com.obnelix.player.R
import com.obnelix.player.core.App
import com.obnelix.player.data.prefs.UserLibrary
import com.obnelix.player.databinding.ActivityPlayerBinding

/**
 * Full-screen player with custom overlay controls on top of an ExoPlayer-backed PlayerView.
 */
class PlayerActivity : AppCompatActivity() {

    /**
     * Intent extra keys read in onStart. EXTRA_URL is required. When EXTRA_IS_LIVE is absent, the
     * item counts as live only if no progress key was given.
     */
    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
        const val EXTRA_PROGRESS_KEY = "progress_key"
        const val EXTRA_IS_LIVE = "is_live"
    }

    private lateinit var binding: ActivityPlayerBinding
    private var player: ExoPlayer? = null
    private val library by lazy { UserLibrary(App.instance) }
    /**
     * Key for saving and restoring the playback position; when blank, no progress is read or
     * written.
     */
    private var progressKey: String = ""
    private var isLive: Boolean = false
    /**
     * Mirrors the overlay state so handlePlayerTap knows whether a tap should hide or show it.
     */
    private var controlsVisible: Boolean = true
    private var fillVideo: Boolean = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * True while the user drags the seek bar, so the ticker does not pull the thumb back to the
     * playing position.
     */
    private var userSeeking = false
    private val audioManager by lazy { getSystemService(Context.AUDIO_SERVICE) as AudioManager }

    private val hideControls = Runnable { setControlsVisible(false) }
    /**
     * Re-posts itself even when there is no player, so it runs until onStop or onDestroy removes
     * it from the handler.
     */
    private val updateProgress = object : Runnable {
        override fun run() {
            val p = player
            if (p != null && !userSeeking) {
                // A non-positive duration, as ExoPlayer reports while it is unknown, is treated as
                // 0.
                val dur = if (p.duration > 0) p.duration else 0L
                val pos = p.currentPosition.coerceAtLeast(0L)
                // SeekBar holds Int milliseconds, so values are clamped to Int.MAX_VALUE. A
                // 90-minute film gives max 5,400,000.
                binding.seekBar.max = dur.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                binding.seekBar.progress = pos.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                // With no known duration the clock reads like "12:05 / LIVE".
                binding.tvClock.text = "${formatTime(pos)} / ${if (dur > 0) formatTime(dur) else "LIVE"}"
            }
            handler.postDelayed(this, 700)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs after setContentView, so the binding is initialized and the view-level
        // keep-screen-on flags are set too.
        keepScreenAwake()
        hideSystemUi()
        setupControls()
    }

    override fun onStart() {
        super.onStart()
        keepScreenAwake()
        // Returns early when a player already exists, so a repeated onStart never builds a second
        // one.
        if (player != null) return
        val url = intent.getStringExtra(EXTRA_URL) ?: return finish()
        val title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        progressKey = intent.getStringExtra(EXTRA_PROGRESS_KEY).orEmpty()
        // Defaults to live when there is no progress key, so unkeyed items neither restore nor
        // save a position.
        isLive = intent.getBooleanExtra(EXTRA_IS_LIVE, progressKey.isBlank())
        binding.tvTitle.text = title
        updateLiveBadges()

        val exo = ExoPlayer.Builder(this).build()
        binding.playerView.player = exo

        exo.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                keepScreenAwake()
                binding.buffering.visibility = if (state == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
                // A later READY state clears an error overlay shown by onPlayerError.
                if (state == Player.STATE_READY) binding.errorOverlay.visibility = View.GONE
                updatePlayButton()
            }
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                keepScreenAwake()
                updatePlayButton()
            }
            override fun onPlayerError(error: PlaybackException) {
                binding.buffering.visibility = View.GONE
                binding.errorOverlay.visibility = View.VISIBLE
            }
        })

        exo.setMediaItem(MediaItem.fromUri(url))
        exo.playWhenReady = true
        // The seek below is issued after prepare and is applied once the media loads.
        exo.prepare()

        // Non-live streams resume from the saved position.
        if (!isLive) {
            // Only the position of the stored pair is used; a saved 0 starts from the beginning.
            val (pos, _) = library.progress(progressKey)
            if (pos > 0) exo.seekTo(pos)
        }

        player = exo
        handler.post(updateProgress)
        showControlsTemporarily()
    }

    override fun onStop() {
        super.onStop()
        // Saves before release, because saveProgress reads the position from the live player.
        saveProgress()
        // On a configuration change the player is released in onDestroy.
        if (isChangingConfigurations) return
        // Releasing here means the next onStart rebuilds the player and resumes from the
        // just-saved position.
        player?.release()
        player = null
        binding.playerView.player = null
        handler.removeCallbacks(updateProgress)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guards the lateinit binding in case the activity is destroyed before onCreate assigned
        // it.
        if (::binding.isInitialized) {
            binding.root.keepScreenOn = false
            binding.playerView.keepScreenOn = false
        }
        window.decorView.keepScreenOn = false
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Covers the configuration-change path, where onStop returned before releasing. If onStop
        // already released, player is null and nothing is saved twice.
        saveProgress()
        player?.release(); player = null
        // Passing null clears every pending callback, including hideControls and updateProgress.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        keepScreenAwake()
        hideSystemUi()
        showControlsTemporarily()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            keepScreenAwake()
            hideSystemUi()
        }
    }

    /**
     * Sets keep-screen-on on the window flags and on the views. Lifecycle, focus and playback
     * callbacks call this repeatedly so the flag is reasserted.
     */
    private fun keepScreenAwake() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.decorView.keepScreenOn = true
        if (::binding.isInitialized) {
            binding.root.keepScreenOn = true
            binding.playerView.keepScreenOn = true
        }
    }

    private fun saveProgress() {
        // Live items and items without a key store nothing.
        if (isLive || progressKey.isBlank()) return
        val p = player ?: return
        library.saveProgress(progressKey, p.currentPosition, p.duration)
    }

    private fun setupControls() {
        // Disables PlayerView's own controller; taps on the view and root go to handlePlayerTap
        // instead.
        binding.playerView.useController = false
        binding.root.setOnClickListener { handlePlayerTap() }
        binding.playerView.setOnClickListener { handlePlayerTap() }
        binding.controlsOverlay.isClickable = false
        binding.centerControls.visibility = View.GONE
        binding.infoBar.visibility = View.GONE
        binding.btnBack.setOnClickListener { finish() }
        binding.btnPlayPause.setOnClickListener {
            val p = player ?: return@setOnClickListener
            // Toggles from isPlaying rather than playWhenReady, so a press while buffering with
            // playWhenReady already true keeps playWhenReady true.
            p.playWhenReady = !p.isPlaying
            updatePlayButton()
            showControlsTemporarily()
        }
        binding.btnRewind.setOnClickListener {
            val p = player ?: return@setOnClickListener
            // Steps back 15 s, clamped at 0: from 10,000 ms it seeks to 0. Live streams ignore
            // both skip buttons.
            if (!isLive) p.seekTo((p.currentPosition - 15_000).coerceAtLeast(0))
            showControlsTemporarily()
        }
        binding.btnForward.setOnClickListener {
            val p = player ?: return@setOnClickListener
            if (!isLive) p.seekTo(p.currentPosition + 15_000)
            showControlsTemporarily()
        }
        binding.btnFullscreen.setOnClickListener {
            // Switches between stretching the video to fill the view and fitting it to the view's
            // height.
            fillVideo = !fillVideo
            binding.playerView.resizeMode = if (fillVideo)
                AspectRatioFrameLayout.RESIZE_MODE_FILL
            else
                AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
            showControlsTemporarily()
        }
        binding.btnSubtitles.setOnClickListener {
            showControlsTemporarily()
        }

        binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
        // Slider range matches the music stream's volume steps, so progress is passed to
        // setStreamVolume unchanged.
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        binding.volumeSlider.max = maxVolume
        binding.volumeSlider.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        binding.volumeSlider.setOnSeekBarChangeListener(simpleSeekListener { progress ->
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
            showControlsTemporarily()
        })

        val currentBrightness = window.attributes.screenBrightness
        // A negative screenBrightness means the window follows the system setting, so the slider
        // starts at 70.
        val brightness = if (currentBrightness >= 0) currentBrightness else 0.7f
        binding.brightnessSlider.progress = (brightness * 100).toInt().coerceIn(1, 100)
        binding.brightnessSlider.setOnSeekBarChangeListener(simpleSeekListener { progress ->
            val attrs = window.attributes
            // Slider 0 maps to 0.01 so the screen never goes fully dark; 40 maps to 0.4.
            attrs.screenBrightness = progress.coerceAtLeast(1) / 100f
            window.attributes = attrs
            showControlsTemporarily()
        })

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Previews the target time while dragging, since the paused ticker no longer
                // updates the clock.
                if (fromUser) binding.tvClock.text = "${formatTime(progress.toLong())} / ${formatTime(player?.duration ?: 0L)}"
            }
            // Cancels auto-hide so the overlay stays up for the whole drag.
            override fun onStartTrackingTouch(seekBar: SeekBar?) { userSeeking = true; handler.removeCallbacks(hideControls) }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val p = player ?: return
                // Seeks only on release, and never for live streams.
                if (!isLive) p.seekTo(seekBar?.progress?.toLong() ?: 0L)
                userSeeking = false
                showControlsTemporarily()
            }
        })
    }

    /**
     * Forwards only user-made changes and keeps the overlay visible while the slider is held.
     */
    private fun simpleSeekListener(onChanged: (Int) -> Unit) = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) { if (fromUser) onChanged(progress) }
        override fun onStartTrackingTouch(seekBar: SeekBar?) { handler.removeCallbacks(hideControls) }
        override fun onStopTrackingTouch(seekBar: SeekBar?) { showControlsTemporarily() }
    }

    private fun updatePlayButton() {
        binding.btnPlayPause.setImageResource(
            if (player?.isPlaying == true) R.drawable.ic_pause else R.drawable.ic_play
        )
    }

    private fun handlePlayerTap() {
        if (controlsVisible) {
            // Cancels the pending hide so it cannot fire after the overlay is shown again.
            handler.removeCallbacks(hideControls)
            setControlsVisible(false)
        } else {
            showControlsTemporarily()
        }
    }

    /**
     * Each call restarts the 3.5 s timer, so repeated interaction keeps the overlay up.
     */
    private fun showControlsTemporarily() {
        setControlsVisible(true)
        handler.removeCallbacks(hideControls)
        handler.postDelayed(hideControls, 3_500)
    }

    private fun setControlsVisible(visible: Boolean) {
        controlsVisible = visible
        val vis = if (visible) View.VISIBLE else View.GONE
        binding.controlsOverlay.visibility = vis
        binding.centerControls.visibility = vis
        binding.infoBar.visibility = vis
        // The live badge shows only while the controls are visible, so it is refreshed on every
        // toggle.
        updateLiveBadges()
    }

    private fun updateLiveBadges() {
        val show = isLive && controlsVisible
        binding.tvLiveBadge.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Drops sub-second milliseconds. 3,725,000 ms gives 3725 s, h 1, m 2, s 5, so "1:02:05".
     * 65,000 ms gives "1:05". Non-positive input gives "0:00".
     */
    private fun formatTime(ms: Long): String {
        if (ms <= 0) return "0:00"
        val total = ms / 1000
        val s = total % 60
        val m = (total / 60) % 60
        val h = total / 3600
        return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%d:%02d".format(m, s)
    }

    @Suppress("DEPRECATION")
    private fun hideSystemUi() {
        // These legacy flags apply on every API level; sticky immersive keeps bars hidden after
        // brief reveals.
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            )
        // API 30+: also hide the system bars through the insets controller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.let {
                it.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                // Swiping shows the bars only temporarily before they hide again.
                it.systemBarsBehavior =
                    WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
    }
}
