/*
 * Shared helpers for the Robolectric tests: they launch activities, run the main looper until
 * background work or a condition settles, find views by their text, and log in through Repository.
 * The waiting helpers all go through Launcher.idleUntil, which idles the main looper in a polling
 * loop, so results posted from other threads get to run between checks. StandInTest sets UTC and
 * clears ContentStore before it starts XtreamPanel and ActivationServer for each test. It closes
 * both servers afterwards.
 */
package com.obnelix.player

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media3.common.Player
import com.obnelix.player.data.model.ContentType
import com.obnelix.player.data.prefs.SessionStore
import com.obnelix.player.data.repo.ContentStore
import com.obnelix.player.data.repo.Repository
import com.obnelix.stubs.ActivationServer
import com.obnelix.stubs.Launcher
import com.obnelix.stubs.XtreamPanel
import java.time.Duration
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

val app get() = RuntimeEnvironment.getApplication()

/**
 * setup() takes the activity through create, start and resume, so the returned activity is already
 * showing its layout.
 */
fun <T : Activity> launch(cls: Class<T>, extras: Intent.() -> Unit = {}): T =
    Robolectric.buildActivity(cls, Intent(app, cls).apply(extras)).setup().get()

/** The next activity the app starts, waiting for background work to finish. */
fun nextStarted(timeoutMs: Long = 10_000): Intent? {
    var next: Intent? = null
    // Takes the first queued start only, and a later start stays queued for the next call; null
    // comes back if nothing starts before the timeout.
    Launcher.idleUntil(timeoutMs) { next = shadowOf(app).nextStartedActivity; next != null }
    return next
}

/**
 * Throws IllegalStateException, failing the test, if done is still false after
 * Launcher.idleUntil's default ten seconds.
 */
fun waitFor(done: () -> Boolean) = check(Launcher.idleUntil(done = done)) { "condition not reached" }

fun latestToast(): String? = ShadowToast.getTextOfLatestToast()

fun View.withText(text: String): View? {
    // Depth-first search: the first TextView in child order whose text equals the given text
    // exactly wins; there is no partial or case-insensitive match.
    if (this is TextView && this.text.toString() == text) return this
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).withText(text)?.let { return it }
    return null
}

/**
 * The first child of the content frame is the root of the layout the activity set, which is the
 * view the generated binding classes bind to.
 */
fun Activity.contentRoot(): View = findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)

fun Activity.click(text: String) = checkNotNull(window.decorView.withText(text)) { "no view shows $text" }.performClick()

/** Logs in to the stand-in's active account the way LoginActivity does, with all sections loaded. */
fun loginDemo(panel: XtreamPanel): Repository {
    // Cleared first so that the sections the tests later read come only from this login.
    ContentStore.clear()
    val repo = Repository(SessionStore(app))
    runBlocking {
        repo.loginXtream(panel.url, "demo", "demo123", "Demo")
        ContentType.values().forEach { repo.ensureSection(it) }
    }
    return repo
}

/** The item view at [position], after laying the list out. */
fun androidx.recyclerview.widget.RecyclerView.itemAt(position: Int): View {
    // Lays the list out by hand at 4000 px square, so it creates view holders without a window
    // layout pass; a position that does not fit in 4000 px still has no holder and fails the
    // check.
    measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 4000, 4000)
    return checkNotNull(findViewHolderForAdapterPosition(position)) { "no item $position attached=$isAttachedToWindow children=$childCount count=${adapter?.itemCount} lm=$layoutManager w=$width h=$height vis=$visibility" }.itemView
}

/** Whether the whole view lies within its window, once the pending layout has run. */
fun liesInWindow(view: () -> View?): Boolean {
    shadowOf(Looper.getMainLooper()).idle()
    val v = view() ?: return false
    val r = Rect()
    // A view passes only when its visible rect is its full size, so a tile cut off by the window
    // edge has a smaller rect and fails.
    return v.getGlobalVisibleRect(r) && r.width() == v.width && r.height() == v.height
}

/**
 * Plays until the player has been READY once. Robolectric's audio output takes the samples as
 * fast as they come, so a short stream may go on to ENDED, or reach it straight from BUFFERING.
 */
fun playUntilReady(p: Player) {
    // Starts true when the player is already READY, because the listener only hears about later
    // changes.
    var ready = p.playbackState == Player.STATE_READY
    p.addListener(object : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) { if (state == Player.STATE_READY) ready = true }
    })
    val end = System.currentTimeMillis() + 30_000
    while (!ready && p.playbackState != Player.STATE_ENDED && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        // The short sleep lets the player's own playback thread run between the 10 ms looper
        // steps.
        Thread.sleep(2)
    }
    check(ready || p.playbackState == Player.STATE_ENDED) { "player not ready: state ${p.playbackState}, error ${p.playerError}" }
}

/** Runs each test in UTC with the Xtream panel and the refusing activation server on loopback. */
abstract class StandInTest {
    lateinit var panel: XtreamPanel
    lateinit var licence: ActivationServer

    @Before fun startStandIns() {
        // UTC makes the EPG times formatted in the tests the same on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        ContentStore.clear()
        panel = XtreamPanel()
        licence = ActivationServer().install()
    }

    /**
     * Closing licence also clears the system property that install() set, so the next test starts
     * without it.
     */
    @After fun stopStandIns() { licence.close(); panel.close() }
}
