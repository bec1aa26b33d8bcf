/*
 * Robolectric tests of the licence and start-up flow against an ActivationServer that is installed
 * before each test and closed after it. They check where the splash screen sends a device and what
 * the activation, trial and update screens show and start. They also cover how SessionStore judges
 * a cached licence offline, how PlaylistSync merges the server's playlists into the saved
 * profiles, and how DeviceId derives its ids. The server keeps the action name of each request in
 * server.actions, so tests can assert which calls were made and in what order.
 */
package com.obnelix.player

import android.graphics.drawable.BitmapDrawable
import android.provider.Settings
import com.obnelix.player.core.DeviceId
import com.obnelix.player.core.PlaylistSync
import com.obnelix.player.data.prefs.PlaylistProfile
import com.obnelix.player.data.prefs.SessionStore
import com.obnelix.player.databinding.ActivityActivationBinding
import com.obnelix.player.ui.ActivationActivity
import com.obnelix.player.ui.HomeActivity
import com.obnelix.player.ui.PlaylistActivity
import com.obnelix.player.ui.SplashActivity
import com.obnelix.player.ui.TrialActivity
import com.obnelix.player.ui.UpdateActivity
import com.obnelix.stubs.ActivationServer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LicenceFlowTest {
    /**
     * Replaced in every setUp, so no test sees requests from another.
     */
    private lateinit var server: ActivationServer
    /**
     * A getter, so each read builds a SessionStore over the same persisted data.
     */
    private val session get() = SessionStore(app)

    @Before fun setUp() { server = ActivationServer().install() }
    @After fun tearDown() = server.close()

    @Test
    fun splashSendsRefusedDeviceToActivationAndCachesTheRefusal() {
        launch(SplashActivity::class.java)
        assertEquals(ActivationActivity::class.java.name, nextStarted()!!.component!!.className)
        // A refused device is remembered by storing the status "error".
        assertEquals("error", session.licStatus())
        assertTrue("status" in server.actions)
    }

    @Test
    fun splashWithUnreachableServerAndNoCachedLicenceGoesToActivation() {
        // Points the activation URL at a port that cannot answer. With no cached licence, nothing
        // is stored and the splash still goes to activation.
        System.setProperty(ActivationServer.PROPERTY, "http://127.0.0.1:1/api/device_api.php")
        launch(SplashActivity::class.java)
        assertEquals(ActivationActivity::class.java.name, nextStarted()!!.component!!.className)
        assertNull(session.licStatus())
    }

    @Test
    fun activationGateShowsDeviceAndRechecksOnReload() {
        val gate = launch(ActivationActivity::class.java)
        val b = ActivityActivationBinding.bind(gate.contentRoot())
        val mac = b.tvMac.text.toString()
        // The shown id is six lower-case hex pairs joined by colons.
        assertTrue(mac.matches(Regex("([0-9a-f]{2}:){5}[0-9a-f]{2}")))
        val first = mac.substring(0, 2).toInt(16)
        // The low two bits of the first byte are 10, which marks a locally administered unicast
        // address.
        assertEquals(2, first and 0x03)
        // The device key is exactly six digits, and the QR image must have been drawn.
        assertTrue(b.tvDeviceKey.text.matches(Regex("\\d{6}")))
        assertTrue((b.imgQr.drawable as BitmapDrawable).bitmap.width > 0)

        b.btnReload.performClick()
        // Reload asks the server for status again; while still refused, the subtitle starts with
        // "Still not activated".
        waitFor { b.tvSubtitle.text.startsWith("Still not activated") }
        assertTrue(server.actions.count { it == "status" } >= 1)

        b.btnExit.performClick()
        assertTrue(gate.isFinishing)
    }

    @Test
    fun trialScreenShowsDaysAndContinuesByPlaylistState() {
        val withDays = launch(TrialActivity::class.java) { putExtra("days", 5) }
        // A days extra is shown directly in the message.
        assertTrue(withDays.window.decorView.withText("Your subscription is remaining 5 days") != null)
        val noPlaylistText = texts(withDays)
        withDays.click("Continue")
        assertEquals(PlaylistActivity::class.java.name, nextStarted()!!.component!!.className)

        // With a saved playlist and no days extra, the screen gets its days from the server (0
        // here) and shows different texts. Continue then goes to HomeActivity instead of the
        // playlist screen.
        session.saveXtream("http://panel", "u", "p")
        val fromStatus = launch(TrialActivity::class.java)
        waitFor { fromStatus.window.decorView.withText("Your subscription is remaining 0 days") != null }
        assertNotEquals(noPlaylistText, texts(fromStatus))
        fromStatus.click("Continue")
        assertEquals(HomeActivity::class.java.name, nextStarted()!!.component!!.className)

        val cancelled = launch(TrialActivity::class.java) { putExtra("days", 2) }
        cancelled.click("Cancel")
        assertTrue(cancelled.isFinishing)
    }

    @Test
    fun updateLaterStoresDismissedCodeAndMandatoryCannotBeLeft() {
        val next = android.content.Intent(app, PlaylistActivity::class.java)
        val optional = launch(UpdateActivity::class.java) {
            putExtra("ver", "2.0"); putExtra("url", "http://127.0.0.1:1/app.apk"); putExtra("code", 7)
            putExtra("mandatory", false); putExtra("changelog", "Fixes"); putExtra("next", next)
        }
        optional.click("Update now")
        // Update now opens the download URL as the intent's data.
        assertEquals("http://127.0.0.1:1/app.apk", shadowOf(app).nextStartedActivity.dataString)
        optional.click("Later")
        // Later stores the version code, starts the next intent and finishes the screen.
        assertEquals(7, session.dismissedUpdateCode())
        assertEquals(PlaylistActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(optional.isFinishing)

        val mandatory = launch(UpdateActivity::class.java) {
            putExtra("code", 8); putExtra("url", "http://127.0.0.1:1/app.apk"); putExtra("mandatory", true); putExtra("next", next)
        }
        // A mandatory update has no Later button and does not close on back.
        assertNull(mandatory.window.decorView.withText("Later"))
        @Suppress("DEPRECATION") mandatory.onBackPressed()
        assertFalse(mandatory.isFinishing)
    }

    private fun texts(a: android.app.Activity) = com.obnelix.stubs.Launcher.texts(a)

    /**
     * Formats a time as a UTC "yyyy-MM-dd HH:mm:ss" string, the form saveLicense receives for
     * expiry dates here.
     */
    private fun utc(ms: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(ms))

    @Test
    fun offlineEvalJudgesTheCachedLicence() {
        val day = 86_400_000L
        val now = System.currentTimeMillis()
        // With no saved licence the result is "none" with zero days.
        assertEquals("none" to 0, session.offlineEval())
        session.saveLicense("disabled", 0, utc(now + 9 * day), "", "[]", now)
        assertEquals("disabled" to 0, session.offlineEval())
        session.saveLicense("active", 0, utc(now + day + day / 2), "", "[]", now)
        // Just under 1.5 days left counts as 2, and a trial with one hour left counts as 1 day.
        assertEquals("active" to 2, session.offlineEval())
        session.saveLicense("trial", 0, null, "", "[]", now, trialEnds = utc(now + 3_600_000))
        assertEquals("trial" to 1, session.offlineEval())
        session.saveLicense("active", 0, utc(now - day), "", "[]", now)
        // An active licence whose expiry date has passed is reported as expired.
        assertEquals("expired" to 0, session.offlineEval())
    }

    @Test
    fun offlineEvalIsNotLengthenedByAClockSetBack() {
        val day = 86_400_000L
        val now = System.currentTimeMillis()
        // The first save is stamped 10 days ahead. Saving again with an earlier stamp must not
        // move the evaluation back, so a licence ending in 5 days counts as expired.
        session.saveLicense("active", 0, utc(now + 5 * day), "", "[]", now + 10 * day)
        session.saveLicense("active", 0, utc(now + 5 * day), "", "[]", now)
        assertEquals("expired" to 0, session.offlineEval())
    }

    @Test
    fun mirrorOnlyAppliesServerListAndActivatesTheFirst() {
        val xt = JSONObject("""{"id":"1","type":"xtream","name":"Panel","server":"http://panel","username":"u","password":"p"}""")
        val m3u = JSONObject("""{"id":"2","type":"m3u","name":"Creds","url":"http://host/get.php?username=a&password=b&type=m3u_plus","protected":true}""")
        // Server entries replace the local profiles in their order, and the first one becomes the
        // active session.
        PlaylistSync.mirrorOnly(session, listOf(xt, m3u))
        val profiles = session.profiles()
        assertEquals(listOf("Panel", "Creds"), profiles.map { it.name })
        // An m3u entry whose URL carries username and password becomes an xtream profile with the
        // host as server. The full URL and the protected flag are kept.
        assertEquals(PlaylistProfile("xtream", "Creds", "http://host", "a", "b",
            "http://host/get.php?username=a&password=b&type=m3u_plus", "2", true), profiles[1])
        assertEquals("xtream", session.source)
        assertEquals("http://panel", session.server)
    }

    @Test
    fun syncWithRefusingServerPushesLocalSourcesAndKeepsTheLocalList() {
        session.saveM3u("http://host/list.m3u", "Mine")
        val before = session.profiles()
        // With an empty server list and a refusing server, sync returns false. It first pushes the
        // local playlist with add_playlist, then checks status, and the local profiles stay
        // unchanged.
        assertFalse(PlaylistSync.syncWith(session, emptyList(), "mac", "key", "1.0"))
        assertEquals(before, session.profiles())
        assertEquals(listOf("add_playlist", "status"), server.actions)
    }

    @Test
    fun deviceIdDependsOnlyOnAndroidIdWithOneFallback() {
        fun ids(id: String?): Pair<String, String> {
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, id)
            // Writes ANDROID_ID, then reads both derived ids back.
            return DeviceId.mac(app) to DeviceId.deviceKey(app)
        }
        assertEquals(ids("a1b2c3"), ids("a1b2c3"))
        assertNotEquals(ids("a1b2c3"), ids("d4e5f6"))
        // That fixed ANDROID_ID value, an empty one and null all produce the same ids.
        assertEquals(ids("9774d56d682e549c"), ids(""))
        assertEquals(ids(null), ids(""))
        // DeviceId.get returns the same value as mac.
        assertEquals(DeviceId.mac(app), DeviceId.get(app))
    }
}
