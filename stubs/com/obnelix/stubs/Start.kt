/*
 * The start command's entry (README): runs the stand-ins on loopback and walks the app from its
 * launcher activity. `mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false`
 */
package com.obnelix.stubs

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        XtreamPanel().use { panel ->
            ActivationServer().install().use {
                println("Xtream panel stand-in: ${panel.url} (user demo, password demo123)")
                Launcher.walk()
            }
        }
    }
}
