/*
 * Gates use of the app on activation. onCreate reads the device MAC and key from DeviceId, shows
 * them, and renders a QR image of an activation URL built from both. The reload button passes the
 * same pair to recheck, which queries ActivationApi on the IO dispatcher and then either moves on
 * to SplashActivity or updates the subtitle.
 */
package com.obnelix.player.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.obnelix.player.core.ActivationApi
import com.obnelix.player.core.DeviceId
import com.obnelix.player.core.QrUtil
import com.obnelix.player.databinding.ActivityActivationBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Activation gate: shows the MAC and device key, a QR code to the activation page,
 *  and buttons to recheck the activation or exit. */
class ActivationActivity : AppCompatActivity() {

    private lateinit var binding: ActivityActivationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityActivationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val mac = DeviceId.mac(this)
        val key = DeviceId.deviceKey(this)
        binding.tvMac.text = mac
        binding.tvDeviceKey.text = key
        binding.btnExit.setOnClickListener { finishAffinity() }
        binding.btnReload.setOnClickListener { recheck(mac, key) }
        renderQr("https://activation.example/manage-playlists/?mac=$mac&key=$key")
    }

    private fun recheck(mac: String, key: String) {
        lifecycleScope.launch {
            // versionName can be null, in which case the status request sends "1.0" as the
            // version.
            val ver = packageManager.getPackageInfo(packageName, 0).versionName ?: "1.0"
            val st = withContext(Dispatchers.IO) { ActivationApi.status(mac, key, ver) }
            // Only a response with ok set and a status of "active" or "trial" lets the user
            // through. Any other status, or ok false, keeps this screen up.
            if (st.ok && (st.status == "active" || st.status == "trial")) {
                startActivity(Intent(this@ActivationActivity, SplashActivity::class.java))
                // Finishing removes the gate, so Back from the splash screen does not return here.
                finish()
            } else {
                binding.tvSubtitle.text = "Still not activated. Please try again after activation."
            }
        }
    }

    private fun renderQr(text: String) {
        // If QR generation throws, the exception is swallowed and the image view keeps whatever it
        // already showed.
        try { binding.imgQr.setImageBitmap(QrUtil.generate(this, text)) } catch (_: Exception) {}
    }
}
