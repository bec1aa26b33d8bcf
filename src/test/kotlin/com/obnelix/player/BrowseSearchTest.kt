/*
 * Robolectric tests of the browse and search screens after a demo login, plus direct checks of
 * ContentStore.itemsIn and the saved sets in UserLibrary. Each browse test launches BrowseActivity
 * with a content type and waits until its progress view is gone. It then reads rows from the
 * category and content lists and follows clicks into the preview, the player, the detail screens
 * and search. Started activities are read back through nextStarted, so each click that leaves a
 * screen is followed by one read. Every expected stream address is built from panel.url with the
 * demo credentials.
 */
package com.obnelix.player

import android.content.Context
import android.media.AudioManager
import android.view.View
import android.widget.TextView
import com.obnelix.player.data.model.ContentType
import com.obnelix.player.data.model.Media
import com.obnelix.player.data.prefs.UserLibrary
import com.obnelix.player.data.prefs.key
import com.obnelix.player.data.repo.ContentStore
import com.obnelix.player.databinding.ActivityBrowseBinding
import com.obnelix.player.databinding.ActivitySearchBinding
import com.obnelix.player.player.PlayerActivity
import com.obnelix.player.ui.SearchActivity
import com.obnelix.player.ui.browse.BrowseActivity
import com.obnelix.player.ui.detail.MovieDetailActivity
import com.obnelix.player.ui.detail.SeriesDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class BrowseSearchTest : StandInTest() {
    /**
     * Every test here needs a logged-in demo session before any screen loads content.
     */
    @Before fun login() { loginDemo(panel) }

    private fun browse(type: ContentType): ActivityBrowseBinding {
        // The content type travels as its enum name in the "type" extra. The binding is returned
        // only after the progress view is hidden, so the lists are filled by then.
        val b = ActivityBrowseBinding.bind(launch(BrowseActivity::class.java) { putExtra("type", type.name) }.contentRoot())
        waitFor { b.progress.visibility == View.GONE }
        return b
    }

    /**
     * Throws a NullPointerException if the row lacks that view id, so a changed row layout fails
     * loudly instead of giving a wrong value.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * Pairs each category row's name text with its count text, in adapter order.
     */
    private fun categories(b: ActivityBrowseBinding) =
        (0 until b.rvCategories.adapter!!.itemCount).map { b.rvCategories.itemAt(it).let { v -> v.text(R.id.tv_name) to v.text(R.id.tv_count) } }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun liveChannelsAreListedNumberedPreviewedAndOpened() {
        val b = browse(ContentType.LIVE)
        assertTrue(liesInWindow { b.rvCategories.getChildAt(0) })
        assertTrue(liesInWindow { b.rvContent.getChildAt(0) })
        // "All" counts every live channel: 3 + 4 + 5 = 12.
        assertEquals(listOf("All" to "12", "News" to "3", "Sports" to "4", "Kids" to "5"), categories(b))
        // Index 2 is the Sports category, so the content list is cut down to its 4 channels.
        b.rvCategories.itemAt(2).performClick()
        assertEquals(4, b.rvContent.adapter!!.itemCount)
        assertEquals("beIN Sports 1" to "4", b.rvContent.itemAt(0).let { it.text(R.id.tv_name) to it.text(R.id.tv_number) })

        b.rvContent.itemAt(0).performClick()
        assertEquals("beIN Sports 1", b.previewTitle.text)
        assertEquals("${panel.url}/live/demo/demo123/201",
            b.previewPlayer.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        // The first click previews stream 201. The subtitle is compared exactly, so its time
        // format and spacing are part of what is tested.
        waitFor { b.tvDetailSubtitle.text == "9:00 am ~ 10:00 am   Champions Night" }
        b.rvContent.itemAt(1).performClick()
        // Selecting another channel must replace the subtitle, which here becomes "2".
        waitFor { b.tvDetailSubtitle.text == "2" }

        b.btnFullscreen.performClick()
        val play = nextStarted()!!
        assertEquals(PlayerActivity::class.java.name, play.component!!.className)
        // Fullscreen plays the channel previewed last (202), not the first one clicked, and flags
        // it as live.
        assertEquals("${panel.url}/live/demo/demo123/202" to true, play.getStringExtra("url") to play.getBooleanExtra("is_live", false))

        // Calls the listener directly, as if the user moved the slider to 3; the music stream
        // volume must follow.
        shadowOf(b.previewVolumeSlider).onSeekBarChangeListener.onProgressChanged(b.previewVolumeSlider, 3, true)
        assertEquals(3, (app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).getStreamVolume(AudioManager.STREAM_MUSIC))

        b.btnDetailFavorite.performClick()
        // The favourite button saves the channel being previewed, 202.
        assertTrue(UserLibrary(app).isSaved(ContentStore.live.first { it.id == "202" }))
        b.btnSearch.performClick()
        assertEquals(SearchActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun moviesAndSeriesOpenTheirDetailScreensAndMyListShowsSavedOnes() {
        val movies = browse(ContentType.MOVIE)
        assertEquals(listOf("All" to "3", "Action" to "2", "Drama" to "1"), categories(movies))
        movies.rvContent.itemAt(0).performClick()
        val movie = nextStarted()!!
        assertEquals(MovieDetailActivity::class.java.name, movie.component!!.className)
        // All four extras are strings, so the rating arrives as "7.5" rather than a number.
        assertEquals(listOf("1001", "Night Run", "7.5", "mp4"), listOf("id", "title", "rating", "ext").map { movie.getStringExtra(it) })

        val series = browse(ContentType.SERIES)
        series.rvContent.itemAt(0).performClick()
        val show = nextStarted()!!
        // Series open with an integer series_id extra, unlike movies, which pass their id as a
        // string.
        assertEquals(SeriesDetailActivity::class.java.name to 501, show.component!!.className to show.getIntExtra("series_id", 0))

        val library = UserLibrary(app)
        library.toggleSaved(ContentStore.movies.first { it.id == "1001" })
        library.toggleSaved(ContentStore.series.first { it.id == "501" })
        val myList = browse(ContentType.MOVIE)
        // A movie and a series were both saved before this screen opened, and My List on the movie
        // screen shows both under one category.
        myList.btnFavorite.performClick()
        waitFor { myList.rvCategories.adapter!!.itemCount == 1 }
        assertEquals(listOf("My List" to "2"), categories(myList))
        assertEquals(listOf("Night Run", "Harbor Files"), (0..1).map { myList.rvContent.itemAt(it).text(R.id.tv_name) })
        val shown = myList.rvContent.adapter
        myList.rvCategories.itemAt(0).performClick()
        // Clicking the only category must not rebuild the list, so the adapter object stays the
        // same.
        assertSame(shown, myList.rvContent.adapter)
    }

    @Test
    fun searchListsFirstChannelsMatchesAnyCaseAndPlays() {
        val search = launch(SearchActivity::class.java)
        val b = ActivitySearchBinding.bind(search.contentRoot())
        // Before any typing, the results already hold 10 channels.
        waitFor { b.rvResults.adapter!!.itemCount == 10 }
        b.etSearch.setText("news")
        // Matching ignores case, so "NEWS" in the middle of a name matches "news".
        assertEquals(listOf("World News", "City NEWS 24", "Business News"), (0..2).map { b.rvResults.itemAt(it).text(R.id.tv_name) })
        assertEquals(3, b.rvResults.adapter!!.itemCount)
        // The number column shows the channel number, here "3" for the third result.
        assertEquals("3", b.rvResults.itemAt(2).text(R.id.tv_number))
        b.rvResults.itemAt(1).performClick()
        val play = nextStarted()!!
        assertEquals("${panel.url}/live/demo/demo123/102", play.getStringExtra("url"))
        // Playing from search records the channel in history under its "LIVE:id" key.
        assertEquals(listOf("LIVE:102"), UserLibrary(app).historyKeys())
    }

    @Test
    fun itemsInWithoutCategoryIsTheWholeSection() {
        // A blank category id returns the live list object itself, not a copy.
        assertSame(ContentStore.live, ContentStore.itemsIn(ContentType.LIVE, " "))
        // Live category "1" holds channels 101 to 103, while the same id finds nothing among
        // movies.
        assertEquals(listOf("101", "102", "103"), ContentStore.itemsIn(ContentType.LIVE, "1").map { it.id })
        assertTrue(ContentStore.itemsIn(ContentType.MOVIE, "1").isEmpty())
    }

    @Test
    fun favouritesAndMyListAreSeparateSets() {
        val library = UserLibrary(app)
        // Both items use id "101" but differ in type, so their keys differ and saving one does not
        // mark the other.
        val channel = Media("101", "World News", null, ContentType.LIVE, "1")
        val movie = Media("101", "Same Id", null, ContentType.MOVIE, "10")
        assertTrue(library.toggleSaved(channel))
        assertFalse(library.isSaved(movie))
        assertEquals(setOf(channel.key()), library.savedKeys(ContentType.LIVE))
        assertTrue(library.toggleSaved(movie))
        // savedKeys for SERIES returns the movie key, so movies and series share one saved set
        // while live channels have their own.
        assertEquals(setOf(movie.key()), library.savedKeys(ContentType.SERIES))
        // A second toggle removes the channel and returns false.
        assertFalse(library.toggleSaved(channel))
        assertTrue(library.savedKeys(ContentType.LIVE).isEmpty())
    }
}
