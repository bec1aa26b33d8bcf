/*
 * Tests login, the home screen, the per-profile content cache, and Repository's URL and EPG
 * helpers against XtreamPanel on loopback. Most tests either fill LoginActivity's form and read
 * the next started activity, or call loginDemo for a logged-in Repository with every section
 * loaded before launching HomeActivity. They wait on asynchronous work with waitFor or
 * nextStarted, until a toast, a view or SessionStore reaches the expected state. The expected
 * counts, names and times come from the panel's xtream-data.json, so editing that file changes
 * these numbers.
 */
package com.obnelix.player

import android.view.View
import android.widget.TextView
import com.obnelix.player.data.model.Cat
import com.obnelix.player.data.model.ContentType
import com.obnelix.player.data.model.Episode
import com.obnelix.player.data.model.Media
import com.obnelix.player.data.prefs.SessionStore
import com.obnelix.player.data.repo.ContentCache
import com.obnelix.player.data.repo.ContentStore
import com.obnelix.player.data.repo.Repository
import com.obnelix.player.databinding.ActivityHomeBinding
import com.obnelix.player.databinding.ActivityLoginBinding
import com.obnelix.player.ui.HomeActivity
import com.obnelix.player.ui.LoginActivity
import com.obnelix.player.ui.PlaylistActivity
import com.obnelix.player.ui.browse.BrowseActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class XtreamHomeTest : StandInTest() {
    /**
     * Fills every field of the login form and submits it; the server defaults to the panel's own
     * URL, and the binding is returned for further checks.
     */
    private fun login(user: String, pass: String, server: String = panel.url): ActivityLoginBinding {
        val b = ActivityLoginBinding.bind(launch(LoginActivity::class.java).contentRoot())
        b.etServer.setText(server); b.etUser.setText(user); b.etPass.setText(pass); b.etPlaylistName.setText("Demo")
        b.btnLogin.performClick()
        return b
    }

    @Test
    fun xtreamLoginLoadsSectionsSavesProfileAndGoesHome() {
        login("demo", "demo123")
        assertEquals(HomeActivity::class.java.name, nextStarted()!!.component!!.className)
        // Item counts per section, in ContentType.values() order, as the panel's data gives them.
        assertEquals(listOf(12, 3, 2), ContentType.values().map { ContentStore.items(it).size })
        assertEquals(listOf("News", "Sports", "Kids"), ContentStore.liveCats.map { it.name })
        val profile = SessionStore(app).profiles().single()
        assertEquals("Demo" to panel.url, profile.name to profile.server)
        // The expiry is kept exactly as the string the panel sent in exp_date.
        assertEquals("1893456000", SessionStore(app).expiryDate)
    }

    @Test
    fun xtreamLoginRefusals() {
        // Each refusal reaches the user as its own toast: first a wrong password, then an account
        // the app rejects as not active.
        login("demo", "wrong")
        waitFor { latestToast() == "Invalid credentials" }
        login("old", "old123")
        waitFor { latestToast() == "Subscription is not active" }
        // An empty password must be refused before any request goes out, which the unchanged
        // request count proves.
        val requests = panel.requests.size
        login("demo", "")
        // Read straight after the click with no waiting, so the empty-password refusal must happen
        // on the main thread without a network call.
        assertEquals(app.getString(R.string.err_login), latestToast())
        assertEquals(requests, panel.requests.size)
        assertFalse(SessionStore(app).isLoggedIn)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun homeShowsBadgeTilesAccountAndReloads() {
        loginDemo(panel)
        val home = launch(HomeActivity::class.java)
        val b = ActivityHomeBinding.bind(home.contentRoot())
        // ActivationServer refuses every action, so the status badge ends on EXPIRED and the
        // expiry line shows Not activated.
        waitFor { b.tvStatus.text == "EXPIRED" }
        assertEquals("Not activated", b.tvExpire.text)
        for (tile in listOf(b.tileLive, b.tileMovies, b.tileSeries, b.tileChangePlaylist, b.tileAccount)) assertTrue(liesInWindow { tile })

        for ((tile, type) in listOf(b.tileLive to "LIVE", b.tileMovies to "MOVIE", b.tileSeries to "SERIES")) {
            tile.performClick()
            // nextStarted consumes the start it returns, so each loop turn sees only the start
            // caused by its own tile.
            val next = nextStarted()!!
            assertEquals(BrowseActivity::class.java.name to type, next.component!!.className to next.getStringExtra("type"))
        }
        b.tileChangePlaylist.performClick()
        assertEquals(PlaylistActivity::class.java.name, nextStarted()!!.component!!.className)

        b.tileAccount.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Reads a text field of the account dialog by id; the !! fails the test if the dialog has
        // no such view.
        fun field(id: Int) = dialog.findViewById<TextView>(id)!!.text.toString()
        assertEquals(com.obnelix.player.core.DeviceId.mac(app), field(R.id.tvMacAddress))
        assertEquals(com.obnelix.player.core.DeviceId.deviceKey(app), field(R.id.tvDeviceKey))
        assertEquals("Not activated", field(R.id.tvAccountState))
        // Device activation is refused, yet the playlist expiry from the panel is still shown: the
        // two states are separate.
        assertEquals("01/01/2030", field(R.id.tvPlaylistExpiry))
        dialog.dismiss()

        // Counts the earlier live-stream fetches, so the test proves the reload fetches from the
        // panel exactly once more.
        val fetched = panel.requests.count { "get_live_streams" in it }
        b.tileReload.performClick()
        waitFor { latestToast() == "Playlist reloaded" }
        assertEquals(fetched + 1, panel.requests.count { "get_live_streams" in it })
    }

    @Test
    fun homeFetchesAMissingPlaylistExpiry() {
        loginDemo(panel)
        // Clearing the stored expiry makes HomeActivity fetch it again from the panel on launch.
        SessionStore(app).expiryDate = null
        launch(HomeActivity::class.java)
        waitFor { SessionStore(app).expiryDate == "1893456000" }
    }

    @Test
    fun homeWithoutSessionGoesToPlaylists() {
        val home = launch(HomeActivity::class.java)
        assertEquals(PlaylistActivity::class.java.name, nextStarted()!!.component!!.className)
        // Without a session, HomeActivity opens the playlists screen and finishes itself.
        assertTrue(home.isFinishing)
    }

    @Test
    fun homeLeftWhileLoadingOpensNothing() {
        loginDemo(panel)
        // Clearing both the in-memory store and the content_cache folder on disk forces a real
        // load from the panel.
        ContentStore.clear()
        app.filesDir.resolve("content_cache").deleteRecursively()
        // XtreamPanel's handler records each request under this same lock. Holding the lock blocks
        // any answer while the activity is created, paused, stopped and destroyed, so the load can
        // finish only after the screen is gone.
        val home = synchronized(panel.requests) { Robolectric.buildActivity(HomeActivity::class.java).setup().pause().stop().destroy().get() }
        val b = ActivityHomeBinding.bind(home.contentRoot())
        waitFor { b.loadingOverlay.visibility == View.GONE }
        // A load that finishes after its screen was destroyed must not start any activity.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun contentCacheKeepsEachProfileApart() {
        // ContentCache is used on its own here, with ContentStore filled by hand instead of from
        // the panel.
        val cache = ContentCache(app)
        ContentStore.liveCats += Cat("1", "News")
        ContentStore.live += Media("7", "Seven", null, ContentType.LIVE, "1")
        cache.save("profile-a", ContentType.LIVE)
        ContentStore.clear()
        // A different profile key finds nothing, which shows that entries are stored per profile.
        assertFalse(cache.load("profile-b", ContentType.LIVE))
        assertTrue(cache.load("profile-a", ContentType.LIVE))
        assertEquals(listOf("Seven"), ContentStore.live.map { it.name })
        assertEquals(listOf(Cat("1", "News")), ContentStore.liveCats)
        assertTrue(ContentType.LIVE in ContentStore.loaded)
        // isFresh compares the entry's age in milliseconds with the given limit. A 60 000 ms limit
        // holds right after saving, but after the 5 ms sleep a 1 ms limit has passed.
        assertTrue(cache.isFresh("profile-a", ContentType.LIVE, 60_000))
        Thread.sleep(5)
        assertFalse(cache.isFresh("profile-a", ContentType.LIVE, 1))
        // A profile with no saved entry is not fresh, whatever the limit.
        assertFalse(cache.isFresh("profile-b", ContentType.LIVE, 60_000))
    }

    @Test
    fun playAndEpisodeUrlsHaveNoDoubleSlash() {
        val repo = Repository(SessionStore(app))
        // The server URL ends with a slash, and the expected URLs below require that slash not to
        // be doubled.
        runBlocking { repo.loginXtream(panel.url + "/", "demo", "demo123") }
        // Live URLs have no extension, while movie URLs add the item's ext.
        assertEquals("${panel.url}/live/demo/demo123/101", repo.playUrl(Media("101", "W", null, ContentType.LIVE, "1")))
        assertEquals("${panel.url}/movie/demo/demo123/1001.mp4",
            repo.playUrl(Media("1001", "N", null, ContentType.MOVIE, "10", ext = "mp4")))
        // A Media that carries its own URL is played from that URL as given, without the panel's
        // path.
        assertEquals("http://cdn/x.mp4", repo.playUrl(Media("m3u_1", "X", null, ContentType.MOVIE, "g", "http://cdn/x.mp4")))
        // Episodes use the series path with the episode id and its container extension.
        assertEquals("${panel.url}/series/demo/demo123/5011.mp4", repo.episodeUrl(Episode("5011", "E1", 1, 1, "mp4")))
    }

    @Test
    fun shortEpgLinesAndSportsEventsFormatTimes() {
        val repo = loginDemo(panel)
        val news = ContentStore.live.first { it.id == "101" }
        val lines = runBlocking { repo.shortEpgLines(news, 2) }
        // The panel sends titles Base64-encoded, so these plain titles show they were decoded.
        // Times are in UTC, set by StandInTest, on a 12-hour clock with lower-case am/pm, and
        // three spaces come before the title.
        assertEquals(listOf("9:30 pm ~ 10:00 pm   Evening Bulletin", "10:00 pm ~ 10:30 pm   Late Report"), lines)
        val events = runBlocking { repo.beInSportsEvents() }
        // Event times use a 24-hour HH:mm form.
        assertEquals(listOf("Champions Night" to "09:00"), events.map { it.title to it.time })
        assertEquals("beIN Sports 1", events.single().channel.name)
    }
}
