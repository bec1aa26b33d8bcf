/*
 * The start: under Robolectric (the app's host here) it launches the manifest's launcher
 * activity and follows each screen the app starts, printing what every screen shows.
 */
package com.obnelix.stubs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

object Launcher {

    /** Runs the main looper until [done] holds or [timeoutMs] passes; returns [done]'s last answer. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(10)
        }
    }

    /** The texts the activity's visible views show, in layout order. */
    fun texts(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    /** Starts the launcher activity and follows the screens it opens; returns them in order. */
    fun walk(maxScreens: Int = 6, print: Boolean = true): List<Activity> {
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val screens = mutableListOf<Activity>()
        while (intent != null && screens.size < maxScreens) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            screens += activity
            var next: Intent? = null
            idleUntil { next = shadowOf(app).nextStartedActivity; next != null || activity.isFinishing }
            if (print) println("screen ${screens.size}: ${cls.simpleName}" + texts(activity).joinToString("") { "\n  $it" })
            intent = next
        }
        return screens
    }
}
