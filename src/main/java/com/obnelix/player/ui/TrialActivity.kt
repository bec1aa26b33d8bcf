/*
 * Shows a trial notice with this device's MAC and key, a QR code for the playlist-management page
 * built from both, and the remaining subscription days, which come from the launching intent or
 * from ActivationApi when the intent has none. The CONTINUE button sends the user to HomeActivity
 * if SessionStore reports a login and to PlaylistActivity otherwise. CANCEL closes the whole task.
 */
package com.obnelix.player.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.obnelix.player.core.ActivationApi
import com.obnelix.player.core.App
import com.obnelix.player.core.DeviceId
import com.obnelix.player.core.QrUtil
import com.obnelix.player.data.prefs.SessionStore
import com.obnelix.player.databinding.ActivityTrialBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TrialActivity : AppCompatActivity() {

    private lateinit var b: ActivityTrialBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityTrialBinding.inflate(layoutInflater)
        setContentView(b.root)

        val mac = DeviceId.mac(this)
        val key = DeviceId.deviceKey(this)
        b.tvMac.text = mac
        b.tvDeviceKey.text = key

        // QR points to the manage-playlists page, prefilled with this device's MAC and key.
        val qrUrl = "https://player-portal.example/manage-playlists/?mac=$mac&key=$key"
        renderQr(qrUrl)

        // The login state is read once here for the subtitle text. CONTINUE reads it again at
        // click time, so it sees any change made in between.
        val playlistLinked = SessionStore(App.instance).isLoggedIn
        b.tvTrialSub.text = if (playlistLinked)
            "App not activated — you are on a free trial. Your playlist is connected; " +
                "activate your subscription to keep watching after the trial ends."
        else
            "App not activated — you are on a free trial. You have not added a playlist yet. " +
                "Press CONTINUE to add one, or use the website below."

        // -1 is the "absent" marker, so an explicit 0 is shown as "remaining 0 days" and skips the
        // network lookup.
        val prefilled = intent.getIntExtra(EXTRA_DAYS, -1)
        if (prefilled >= 0) {
            b.tvRemaining.text = "Your subscription is remaining $prefilled days"
        } else {
            // Any failure of the package lookup, or a null versionName, falls back to "1.0" as the
            // version sent to the status call.
            val version = runCatching {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(packageName, 0).versionName
            }.getOrNull() ?: "1.0"
            // The status call runs on the IO dispatcher, then the label is set back on the main
            // thread. lifecycleScope cancels the job if the activity is destroyed first.
            lifecycleScope.launch {
                val st = withContext(Dispatchers.IO) { ActivationApi.status(mac, key, version) }
                b.tvRemaining.text = "Your subscription is remaining ${st.daysRemaining} days"
            }
        }

        // finishAffinity finishes this activity and those below it in the same task.
        b.btnCancel.setOnClickListener { finishAffinity() }
        b.btnContinue.setOnClickListener {
            val session = SessionStore(App.instance)
            val next = if (session.isLoggedIn) HomeActivity::class.java else PlaylistActivity::class.java
            startActivity(Intent(this, next))
            finish()
        }
    }

    /**
     * Any exception from QR generation is caught and ignored, so the screen still opens without a
     * QR image.
     */
    private fun renderQr(url: String) {
        try {
            b.imgQr.setImageBitmap(QrUtil.generate(this, url))
        } catch (_: Exception) { }
    }

    companion object {
        const val EXTRA_DAYS = "days"
    }
}
