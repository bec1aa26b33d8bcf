/*
 * Shows one series' details and, on request, its episodes grouped by season, then starts the
 * player for a chosen episode. onCreate fills the header from intent extras at once. It then loads
 * the series info and the episode list on the IO dispatcher and redraws the header with the
 * fetched cover, plot, meta, cast, rating and trailer key. One activity switches between a detail
 * page and an episodes page, and showingEpisodes records which one is visible for the back button.
 * The screen is kept awake and the system bars hidden on create, resume and regained focus;
 * onDestroy clears the keep-awake flags.
 */
package com.obnelix.player.ui.detail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.obnelix.player.R
import com.obnelix.player.core.App
import com.obnelix.player.core.loadImage
import com.obnelix.player.core.loadPoster
import com.obnelix.player.data.model.ContentType
import com.obnelix.player.data.model.Episode
import com.obnelix.player.data.model.Media
import com.obnelix.player.data.prefs.SessionStore
import com.obnelix.player.data.prefs.UserLibrary
import com.obnelix.player.data.repo.Repository
import com.obnelix.player.databinding.ActivityDetailBinding
import com.obnelix.player.player.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Series detail + episode list, grouped by season.
 * Intent extra: EXTRA_SERIES_ID (+ EXTRA_TITLE, EXTRA_POSTER, EXTRA_RATING for the header).
 */
class SeriesDetailActivity : AppCompatActivity() {

    /**
     * EXTRA_SERIES_ID is read as an Int, and a missing value becomes -1, which makes onCreate
     * finish. The other extras are optional header strings.
     */
    companion object {
        const val EXTRA_SERIES_ID = "series_id"
        const val EXTRA_TITLE = "title"
        const val EXTRA_POSTER = "poster"
        const val EXTRA_RATING = "rating"
    }

    /**
     * Both are built on first access. repo is first touched inside the IO block, so it is created
     * on that thread.
     */
    private val repo by lazy { Repository(SessionStore(App.instance)) }
    private val library by lazy { UserLibrary(App.instance) }
    private lateinit var binding: ActivityDetailBinding
    /**
     * Stays null until loading succeeds; it then holds the fetched cover or the poster extra and
     * is handed to every EpisodeAdapter.
     */
    private var seriesCover: String? = null
    /**
     * Stays null until loading succeeds or when the series has no trailer, and openTrailer then
     * shows a toast instead.
     */
    private var trailerKey: String? = null
    /**
     * True only while the episodes page is visible.
     */
    private var showingEpisodes = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        keepScreenAwake()
        hideSystemUi()

        val seriesId = intent.getIntExtra(EXTRA_SERIES_ID, -1)
        val title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        val poster = intent.getStringExtra(EXTRA_POSTER)
        val rating = intent.getStringExtra(EXTRA_RATING)

        // From the episodes page, back returns to the detail page; from the detail page it closes
        // the activity.
        binding.btnBackFake.setOnClickListener {
            if (showingEpisodes) showDetailPage() else finish()
        }
        binding.tvEpisodeSideSeason.setOnClickListener { showDetailPage() }

        // The header is filled from the extras before any loading so the screen is not blank; the
        // loaded data overwrites these values later.
        binding.tvTitle.text = title
        binding.tvMeta.text = ""
        binding.tvCast.text = ""
        binding.tvRating.text = ""
        binding.tvDate.text = ""
        binding.tvOverview.text = ""
        binding.btnTrailer.setOnClickListener { openTrailer() }
        binding.imgPoster.loadPoster(poster)
        binding.imgBackdrop.loadImage(poster)
        binding.imgEpisodeBackdrop.loadImage(poster)
        binding.rvEpisodes.layoutManager = LinearLayoutManager(this)
        binding.detailPage.visibility = View.VISIBLE
        binding.episodesPage.visibility = View.GONE

        // Runs after the views are set up, so an invalid id (zero or negative) closes the activity
        // without a network call.
        if (seriesId <= 0) { finish(); return }

        // minimal Media shell for the repository calls
        val media = Media(seriesId.toString(), title, poster, ContentType.SERIES, null, seriesId = seriesId)

        // The button gets its click listener only after loading succeeds, so taps before then, or
        // after a failed load, do nothing.
        binding.btnMyList.text = "▶  Watch Season"
        binding.progress.visibility = View.VISIBLE

        lifecycleScope.launch {
            try {
                // The two calls run one after the other; if either throws, the catch block runs
                // and the header keeps the values from the extras.
                val si = withContext(Dispatchers.IO) { repo.seriesInfo(media) }
                val eps = withContext(Dispatchers.IO) { repo.episodes(media) }
                val cover = si?.cover ?: poster
                seriesCover = cover
                // Seasons become sorted keys, e.g. episodes in seasons 2, 1, 2 give {1=[one],
                // 2=[two]}.
                val bySeason = eps.groupBy { it.season }.toSortedMap()

                binding.progress.visibility = View.GONE
                binding.imgPoster.loadPoster(cover)
                binding.imgBackdrop.loadImage(cover)
                binding.imgEpisodeBackdrop.loadImage(cover)
                binding.tvOverview.text = si?.plot?.takeIf { it.isNotBlank() } ?: "No Information"
                binding.tvMeta.text = seriesMeta(si?.releaseDate, si?.genre)
                binding.tvCast.text = si?.cast?.takeIf { it.isNotBlank() }?.let { "Cast: $it" }.orEmpty()
                // The fetched rating wins; the extra is used only when the info or its rating is
                // null.
                val parsed = parseStars(si?.rating ?: rating)
                binding.ratingBar.rating = parsed
                binding.tvRating.text = if (parsed > 0f) "%.1f".format(parsed) else ""
                binding.tvDate.text = si?.releaseDate?.takeIf { it.isNotBlank() }?.let { "Date Added $it" }.orEmpty()
                trailerKey = si?.youtubeTrailer

                binding.btnMyList.setOnClickListener {
                    if (bySeason.isEmpty()) {
                        Toast.makeText(this@SeriesDetailActivity, "No episodes found", Toast.LENGTH_SHORT).show()
                    } else {
                        showEpisodesPage(media, bySeason)
                    }
                }
            } catch (e: Exception) {
                // Shows the exception message, or the network error string when the message is
                // null.
                binding.progress.visibility = View.GONE
                Toast.makeText(
                    this@SeriesDetailActivity,
                    e.message ?: getString(R.string.err_network),
                    Toast.LENGTH_LONG,
                ).show()
            }
        }
    }

    private fun showDetailPage() {
        keepScreenAwake()
        showingEpisodes = false
        binding.detailPage.visibility = View.VISIBLE
        binding.episodesPage.visibility = View.GONE
    }

    private fun showEpisodesPage(media: Media, bySeason: Map<Int, List<Episode>>) {
        keepScreenAwake()
        showingEpisodes = true
        binding.detailPage.visibility = View.GONE
        binding.episodesPage.visibility = View.VISIBLE
        binding.tvEpisodePageTitle.text = media.name

        // first() needs at least one key; the only caller passes a non-empty map.
        val seasons = bySeason.keys.sorted()
        buildSeasonList(seasons) { season -> showSeason(media, season, bySeason[season].orEmpty()) }
        val first = seasons.first()
        showSeason(media, first, bySeason[first].orEmpty())
    }

    /**
     * Rebuilds the season column on each call. The first item starts highlighted to match the
     * season that showEpisodesPage opens. A tap resets every child to the normal colour,
     * highlights the tapped item and then loads that season.
     */
    private fun buildSeasonList(seasons: List<Int>, onSelect: (Int) -> Unit) {
        binding.seasonList.removeAllViews()
        seasons.forEachIndexed { index, season ->
            val item = TextView(this).apply {
                text = "${getString(R.string.season)} $season"
                textSize = 22f
                setTextColor(getColor(if (index == 0) R.color.warning else R.color.text_primary))
                // Padding values are raw pixels.
                setPadding(0, 13, 0, 13)
                setOnClickListener {
                    for (i in 0 until binding.seasonList.childCount) {
                        (binding.seasonList.getChildAt(i) as? TextView)
                            ?.setTextColor(getColor(R.color.text_primary))
                    }
                    setTextColor(getColor(R.color.warning))
                    onSelect(season)
                }
            }
            binding.seasonList.addView(item)
        }
    }

    private fun seriesMeta(releaseDate: String?, genre: String?): String {
        // A year is kept only when the first four characters are digits: "2019-05-01" with genre
        // "Drama" gives "2019, Drama", while "May 2019" gives just "Drama".
        val year = releaseDate?.take(4)?.takeIf { it.length == 4 && it.all { c -> c.isDigit() } }
        return listOfNotNull(year, genre?.takeIf { it.isNotBlank() }).joinToString(", ")
    }

    private fun parseStars(rating: String?): Float {
        // Drops anything after '/', and values above 5 are halved: "8.4/10" gives 4.2, "4" stays
        // 4, and null or unparsable text gives 0.
        val n = rating?.trim()?.substringBefore('/')?.toFloatOrNull() ?: return 0f
        return if (n > 5f) n / 2f else n
    }

    private fun openTrailer() {
        val key = trailerKey?.trim()
        if (key.isNullOrBlank()) {
            Toast.makeText(this, "No trailer available", Toast.LENGTH_SHORT).show()
            return
        }
        // A value starting with "http" is used as is; any other value is treated as a YouTube
        // video id.
        val url = if (key.startsWith("http")) key else "https://www.youtube.com/watch?v=$key"
        try {
            // The catch covers devices with no app that can open the link.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            Toast.makeText(this, "Cannot open trailer", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showSeason(media: Media, season: Int, eps: List<Episode>) {
        binding.tvEpisodePageTitle.text = media.name
        // Episodes are ordered by episodeNum. Each tap adds the series to history and sends a
        // progress key such as "series:12:s1:e3:456", which ties saved progress to series, season,
        // episode number and episode id.
        val sorted = eps.sortedBy { it.episodeNum }
        binding.rvEpisodes.adapter = EpisodeAdapter(sorted, seriesCover) { ep ->
            library.addHistory(media)
            startActivity(
                Intent(this, PlayerActivity::class.java)
                    .putExtra(PlayerActivity.EXTRA_URL, repo.episodeUrl(ep))
                    .putExtra(PlayerActivity.EXTRA_TITLE, ep.title)
                    .putExtra(PlayerActivity.EXTRA_PROGRESS_KEY, "series:${media.seriesId}:s$season:e${ep.episodeNum}:${ep.id}")
                    .putExtra(PlayerActivity.EXTRA_IS_LIVE, false),
            )
        }
    }

    private fun hideSystemUi() {
        // insetsController is null below API 30. The deprecated flags below are set as well, for
        // those versions.
        window.insetsController?.let {
            it.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
            it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            )
    }

    /**
     * The bars and the keep-awake flag are applied again here, because they can be reset while the
     * activity is in the background.
     */
    override fun onResume() {
        super.onResume()
        keepScreenAwake()
        hideSystemUi()
    }

    /**
     * Losing focus, for example to a dialog, can show the bars again, so regaining focus hides
     * them.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            keepScreenAwake()
            hideSystemUi()
        }
    }

    override fun onDestroy() {
        // Clears keep-awake on the window, the root view and the decor view, undoing each place
        // keepScreenAwake set it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (::binding.isInitialized) binding.root.keepScreenOn = false
        window.decorView.keepScreenOn = false
        super.onDestroy()
    }

    private fun keepScreenAwake() {
        // Sets the same flag through the window flags and through keepScreenOn on the decor and
        // root views; the root is skipped until binding is assigned.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.decorView.keepScreenOn = true
        if (::binding.isInitialized) binding.root.keepScreenOn = true
    }
}
