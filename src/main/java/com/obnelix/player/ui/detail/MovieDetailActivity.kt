/*
 * Shows one movie's detail screen, built first from intent extras and then refreshed with fuller
 * info loaded through Repository. The extras become a single Media value that the watch-list,
 * fullscreen and history actions all share. The fullscreen button records history and starts
 * PlayerActivity, while the trailer button uses the trailer key that only the background load
 * sets. The screen is kept awake and immersive, and both settings are reapplied on create, resume
 * and regained focus.
 */
package com.obnelix.player.ui.detail

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.obnelix.player.R
import com.obnelix.player.core.App
import com.obnelix.player.core.loadPoster
import com.obnelix.player.data.model.ContentType
import com.obnelix.player.data.model.Media
import com.obnelix.player.data.prefs.SessionStore
import com.obnelix.player.data.prefs.UserLibrary
import com.obnelix.player.data.prefs.key
import com.obnelix.player.data.repo.Repository
import com.obnelix.player.databinding.ActivityMovieDetailBinding
import com.obnelix.player.player.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MovieDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMovieDetailBinding
    /**
     * Created lazily on first access, which is usually the IO-thread call to movieInfo in
     * onCreate.
     */
    private val repo by lazy { Repository(SessionStore(App.instance)) }
    private val library by lazy { UserLibrary(App.instance) }
    /**
     * Stays null until movieInfo returns info, so a tap before then, or after a failed load, shows
     * the no-trailer toast.
     */
    private var trailerKey: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMovieDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        keepScreenAwake()
        hideSystemUi()

        // Missing id, title or url extras become empty strings, and a blank url is then passed to
        // Media as null.
        val id = intent.getStringExtra(EXTRA_ID) ?: ""
        val title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        val poster = intent.getStringExtra(EXTRA_POSTER)
        val rating = intent.getStringExtra(EXTRA_RATING)
        val url = intent.getStringExtra(EXTRA_URL) ?: ""
        val ext = intent.getStringExtra(EXTRA_EXT)
        // This one Media instance is captured by every click handler below, so they all act on the
        // same item.
        val media = Media(id, title, poster, ContentType.MOVIE, null, url.ifBlank { null }, ext, rating)

        binding.btnBack.setOnClickListener { finish() }
        binding.imgPoster.loadPoster(poster)

        binding.tvTitle.text = title
        // Before info arrives the meta line holds only the rating: a rating of "7.5" shows "Rating
        // 7.5", and a null rating leaves it empty.
        binding.tvMeta.text = listOfNotNull(rating?.let { "Rating $it" }).joinToString("  |  ")
        binding.tvOverview.text = getString(R.string.overview)
        updateMyList(media)

        // Toggles the saved state first, then re-reads it so the star matches the stored state.
        binding.btnMyList.setOnClickListener {
            library.toggleSaved(media)
            updateMyList(media)
        }

        binding.btnFullscreen.setOnClickListener {
            // History is written before the player opens, and the player also gets media.key() as
            // its progress key.
            library.addHistory(media)
            startActivity(Intent(this, PlayerActivity::class.java)
                .putExtra(PlayerActivity.EXTRA_URL, repo.playUrl(media))
                .putExtra(PlayerActivity.EXTRA_TITLE, media.name)
                .putExtra(PlayerActivity.EXTRA_PROGRESS_KEY, media.key())
                .putExtra(PlayerActivity.EXTRA_IS_LIVE, false))
        }

        binding.btnTrailer.setOnClickListener { openTrailer() }

        // Load the full movie info off the main thread and refresh the header with it.
        lifecycleScope.launch {
            val info = withContext(Dispatchers.IO) { repo.movieInfo(media) }
            // A null result leaves the intent-based header unchanged.
            if (info != null) {
                binding.tvTitle.text = info.name ?: title
                // Null parts are dropped, so a release date of "2020", no genre, a duration of
                // "100 min" and a rating of "8" give "2020  |  100 min  |  Rating 8".
                binding.tvMeta.text = listOfNotNull(
                    info.releaseDate,
                    info.genre,
                    info.duration,
                    info.rating?.let { "Rating $it" },
                ).joinToString("  |  ")
                // A blank or missing plot falls back to the placeholder overview string.
                binding.tvOverview.text = info.plot?.takeIf { it.isNotBlank() } ?: getString(R.string.overview)
                binding.imgPoster.loadPoster(info.cover ?: poster)
                trailerKey = info.youtubeTrailer
            }
        }
    }

    private fun openTrailer() {
        val key = trailerKey?.trim()
        if (key.isNullOrBlank()) {
            Toast.makeText(this, "No trailer available", Toast.LENGTH_SHORT).show()
            return
        }
        // A bare key such as "abc123" becomes a YouTube watch URL, and a value that already starts
        // with "http" is used as it is.
        val url = if (key.startsWith("http")) key else "https://www.youtube.com/watch?v=$key"
        // If no app can handle the view intent, startActivity throws and the user gets a toast
        // instead of a crash.
        try { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
        catch (e: Exception) { Toast.makeText(this, "Cannot open trailer", Toast.LENGTH_SHORT).show() }
    }

    private fun updateMyList(media: Media) {
        binding.btnMyList.text = if (library.isSaved(media)) "★" else "☆"
    }

    /**
     * The system bars can come back while the activity is paused, so immersive mode and the wake
     * flags are applied again here.
     */
    override fun onResume() {
        super.onResume()
        keepScreenAwake()
        hideSystemUi()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            keepScreenAwake()
            hideSystemUi()
        }
    }

    override fun onDestroy() {
        // The screen-on flags are cleared on both the view and the window, which matches the two
        // places keepScreenAwake sets them.
        if (::binding.isInitialized) binding.root.keepScreenOn = false
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
    }

    private fun keepScreenAwake() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (::binding.isInitialized) binding.root.keepScreenOn = true
    }

    @Suppress("DEPRECATION")
    private fun hideSystemUi() {
        // These flags are deprecated but still serve older releases, and on API 30 and later the
        // insets controller below also hides the bars.
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.let {
                it.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
    }

    /**
     * These are the intent extra keys that callers must use when they start this screen.
     */
    companion object {
        const val EXTRA_ID = "id"
        const val EXTRA_TITLE = "title"
        const val EXTRA_POSTER = "poster"
        const val EXTRA_RATING = "rating"
        const val EXTRA_URL = "url"
        const val EXTRA_EXT = "ext"
    }
}
