/*
 * Shows one content type at a time, with a category column beside that category's items, and lets
 * the user preview channels or open movies and series. load runs ensureBrowseSections on the IO
 * dispatcher, then showCategories builds the column and opens its first entry through
 * showCategory, which picks a channel list or a poster grid. type and myList decide what every
 * step reads: ContentStore's items of type, or the saved movies and series. A single ExoPlayer,
 * held in preview, plays channel previews until onStop releases it.
 */
package com.obnelix.player.ui.browse

import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.obnelix.player.R
import com.obnelix.player.data.model.Cat
import com.obnelix.player.data.model.ContentType
import com.obnelix.player.data.model.Media
import com.obnelix.player.data.prefs.key
import com.obnelix.player.data.repo.ContentStore
import com.obnelix.player.databinding.ActivityBrowseBinding
import com.obnelix.player.player.PlayerActivity
import com.obnelix.player.ui.PlaylistActivity
import com.obnelix.player.ui.SearchActivity
import com.obnelix.player.ui.detail.MovieDetailActivity
import com.obnelix.player.ui.detail.SeriesDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Live channels, movies or series (extra `type`): categories on the left, their items beside
 * them. A channel tap previews it; movie and series taps open their detail screens.
 */
class BrowseActivity : AppCompatActivity() {

    lateinit var b: ActivityBrowseBinding
    val repo by lazy { RepositoryFactory() }
    var type = ContentType.LIVE
    var currentMedia: Media? = null

    private val library by lazy { UserLibraryFactory() }
    private val audio by lazy { getSystemService(AUDIO_SERVICE) as AudioManager }
    /**
     * Built once and reused for every live category, which only resubmits items to it.
     */
    private val channelAdapter = ChannelAdapter(ChannelItemClick(this), ChannelNumberFor(this))
    private var myList = false
    /**
     * Created on the first channel tap and cleared in onStop; null means no player is held.
     */
    private var preview: ExoPlayer? = null

    fun isMyList() = myList

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityBrowseBinding.inflate(layoutInflater)
        setContentView(b.root)
        // A missing extra becomes "" and an unknown name makes valueOf throw; both fall back to
        // LIVE. For example, "SERIES" opens series but "series" opens live.
        type = runCatching { ContentType.valueOf(intent.getStringExtra("type").orEmpty()) }.getOrDefault(ContentType.LIVE)
        b.rvCategories.layoutManager = LinearLayoutManager(this)

        b.btnSearch.setOnClickListener { startActivity(Intent(this, SearchActivity::class.java)) }
        b.panelSearch.setOnClickListener { startActivity(Intent(this, SearchActivity::class.java)) }
        b.navHome.setOnClickListener { finish() }
        b.navLive.setOnClickListener { switchTo(ContentType.LIVE) }
        b.navMovies.setOnClickListener { switchTo(ContentType.MOVIE) }
        b.navSeries.setOnClickListener { switchTo(ContentType.SERIES) }
        b.navPlaylist.setOnClickListener { startActivity(Intent(this, PlaylistActivity::class.java)) }
        b.btnFavorite.setOnClickListener { myList = true; load() }
        b.btnDetailFavorite.setOnClickListener {
            currentMedia?.let { library.toggleSaved(it); updateFavorite(it) }
        }
        b.btnFullscreen.setOnClickListener { currentMedia?.let { play(it) } }

        // Slider steps equal the music stream's own volume steps, starting at its current level.
        b.previewVolumeSlider.max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        b.previewVolumeSlider.progress = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
        b.previewVolumeSlider.setOnSeekBarChangeListener(SeekListener(PreviewVolumeSetter(audio)))
        b.previewBrightnessSlider.max = 100
        // Slider 0 gives 0.01 instead of 0, and 50 gives 0.5 brightness, for this window only.
        b.previewBrightnessSlider.setOnSeekBarChangeListener(SeekListener { value ->
            window.attributes = window.attributes.apply { screenBrightness = value.coerceAtLeast(1) / 100f }
        })
        load()
    }

    private fun switchTo(t: ContentType) {
        type = t
        myList = false
        load()
    }

    private fun load() {
        b.progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                // The coroutine resumes on the main thread afterwards, where the views are
                // changed.
                withContext(Dispatchers.IO) { ensureBrowseSections() }
            } catch (e: Exception) {
                Toast.makeText(this@BrowseActivity, e.message ?: getString(R.string.err_network), Toast.LENGTH_LONG).show()
            }
            // Runs after success and after a caught exception alike, so categories are rebuilt
            // from whatever the store holds.
            b.progress.visibility = View.GONE
            showCategories()
        }
    }

    private fun showCategories() {
        // In myList mode there is one pseudo category counting the saved items. Otherwise an "All"
        // entry counting every item of type leads the real categories, each counted through
        // itemsIn. Both leading entries have an empty id.
        val cats = if (myList) listOf(Cat("", getString(R.string.my_list), myListItems().size))
        else listOf(Cat("", getString(R.string.cat_all), ContentStore.items(type).size)) +
            ContentStore.cats(type).map { it.copy(count = ContentStore.itemsIn(type, it.id).size) }
        b.rvCategories.adapter = CategoryAdapter(cats, false, if (myList) NoOpCategoryClick else ShowCategoryClick(this))
        // Fills the content side right after every load with the leading entry.
        showCategory(cats.first().id)
    }

    fun showCategory(id: String) {
        val items = if (myList) myListItems() else ContentStore.itemsIn(type, id)
        b.tvSection.text = if (myList) getString(R.string.my_list)
        else ContentStore.cats(type).firstOrNull { it.id == id }?.name ?: getString(R.string.cat_all)
        b.totalCount.text = items.size.toString()
        b.tvEmpty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        // Only live categories outside myList mode use the channel list; everything else uses a
        // four-column poster grid, so the layout manager is set on every call.
        if (type == ContentType.LIVE && !myList) {
            b.rvContent.layoutManager = LinearLayoutManager(this)
            b.rvContent.adapter = channelAdapter
            channelAdapter.submit(items)
        } else {
            b.rvContent.layoutManager = GridLayoutManager(this, 4)
            b.rvContent.adapter = PosterAdapter(items, PosterItemClick(this))
        }
    }

    private fun myListItems(): List<Media> {
        val keys = library.savedKeys(ContentType.MOVIE)
        return (ContentStore.movies + ContentStore.series).filter { it.key() in keys }
    }

    /** The channel's 1-based place in the whole live list, or its row when it is not there. */
    fun globalLiveNumber(media: Media, position: Int): Int =
        ContentStore.live.indexOfFirst { it.key() == media.key() }.let { if (it >= 0) it + 1 else position + 1 }

    fun onItemClick(media: Media) {
        // Checked in order: live items preview in place and movies open their detail. Any other
        // item plays directly when seriesId is null, and otherwise opens the series detail.
        when {
            media.type == ContentType.LIVE -> preview(media)
            media.type == ContentType.MOVIE -> startActivity(
                Intent(this, MovieDetailActivity::class.java)
                    .putExtra(MovieDetailActivity.EXTRA_ID, media.id)
                    .putExtra(MovieDetailActivity.EXTRA_TITLE, media.name)
                    .putExtra(MovieDetailActivity.EXTRA_POSTER, media.logo)
                    .putExtra(MovieDetailActivity.EXTRA_RATING, media.rating)
                    .putExtra(MovieDetailActivity.EXTRA_URL, media.directUrl)
                    .putExtra(MovieDetailActivity.EXTRA_EXT, media.ext)
            )
            media.seriesId == null -> play(media)
            else -> startActivity(
                Intent(this, SeriesDetailActivity::class.java)
                    .putExtra(SeriesDetailActivity.EXTRA_SERIES_ID, media.seriesId)
                    .putExtra(SeriesDetailActivity.EXTRA_TITLE, media.name)
                    .putExtra(SeriesDetailActivity.EXTRA_POSTER, media.logo)
                    .putExtra(SeriesDetailActivity.EXTRA_RATING, media.rating)
            )
        }
    }

    private fun preview(media: Media) {
        currentMedia = media
        b.previewTitle.text = media.name
        b.tvDetailTitle.text = media.name
        b.tvDetailSubtitle.text = ""
        updateFavorite(media)
        // Reuses the held player, building and attaching one only when none is held.
        val player = preview ?: ExoPlayer.Builder(this).build().also { preview = it; b.previewPlayer.player = it }
        // The new item replaces the previous channel, and playback starts once prepare makes it
        // ready.
        player.setMediaItem(MediaItem.fromUri(repo.playUrl(media)))
        player.playWhenReady = true
        player.prepare()
        lifecycleScope.launch { loadPreviewDetail(media) }
    }

    private fun updateFavorite(media: Media) {
        b.btnDetailFavorite.text = if (library.isSaved(media)) "★" else "☆"
    }

    private fun play(media: Media) {
        val live = media.type == ContentType.LIVE
        val intent = Intent(this, PlayerActivity::class.java)
            .putExtra(PlayerActivity.EXTRA_URL, repo.playUrl(media))
            .putExtra(PlayerActivity.EXTRA_TITLE, media.name)
            .putExtra(PlayerActivity.EXTRA_IS_LIVE, live)
        // Only non-live items get a progress key, the item's key.
        if (!live) intent.putExtra(PlayerActivity.EXTRA_PROGRESS_KEY, media.key())
        startActivity(intent)
    }

    override fun onStop() {
        super.onStop()
        // Frees the player when the screen is hidden. Clearing both the field and the view makes
        // the next channel tap build a fresh player rather than reuse a released one.
        preview?.release()
        preview = null
        b.previewPlayer.player = null
    }
}
