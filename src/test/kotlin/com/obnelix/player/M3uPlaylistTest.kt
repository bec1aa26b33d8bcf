/*
 * Robolectric tests of loading playlists from M3U URLs, of saved profiles in the login and
 * playlist-manager screens, and of the M3uParser and SessionStore profile rules. Login tests
 * switch LoginActivity to M3U mode, enter a URL and press load. Success fills ContentStore with
 * channels, movies and series, saves the profile in SessionStore and starts HomeActivity. Manager
 * tests fill profiles through PlaylistSync.mirrorOnly, then connect, rename or delete through each
 * card's option dialog, checking the saved profiles and the requests the panel and licence server
 * recorded. Parser tests feed text directly and check errors, names, categories and
 * classification.
 */
package com.obnelix.player

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.obnelix.player.core.PlaylistSync
import com.obnelix.player.data.model.ContentType
import com.obnelix.player.data.prefs.PlaylistProfile
import com.obnelix.player.data.prefs.SessionStore
import com.obnelix.player.data.repo.ContentStore
import com.obnelix.player.data.repo.M3uParser
import com.obnelix.player.data.repo.Repository
import com.obnelix.player.databinding.ActivityLoginBinding
import com.obnelix.player.databinding.ActivityPlayerBinding
import com.obnelix.player.databinding.ActivityPlaylistBinding
import com.obnelix.player.player.PlayerActivity
import com.obnelix.player.ui.HomeActivity
import com.obnelix.player.ui.LoginActivity
import com.obnelix.player.ui.PlaylistActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class M3uPlaylistTest : StandInTest() {
    /**
     * A getter, so each use reads the persisted session afresh.
     */
    private val session get() = SessionStore(app)
    /**
     * A plain playlist served by the panel, with no credentials in the URL.
     */
    private val plainUrl get() = "${panel.url}/playlist.m3u"

    /**
     * extras lets a test pass flags such as add_only. The mode button is clicked before the M3U
     * field is filled, so the URL goes into the field that is shown.
     */
    private fun loadM3u(url: String, extras: android.content.Intent.() -> Unit = {}): ActivityLoginBinding {
        val b = ActivityLoginBinding.bind(launch(LoginActivity::class.java, extras).contentRoot())
        b.btnModeM3u.performClick()
        b.etM3u.setText(url)
        b.btnM3u.performClick()
        return b
    }

    @Test
    fun plainM3uIsParsedIntoSectionsAndSaved() {
        val b = loadM3u(plainUrl)
        // The loading overlay is still visible when HomeActivity starts, and its subtitle has
        // reached 100%.
        assertEquals(View.VISIBLE, b.loadingOverlay.visibility)
        assertEquals(HomeActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(b.tvLoadingSubtitle.text.endsWith("100%"))
        // An entry without a name is named from its position, as in "Channel 6".
        assertEquals(listOf("Plain News", "Plain Sports", "Grouped Channel", "Channel 6"), ContentStore.live.map { it.name })
        // Live categories come out in name order, and entries without a group go to
        // "Uncategorized".
        assertEquals(listOf("Music", "News", "Sports", "Uncategorized"), ContentStore.liveCats.map { it.name })
        assertEquals(listOf("Plain Movie"), ContentStore.movies.map { it.name })
        assertEquals(listOf("Plain Show S01E02"), ContentStore.series.map { it.name })
        assertEquals("m3u" to plainUrl, session.source to session.m3uUrl)

        // The movie's play URL comes from Repository, and PlayerActivity must be able to reach the
        // ready state with it.
        val url = Repository(session).playUrl(ContentStore.movies.single())
        val player = Robolectric.buildActivity(PlayerActivity::class.java, Intent(app, PlayerActivity::class.java).putExtra("url", url)).setup()
        playUntilReady(ActivityPlayerBinding.bind(player.get().contentRoot()).playerView.player!!)
        player.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun m3uUrlWithCredentialsTakesTheXtreamPath() {
        // An M3U URL on the panel that carries username and password.
        val url = "${panel.url}/get.php?username=demo&password=demo123&type=m3u_plus"
        loadM3u(url)
        assertEquals(HomeActivity::class.java.name, nextStarted()!!.component!!.className)
        assertEquals(12, ContentStore.live.size)
        val profile = session.profiles().single()
        // The profile is saved as xtream with the panel as server, and "&output=ts" is appended to
        // the stored URL.
        assertEquals(listOf("xtream", panel.url, "$url&output=ts"), listOf(profile.source, profile.server, profile.m3uUrl))
        // No get.php request is made: content is loaded through the panel's API instead of
        // downloading the list.
        assertTrue(panel.requests.none { it.startsWith("/get.php") })
    }

    @Test
    fun badM3uInputIsRefused() {
        // A URL that is not http or https is refused with a toast, and an empty field shows the
        // hint text; neither one reaches the network.
        loadM3u("ftp://x")
        assertEquals("Please paste the full M3U URL including http:// or https://", latestToast())
        loadM3u("")
        assertEquals(app.getString(R.string.hint_m3u), latestToast())
        assertTrue(panel.requests.isEmpty())
    }

    @Test
    fun savedProfilesActivateDeleteAndHideInAddOnlyMode() {
        session.saveM3u("http://127.0.0.1:1/a.m3u", "A")
        session.saveM3u("http://127.0.0.1:1/b.m3u", "B")
        // clear drops the active session but keeps the saved profiles, which the login screen then
        // lists.
        session.clear()
        val b = ActivityLoginBinding.bind(launch(LoginActivity::class.java).contentRoot())
        assertEquals(View.VISIBLE, b.rvProfiles.visibility)
        // The newest saved profile comes first, labelled with its type.
        assertEquals("M3U - B", b.rvProfiles.itemAt(0).findViewById<TextView>(R.id.tv_profile)!!.text)
        b.rvProfiles.itemAt(0).performClick()
        assertEquals(HomeActivity::class.java.name, nextStarted()!!.component!!.className)
        assertEquals("http://127.0.0.1:1/b.m3u", session.m3uUrl)

        val again = ActivityLoginBinding.bind(launch(LoginActivity::class.java).contentRoot())
        again.rvProfiles.itemAt(0).findViewById<View>(R.id.tv_delete)!!.performClick()
        // Each delete removes the top row. After two, no profiles remain and the list is hidden.
        again.rvProfiles.itemAt(0).findViewById<View>(R.id.tv_delete)!!.performClick()
        assertTrue(session.profiles().isEmpty())
        assertEquals(View.GONE, again.rvProfiles.visibility)

        session.saveM3u("http://127.0.0.1:1/a.m3u", "A")
        // In add-only mode the saved profiles and their heading are hidden.
        val addOnly = ActivityLoginBinding.bind(launch(LoginActivity::class.java) { putExtra("add_only", true) }.contentRoot())
        assertEquals(View.GONE, addOnly.rvProfiles.visibility)
        assertEquals(View.GONE, addOnly.tvSavedTitle.visibility)
    }

    /**
     * The adapter's last item is the add card, not a playlist, so it is left out of the search.
     * first throws if no card has that name.
     */
    private fun card(b: ActivityPlaylistBinding, name: String): View =
        (0 until b.rvPlaylists.adapter!!.itemCount - 1).map { b.rvPlaylists.itemAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_name)!!.text == name }

    private fun option(b: ActivityPlaylistBinding, name: String, id: Int): Dialog {
        card(b, name).performClick()
        // The click opens an option dialog, and the chosen option is clicked inside it.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(id)!!.performClick()
        return dialog
    }

    @Test
    fun playlistManagerListsConnectsRenamesAndDeletes() {
        PlaylistSync.mirrorOnly(session, listOf(
            JSONObject("""{"id":"1","type":"xtream","name":"Demo","server":"${panel.url}","username":"demo","password":"demo123"}"""),
            JSONObject("""{"id":"2","type":"m3u","name":"Plain","url":"$plainUrl"}"""),
            JSONObject("""{"id":"3","type":"m3u","name":"Locked","url":"http://127.0.0.1:1/l.m3u","protected":true}"""),
        ))
        val screen = launch(PlaylistActivity::class.java)
        val b = ActivityPlaylistBinding.bind(screen.contentRoot())
        // Opening the manager checks licence status and hides the status text when the check is
        // done.
        waitFor { "status" in licence.actions }
        waitFor { b.tvPlStatus.visibility == View.GONE }
        assertEquals(com.obnelix.player.core.DeviceId.mac(app), b.tvPlMac.text)
        // Three playlists plus the add card make 4 items.
        assertEquals(4, b.rvPlaylists.adapter!!.itemCount)
        fun text(name: String, id: Int) = card(b, name).findViewById<TextView>(id)!!
        assertEquals(panel.url, text("Demo", R.id.tv_url).text)
        // A protected playlist shows a lock message instead of its URL.
        assertEquals("🔒 This playlist is protected", text("Locked", R.id.tv_url).text)
        // Only the active playlist, the first one mirrored, is marked connected.
        assertEquals(View.VISIBLE to View.GONE, text("Demo", R.id.tv_connected).visibility to text("Plain", R.id.tv_connected).visibility)

        // Item 3 is the add card, which opens LoginActivity in add-only mode.
        b.rvPlaylists.itemAt(3).performClick()
        val add = nextStarted()!!
        assertEquals(LoginActivity::class.java.name to true, add.component!!.className to add.getBooleanExtra("add_only", false))

        option(b, "Plain", R.id.optConnect)
        assertEquals(HomeActivity::class.java.name, nextStarted()!!.component!!.className)
        // The plain playlist has 4 live channels and the Demo panel has 12.
        assertEquals(4, ContentStore.live.size)
        val again = ActivityPlaylistBinding.bind(launch(PlaylistActivity::class.java).contentRoot())
        option(again, "Demo", R.id.optConnect)
        assertEquals(HomeActivity::class.java.name, nextStarted()!!.component!!.className)
        assertEquals(12, ContentStore.live.size)
        val fetches = panel.requests.count { it == "/playlist.m3u" }
        option(again, "Plain", R.id.optConnect)
        assertEquals(HomeActivity::class.java.name, nextStarted()!!.component!!.className)
        assertEquals(4, ContentStore.live.size)
        // Connecting to Plain again after a switch does not fetch the playlist file again, so the
        // request count stays the same.
        assertEquals(fetches, panel.requests.count { it == "/playlist.m3u" })

        option(again, "Locked", R.id.optRename)
        val rename = ShadowDialog.getLatestDialog() as AlertDialog
        // Searches the dialog's view tree depth first for the first EditText.
        fun edit(v: View): EditText? = v as? EditText ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        edit(rename.window!!.decorView)!!.setText("Renamed")
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { session.profiles().any { it.name == "Renamed" } }
        // The renamed card must exist before it is used for the delete below.
        card(again, "Renamed")
        option(again, "Renamed", R.id.optDelete)
        // Deleting removes the profile and its card, leaving two playlists plus the add card.
        assertEquals(listOf("Demo", "Plain"), session.profiles().map { it.name })
        assertEquals(3, again.rvPlaylists.adapter!!.itemCount)
        // Both the rename and the delete are reported to the licence server.
        waitFor { licence.actions.containsAll(listOf("rename_playlist", "delete_playlist")) }
    }

    @Test
    fun parserChecksFormatAndNamesEntries() {
        // Returns the message of the exception that parse throws for the given text.
        fun error(text: String) = runCatching { M3uParser.parse(text) }.exceptionOrNull()!!.message
        // Text made only of whitespace and line breaks counts as empty.
        assertEquals("The M3U file is empty", error(" \n\r\n"))
        // A #EXTM3U header that appears after five other lines is refused as invalid format.
        assertEquals("Invalid M3U format", error("a\nb\nc\nd\ne\n#EXTM3U\n#EXTINF:-1,A"))
        // Entries whose URL is not http are dropped, and with none left the parse fails.
        assertEquals("No valid channels were found in the M3U playlist", error("#EXTM3U\n#EXTINF:-1,A\nrtmp://x/a"))
        // A leading byte-order mark and CRLF line ends are accepted. The second URL has no EXTINF
        // line, so it gets "Channel 2", no logo and the "Uncategorized" category.
        val r = M3uParser.parse("\uFEFF#EXTM3U\r\n#EXTINF:-1 tvg-logo=\"L\",One\r\nhttp://h/a.ts\r\nhttp://h/b.ts")
        assertEquals(listOf("One" to "L", "Channel 2" to null), r.live.map { it.name to it.logo })
        assertEquals("Uncategorized", r.live[1].categoryId)
        // The #EXTM3U header is optional.
        val noHeader = M3uParser.parse("#EXTINF:-1,A\nhttp://h/a.ts")
        assertEquals(1, noHeader.live.size)
    }

    @Test
    fun parserClassifiesSeriesBeforeMoviesBeforeLiveAndGroups() {
        val r = M3uParser.parse("""
            #EXTM3U
            #EXTINF:-1 group-title="Films",Show S01E02
            http://h/movie/show.mp4
            #EXTINF:-1 group-title="Zeta",Film
            http://h/movie/film.mp4
            #EXTINF:-1 group-title="New Movies",Plural
            http://h/stream/7
            #EXTINF:-1,Loose
            #EXTGRP:Music
            http://h/live/1.ts
            #EXTINF:-1 group-title="Alpha",Kept
            #EXTGRP:Ignored
            http://h/live/2.ts
            #EXTINF:-1,Plain
            http://h/live/3.ts
        """.trimIndent())
        // "S01E02" in a name makes the entry a series, even with a movie path and a films group.
        assertEquals(listOf(ContentType.SERIES), r.series.map { it.type })
        assertEquals(listOf("Show S01E02"), r.series.map { it.name })
        // Film is a movie by its /movie/ path and Plural by its "New Movies" group, since its path
        // is /stream/.
        assertEquals(listOf("Film", "Plural"), r.movies.map { it.name })
        // group-title wins over a later #EXTGRP, #EXTGRP sets the group when group-title is
        // missing, and entries with neither go to Uncategorized; each category here holds one
        // channel.
        assertEquals(listOf("Alpha", "Music", "Uncategorized"), r.liveCats.map { it.name })
        assertEquals(listOf(1, 1, 1), r.liveCats.map { it.count })
        // The URL line after an entry's tags becomes its directUrl.
        assertEquals("http://h/live/2.ts", r.live.first { it.name == "Kept" }.directUrl)
    }

    @Test
    fun sessionProfilesAreNewestFirstDedupedAndCapped() {
        session.saveXtream("http://s", "u", "p", "First")
        session.saveM3u("http://m/list.m3u", "List")
        session.saveXtream("http://s", "u", "p2", "Again")
        // Saving the same server and user again replaces the earlier profile and moves it to the
        // front, even with a different password.
        assertEquals(listOf("Again", "List"), session.profiles().map { it.name })
        repeat(9) { session.saveM3u("http://m/$it.m3u", "N$it") }
        // At most 8 profiles are kept, newest first, so the last of the nine saves, N8, leads.
        assertEquals(8, session.profiles().size)
        assertEquals("N8", session.profiles().first().name)

        // Rename and delete both find the profile taken from index 1.
        session.updateProfileName(session.profiles()[1], "Renamed")
        assertEquals("Renamed", session.profiles()[1].name)
        session.delete(session.profiles()[1])
        assertEquals(7, session.profiles().size)
        assertTrue(session.profiles().none { it.name == "Renamed" })
    }

    @Test
    fun replaceProfilesClearsTheSessionOnlyWhenTheActiveOneIsGone() {
        session.saveM3u("http://m/a.m3u", "A")
        val other = PlaylistProfile("m3u", "B", null, null, null, "http://m/b.m3u")
        // A list that still holds the active profile keeps the session. Once that profile is gone,
        // the session is cleared and only the given profiles remain.
        session.replaceProfiles(session.profiles() + other)
        assertEquals("http://m/a.m3u", session.m3uUrl)
        session.replaceProfiles(listOf(other))
        assertNull(session.source)
        assertEquals(listOf("B"), session.profiles().map { it.name })
    }
}
