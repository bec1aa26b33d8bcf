/*
 * Launches the app from its launcher activity with an ActivationServer that refuses every action.
 * It checks that the walk ends on ActivationActivity, and that this screen shows the device MAC
 * and a six-digit device key.
 */
package com.obnelix.player

import com.obnelix.player.core.DeviceId
import com.obnelix.player.ui.ActivationActivity
import com.obnelix.stubs.ActivationServer
import com.obnelix.stubs.Launcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun refusedDeviceEndsOnActivationGateShowingMacAndKey() {
        ActivationServer().install().use {
            val screens = Launcher.walk(print = false)
            val gate = screens.last()
            assertTrue(gate is ActivationActivity)
            val texts = Launcher.texts(gate)
            val key = DeviceId.deviceKey(gate)
            assertTrue(key.matches(Regex("\\d{6}")))
            assertTrue(texts.contains(DeviceId.mac(gate)))
            assertTrue(texts.contains(key))
            // Class names with the Activity suffix removed must be exactly these two, so no other
            // screen may come between splash and activation.
            assertEquals(listOf("Splash", "Activation"), screens.map { it.javaClass.simpleName.removeSuffix("Activity") })
        }
    }
}
