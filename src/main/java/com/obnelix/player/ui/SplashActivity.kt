/*
 * Chooses the first real screen at app start. It shows the logo and gathers the device identity
 * and app version. Inside a coroutine it either reuses a recent cached active license or asks
 * ActivationApi for the live status, and a live reply other than "offline" is used to sync
 * playlists and save the license. The status then picks the home, playlist, trial or activation
 * screen. If a newer build is offered, the update screen opens first and carries the chosen screen
 * along.
 */
package com.obnelix.player.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.obnelix.player.core.ActivationApi
import com.obnelix.player.core.App
import com.obnelix.player.core.DeviceId
import com.obnelix.player.core.PlaylistSync
import com.obnelix.player.core.loadLogo
import com.obnelix.player.data.prefs.SessionStore
import com.obnelix.player.databinding.ActivitySplashBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.imgLogo.loadLogo()

        val mac = DeviceId.mac(this)
        val deviceKey = DeviceId.deviceKey(this)
        // A failed lookup or a null versionName both fall back to "1.0".
        val appVer = try { packageManager.getPackageInfo(packageName, 0).versionName } catch (_: Throwable) { null } ?: "1.0"
        val session = SessionStore(App.instance)

        lifecycleScope.launch {
            val now = System.currentTimeMillis()
            // Six hours is 21,600,000 ms, the longest a cached check stays fresh.
            val probe = 6 * 60 * 60 * 1000L
            val cachedLic = session.licStatus()
            val offlineBlocked = session.offlineEval().first == "expired"
            // For example, an "active" check made five hours ago skips the network, but one made
            // seven hours ago, or any cache whose offline evaluation says expired, forces a live
            // call.
            val freshCache = cachedLic == "active" && (now - session.licCheckedAt) < probe && !offlineBlocked
            val st = if (freshCache) {
                // Missing or malformed cached JSON gives an empty list instead of failing the
                // launch.
                val pls = runCatching { val a = JSONArray(session.licPlaylistsJson()); (0 until a.length()).map { a.getJSONObject(it) } }.getOrElse { listOf() }
                withContext(Dispatchers.IO) { runCatching { PlaylistSync.mirrorOnly(session, pls) } }
                // The non-null assertion holds because freshCache required cachedLic to equal
                // "active".
                ActivationApi.State(true, cachedLic!!, session.licDays(), session.licExpire(), session.licManage(), pls)
            } else {
                val live = withContext(Dispatchers.IO) { ActivationApi.status(mac, deviceKey, appVer) }
                // An offline reply leaves the saved license untouched, so the offline evaluation
                // below still has data to work from.
                if (live.status != "offline") {
                    withContext(Dispatchers.IO) { runCatching { PlaylistSync.syncWith(session, live.playlists, mac, deviceKey, appVer) } }
                    // Playlists are saved as a JSON array string, the form the cache branch
                    // parses, and now starts the next six-hour window.
                    session.saveLicense(live.status, live.daysRemaining, live.expireDate, live.manageUrl, JSONArray().apply { live.playlists.forEach { put(it) } }.toString(), now, live.trialEnds)
                    session.lastSyncAt = now
                }
                live
            }

            val next: Intent = when {
                st.status == "offline" -> {
                    // The offline evaluation returns an effective status and a day count for the
                    // trial screen.
                    val (eff, d) = session.offlineEval()
                    when (eff) {
                        "active" -> Intent(this@SplashActivity, if (session.isLoggedIn) HomeActivity::class.java else PlaylistActivity::class.java)
                        "trial" -> Intent(this@SplashActivity, TrialActivity::class.java).putExtra(TrialActivity.EXTRA_DAYS, d)
                        else -> Intent(this@SplashActivity, ActivationActivity::class.java)
                    }
                }
                st.status == "active" -> Intent(this@SplashActivity, if (session.isLoggedIn) HomeActivity::class.java else PlaylistActivity::class.java)
                st.status == "trial" -> Intent(this@SplashActivity, TrialActivity::class.java).putExtra(TrialActivity.EXTRA_DAYS, st.daysRemaining)
                else -> Intent(this@SplashActivity, ActivationActivity::class.java)
            }

            // App update check: the update screen gets the next screen passed along.
            // A version already dismissed (non-mandatory) is skipped.
            val installed = try { packageManager.getPackageInfo(packageName, 0).versionCode } catch (_: Exception) { 0 }
            // If the versionCode lookup fails, installed is 0, so any positive latestCode counts
            // as newer.
            val hasUpdate = st.latestCode > installed && !st.updateUrl.isNullOrBlank()
            // A mandatory update always shows; otherwise latest 12 with dismissed 12 is skipped.
            val showUpdate = hasUpdate && (st.updateMandatory || session.dismissedUpdateCode() != st.latestCode)
            if (showUpdate) {
                val u = Intent(this@SplashActivity, UpdateActivity::class.java)
                    .putExtra(UpdateActivity.EXTRA_NEXT, next)
                    .putExtra(UpdateActivity.EXTRA_VERSION, st.latestVersion).putExtra(UpdateActivity.EXTRA_CODE, st.latestCode)
                    .putExtra(UpdateActivity.EXTRA_URL, st.updateUrl).putExtra(UpdateActivity.EXTRA_MANDATORY, st.updateMandatory)
                    .putExtra(UpdateActivity.EXTRA_CHANGELOG, st.updateChangelog)
                startActivity(u)
            } else startActivity(next)
            // Both branches finish the splash, so Back never returns to it.
            finish()
        }
    }
}
