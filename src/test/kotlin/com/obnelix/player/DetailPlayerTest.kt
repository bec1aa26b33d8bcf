/*
 * Robolectric tests of the movie and series detail screens, the PlayerActivity controls, and
 * UserLibrary's history and progress rules. Detail tests launch a screen with the extras it reads
 * and wait for loaded text. They then click buttons and check the intent from nextStarted and what
 * UserLibrary stored. Player tests drive PlayerActivity through a Robolectric controller, so
 * lifecycle steps happen in an order the test picks; progress is checked after stop. The main
 * looper is idled after destroy so queued work runs before the test ends.
 */
package com.obnelix.player

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.media3.common.Player
import androidx.media3.ui.AspectRatioFrameLayout
import com.obnelix.player.data.model.ContentType
import com.obnelix.player.data.model.Media
import com.obnelix.player.data.prefs.UserLibrary
import com.obnelix.player.databinding.ActivityDetailBinding
import com.obnelix.player.databinding.ActivityMovieDetailBinding
import com.obnelix.player.databinding.ActivityPlayerBinding
import com.obnelix.player.player.PlayerActivity
import com.obnelix.player.ui.detail.MovieDetailActivity
import com.obnelix.player.ui.detail.SeriesDetailActivity
import com.obnelix.stubs.XtreamPanel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DetailPlayerTest : StandInTest() {
    /**
     * A getter, so each use builds a new UserLibrary over the persisted data instead of reusing
     * one instance.
     */
    private val library get() = UserLibrary(app)

    @Before fun login() { loginDemo(panel) }

    /**
     * Supplies the four extras MovieDetailActivity reads. Rating and extension are fixed, so only
     * id and title vary.
     */
    private fun movie(id: String, title: String) = ActivityMovieDetailBinding.bind(launch(MovieDetailActivity::class.java) {
        putExtra("id", id); putExtra("title", title); putExtra("rating", "7.5"); putExtra("ext", "mp4")
    }.contentRoot())

    @Test
    fun movieDetailShowsInfoTogglesMyListPlaysAndOpensTrailer() {
        val b = movie("1001", "Night Run")
        // The meta line joins date, genre, runtime and rating with "  |  ". Waiting for it means
        // the details have loaded.
        waitFor { b.tvMeta.text == "2021-03-05  |  Action  |  01:42:00  |  Rating 7.5" }
        assertEquals("Night Run", b.tvTitle.text)
        assertEquals("A courier races across the city before dawn.", b.tvOverview.text)

        assertEquals("☆", b.btnMyList.text)
        b.btnMyList.performClick()
        assertEquals("★", b.btnMyList.text)
        // Only id and type are filled in, yet the movie counts as saved, so the saved check
        // ignores the name.
        assertTrue(library.isSaved(Media("1001", "", null, ContentType.MOVIE, null)))
        b.btnMyList.performClick()
        assertEquals("☆", b.btnMyList.text)

        b.btnFullscreen.performClick()
        val play = nextStarted()!!
        // The play URL takes the "ext" extra as its file extension, and progress is keyed
        // "MOVIE:id".
        assertEquals("${panel.url}/movie/demo/demo123/1001.mp4" to "MOVIE:1001",
            play.getStringExtra("url") to play.getStringExtra("progress_key"))
        b.btnTrailer.performClick()
        assertEquals("https://www.youtube.com/watch?v=nr2021", nextStarted()!!.dataString)

        // Movie 1002 has no trailer, so the trailer button shows a toast instead of starting an
        // activity.
        val noTrailer = movie("1002", "Quiet Harbor")
        waitFor { noTrailer.tvOverview.text == "A fishing town keeps its secrets." }
        noTrailer.btnTrailer.performClick()
        assertEquals("No trailer available", latestToast())
    }

    private fun series(id: Int?): Pair<SeriesDetailActivity, ActivityDetailBinding> {
        // The series_id extra is left out when id is null, so a test can check that the screen
        // refuses to open.
        val a = launch(SeriesDetailActivity::class.java) { if (id != null) putExtra("series_id", id); putExtra("rating", "1") }
        return a to ActivityDetailBinding.bind(a.contentRoot())
    }

    @Test
    fun seriesDetailShowsInfoSeasonsAndPlaysEpisodes() {
        val (_, b) = series(501)
        waitFor { b.progress.visibility == View.GONE }
        assertEquals("Detectives work the docks.", b.tvOverview.text)
        assertEquals("2019, Crime", b.tvMeta.text)
        assertEquals("Cast: Ana Ruiz, Tom Berg", b.tvCast.text)
        // The rating extra is "1", but the loaded rating 4.2 is shown, so the screen uses the
        // loaded value over the extra.
        assertEquals(4.2f, b.ratingBar.rating, 0.01f)
        assertEquals("4.2", b.tvRating.text)
        assertEquals("Date Added 2019-05-01", b.tvDate.text)

        // On this screen btnMyList switches to the episodes page instead of saving.
        b.btnMyList.performClick()
        assertEquals(View.VISIBLE to View.GONE, b.episodesPage.visibility to b.detailPage.visibility)
        val seasons = (0 until b.seasonList.childCount).map { b.seasonList.getChildAt(it) as TextView }
        assertEquals(listOf("Season 1", "Season 2"), seasons.map { it.text.toString() })
        // The selected season label uses the warning colour; the others use text_primary.
        assertEquals(app.getColor(R.color.warning), seasons[0].currentTextColor)
        fun episodes() = (0 until b.rvEpisodes.adapter!!.itemCount).map { b.rvEpisodes.itemAt(it).findViewById<TextView>(R.id.tv_episode_title)!!.text.toString() }
        assertEquals(listOf("Harbor Files S01E01", "Harbor Files S01E02"), episodes())
        seasons[1].performClick()
        assertEquals(app.getColor(R.color.text_primary) to app.getColor(R.color.warning), seasons[0].currentTextColor to seasons[1].currentTextColor)
        assertEquals(listOf("Harbor Files S02E01"), episodes())

        b.rvEpisodes.itemAt(0).performClick()
        val play = nextStarted()!!
        assertEquals("${panel.url}/series/demo/demo123/5021.mp4", play.getStringExtra("url"))
        // The episode progress key joins series id, season, episode number and stream id: series
        // 501, season 2, episode 1, stream 5021.
        assertEquals("series:501:s2:e1:5021", play.getStringExtra("progress_key"))
        // History records the series, not the single episode.
        assertEquals(listOf("SERIES:501"), library.historyKeys())
    }

    @Test
    fun seriesWithoutEpisodesOrIdIsRefused() {
        val (_, empty) = series(502)
        waitFor { empty.progress.visibility == View.GONE }
        assertEquals("No Information", empty.tvOverview.text)
        empty.btnMyList.performClick()
        assertEquals("No episodes found", latestToast())
        // Series 502 rates 4.0, shown with one decimal place, and its added date is empty.
        assertEquals("4.0" to "", empty.tvRating.text.toString() to empty.tvDate.text.toString())

        val (noId, _) = series(null)
        // Without series_id the activity finishes as soon as it is created.
        assertTrue(noId.isFinishing)
    }

    private fun player(url: String?, live: Boolean, key: String = "") =
        Robolectric.buildActivity(PlayerActivity::class.java, Intent(app, PlayerActivity::class.java).apply {
            if (url != null) putExtra("url", url)
            putExtra("title", "Night Run"); putExtra("progress_key", key); putExtra("is_live", live)
        }).create().start()

    @Test
    fun vodPlayerResumesSavedPositionActsOnControlsAndSavesProgress() {
        // 5 s of 20 s is saved before launch, and the player must already sit at 5 000 ms before
        // resume.
        library.saveProgress("MOVIE:1001", 5_000, 20_000)
        val controller = player("${panel.url}/movie/demo/demo123/1001.mp4", false, "MOVIE:1001")
        val b = ActivityPlayerBinding.bind(controller.get().contentRoot())
        val p = b.playerView.player!!
        assertEquals(5_000L, p.currentPosition)
        controller.resume().visible()
        playUntilReady(p)
        // The duration is the panel's media length, XtreamPanel.SECONDS, in milliseconds.
        assertEquals(XtreamPanel.SECONDS * 1000L, p.duration)
        assertEquals("Night Run", b.tvTitle.text)
        assertEquals(View.GONE, b.tvLiveBadge.visibility)

        val playing = p.isPlaying
        b.btnPlayPause.performClick()
        assertEquals(!playing, p.playWhenReady)
        val paused = p.currentPosition
        b.btnRewind.performClick()
        // Rewind steps back 15 s but never below zero. From 3 000 ms it lands on 0, and forward
        // then reaches 15 000.
        val rewound = (paused - 15_000).coerceAtLeast(0)
        // The 50 ms tolerance allows for playback moving between the click and the read.
        assertEquals(rewound.toDouble(), p.currentPosition.toDouble(), 50.0)
        b.btnForward.performClick()
        assertEquals((rewound + 15_000).toDouble(), p.currentPosition.toDouble(), 50.0)
        b.btnFullscreen.performClick()
        // Fullscreen toggles between the fill and fixed-height resize modes.
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, b.playerView.resizeMode)
        b.btnFullscreen.performClick()
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT, b.playerView.resizeMode)

        shadowOf(b.volumeSlider).onSeekBarChangeListener.onProgressChanged(b.volumeSlider, 2, true)
        assertEquals(2, (app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).getStreamVolume(AudioManager.STREAM_MUSIC))
        shadowOf(b.brightnessSlider).onSeekBarChangeListener.onProgressChanged(b.brightnessSlider, 45, true)
        // The brightness slider maps 0 to 100 onto window brightness 0.0 to 1.0, so 45 gives 0.45.
        assertEquals(0.45f, controller.get().window.attributes.screenBrightness, 0.001f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        // After 700 ms the clock shows elapsed and total time as m:ss; the total 0:20 matches the
        // 20 s duration.
        assertTrue(b.tvClock.text.toString(), b.tvClock.text.matches(Regex("0:[0-2]\\d / 0:20")))

        // With no touch for 3.6 s more the controls overlay hides, and a tap on the root shows it
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3_600))
        assertEquals(View.GONE, b.controlsOverlay.visibility)
        b.root.performClick()
        assertEquals(View.VISIBLE, b.controlsOverlay.visibility)

        // Pausing and stopping the activity stores the position and duration under the progress
        // key.
        controller.pause().stop()
        val (pos, dur) = library.progress("MOVIE:1001")
        assertEquals(20_000L, dur)
        assertTrue(pos > 0)
        controller.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun recreatedPlayerReleasesTheOldOne() {
        val controller = player("${panel.url}/movie/demo/demo123/1001.mp4", false, "MOVIE:1001").resume().visible()
        val old = ActivityPlayerBinding.bind(controller.get().contentRoot()).playerView.player!!
        controller.recreate()
        // recreate must release the first player, leaving it idle, once the new activity is built.
        assertEquals(Player.STATE_IDLE, old.playbackState)
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun livePlayerShowsBadgeWithControlsAndIgnoresSeeks() {
        val controller = player("${panel.url}/live/demo/demo123/101", true).resume().visible()
        val b = ActivityPlayerBinding.bind(controller.get().contentRoot())
        val p = b.playerView.player!!
        playUntilReady(p)
        // The controls may have hidden while the stream loaded, so they are shown again before the
        // badge is checked.
        if (b.controlsOverlay.visibility != View.VISIBLE) b.root.performClick()
        assertEquals(View.VISIBLE, b.tvLiveBadge.visibility)
        val at = p.currentPosition
        b.btnForward.performClick()
        // Forward has no effect on live streams, so the position must not jump by 15 s.
        assertTrue(p.currentPosition < at + 1_000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3_600))
        // The live badge hides together with the controls after the idle timeout.
        assertEquals(View.GONE, b.tvLiveBadge.visibility)
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        // The live player got an empty progress key, and nothing is stored under it.
        assertEquals(0L, library.progress("").second)

        // Without a url extra the player finishes at once.
        assertTrue(player(null, false).get().isFinishing)
    }

    @Test
    fun historyAndProgressRules() {
        val items = (1..52).map { Media("$it", "M$it", null, ContentType.MOVIE, null) }
        items.forEach { library.addHistory(it) }
        library.addHistory(items[10])
        // History keeps at most 50 keys, so 52 distinct items plus one repeat leave 50.
        assertEquals(50, library.historyKeys().size)
        // History is newest first, and re-adding item 11 moves it to the front instead of adding a
        // duplicate.
        assertEquals(listOf("MOVIE:11", "MOVIE:52", "MOVIE:51"), library.historyKeys().take(3))
        assertEquals("M11", library.historyItems().first().name)

        library.saveProgress(" ", 10, 100)
        library.saveProgress("k", 10, 0)
        // A blank key stores nothing and a zero duration stores nothing, so both read back as 0.
        assertEquals(0L to 0L, library.progress(" ").first to library.progress("k").second)
        library.saveProgress("k", -5, 100)
        // A negative position is clamped to 0 while the duration of 100 is kept.
        assertEquals(0L to 100L, library.progress("k"))

        val show = Media("9001", "Show", null, ContentType.SERIES, null, seriesId = 77)
        val episode = Media("5", "Ep", null, ContentType.SERIES, null, seriesId = 77)
        library.toggleSaved(show)
        // Saving a series also marks any episode with the same seriesId as saved, even though its
        // id differs.
        assertTrue(library.isSaved(episode))
    }
}
