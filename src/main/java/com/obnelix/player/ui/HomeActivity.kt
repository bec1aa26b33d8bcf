/*
 * Runs the home screen: it hides the system bars, shows the logo, asks the activation server for
 * the device's licence state and paints a status badge, then makes sure playlist content is loaded
 * before the user can browse. The fields devStatus, devDays and devExpire are written only by
 * loadDeviceStatus and read by applyBadge and showAccount, so both always show the same state.
 * Content loading either reuses ContentStore, loads it through Repository, or sends the user to
 * PlaylistActivity. Network work runs on Dispatchers.IO inside lifecycleScope, and results come
 * back to the main thread before any view is touched. Tiles open the browse screens, the playlist
 * picker, the account dialog or a forced reload.
 */
package com.obnelix.player.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.obnelix.player.R
import com.obnelix.player.core.ActivationApi
import com.obnelix.player.core.App
import com.obnelix.player.core.DeviceId
import com.obnelix.player.core.PlaylistSync
import com.obnelix.player.core.loadLogo
import com.obnelix.player.data.api.ApiProvider
import com.obnelix.player.data.model.ContentType
import com.obnelix.player.data.prefs.SessionStore
import com.obnelix.player.data.repo.ContentStore
import com.obnelix.player.data.repo.Repository
import com.obnelix.player.databinding.ActivityHomeBinding
import com.obnelix.player.ui.browse.BrowseActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

class HomeActivity : AppCompatActivity() {

    private lateinit var binding: ActivityHomeBinding
    /**
     * Created on first use; repo below is built from this same SessionStore, so both read and
     * write one session.
     */
    private val session by lazy { SessionStore(App.instance) }
    private val repo by lazy { Repository(session) }

    /**
     * Holds "active", "trial" or "expired" once the status call returns; until then the defaults
     * make the account dialog show "Trial (0 days left)".
     */
    private var devStatus = "trial"
    private var devDays = 0
    private var devExpire: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        hideSystemUi()
        binding.imgLogo.loadLogo()
        loadDeviceStatus() // fills the ACTIVE / TRIAL / EXPIRED badge + date

        // Reuse the content already in ContentStore; load only if it is empty.
        preloadActive()
        // preloadActive may call finish(), but that does not end onCreate, so this call and the
        // listeners below still run.
        refreshExpiryIfNeeded()

        binding.tileLive.setOnClickListener { open(ContentType.LIVE) }
        binding.tileMovies.setOnClickListener { open(ContentType.MOVIE) }
        binding.tileSeries.setOnClickListener { open(ContentType.SERIES) }
        binding.tileChangePlaylist.setOnClickListener {
            startActivity(Intent(this, PlaylistActivity::class.java))
        }
        binding.tileAccount.setOnClickListener { showAccount() }
        binding.tileSettings.setOnClickListener { Toast.makeText(this, "Settings", Toast.LENGTH_SHORT).show() }
        binding.tileReload.setOnClickListener { reloadPlaylist() }
        binding.tileExit.setOnClickListener { finishAffinity() }
    }

    private fun open(type: ContentType) {
        // BrowseActivity gets the enum name as the "type" extra, for example "MOVIE".
        startActivity(Intent(this, BrowseActivity::class.java).putExtra("type", type.name))
        // Zero enter and exit animations make the switch instant.
        @Suppress("DEPRECATION") overridePendingTransition(0, 0)
    }

    /** Fill the ACTIVE / TRIAL / EXPIRED badge + expiry from the server (cached offline). */
    private fun loadDeviceStatus() {
        val mac = DeviceId.mac(this); val key = DeviceId.deviceKey(this)
        // If the package lookup fails or has no version name, "1.0" is sent instead.
        val ver = runCatching { packageManager.getPackageInfo(packageName, 0).versionName }.getOrNull() ?: "1.0"
        lifecycleScope.launch {
            val st = withContext(Dispatchers.IO) { ActivationApi.status(mac, key, ver) }
            // The reply's status picks the case; any value other than "offline", "active" or
            // "trial" is treated as expired with zero days.
            when (st.status) {
                "offline" -> {
                    // With no server reply, the cached licence from SessionStore decides; any
                    // cached status other than active or trial becomes expired, and an expiry date
                    // is kept only for active.
                    val (offStatus, d) = session.offlineEval()
                    devStatus = if (offStatus == "active" || offStatus == "trial") offStatus else "expired"
                    devDays = d
                    devExpire = if (offStatus == "active") session.licExpire() else null
                }
                "active" -> { devStatus = "active"; devDays = st.daysRemaining; devExpire = st.expireDate }
                "trial" -> { devStatus = "trial"; devDays = st.daysRemaining; devExpire = null }
                else -> { devStatus = "expired"; devDays = 0; devExpire = null }
            }
            // Runs on the main thread after the fields are set, so the badge and the account
            // dialog agree.
            applyBadge()
        }
    }

    private fun applyBadge() {
        when (devStatus) {
            "active" -> {
                binding.tvStatus.text = "ACTIVE"
                binding.tvStatus.setTextColor(ContextCompat.getColor(this, R.color.success))
                // Shows only the first ten characters of the expiry string, or a dash when none is
                // known.
                binding.tvExpire.text = "Expires: " + (devExpire?.take(10) ?: "—")
            }
            "trial" -> {
                binding.tvStatus.text = "TRIAL"
                binding.tvStatus.setTextColor(ContextCompat.getColor(this, R.color.warning))
                binding.tvExpire.text = "$devDays days left"
            }
            else -> {
                binding.tvStatus.text = "EXPIRED"
                binding.tvStatus.setTextColor(ContextCompat.getColor(this, R.color.danger))
                binding.tvExpire.text = "Not activated"
            }
        }
    }

    /** Account dialog — shows the device status and the playlist expiry. */
    private fun showAccount() {
        val v = layoutInflater.inflate(R.layout.dialog_account, null)
        v.findViewById<TextView>(R.id.tvMacAddress).text = DeviceId.mac(this)
        v.findViewById<TextView>(R.id.tvDeviceKey).text = DeviceId.deviceKey(this)
        // Reads the fields at the moment the dialog opens, so it reflects the last status reply
        // received.
        v.findViewById<TextView>(R.id.tvAccountState).text = when (devStatus) {
            "active" -> "Active"
            "trial" -> "Trial ($devDays days left)"
            else -> "Not activated"
        }
        val exp = when (devStatus) {
            "active" -> devExpire?.take(10) ?: "—"
            "trial" -> "$devDays days left"
            else -> "—"
        }
        v.findViewById<TextView>(R.id.tvExpireDate).text = exp

        // The playlist expiry appears only for a logged-in session with a stored, non-blank
        // expiry.
        v.findViewById<TextView>(R.id.tvPlaylistExpiry).text =
            if (session.isLoggedIn && !session.expiryDate.isNullOrBlank()) formattedExpiry() else "—"

        val dialog = AlertDialog.Builder(this).setView(v).create()
        dialog.show()
        // The window background is made transparent so only the inflated layout is drawn.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /** Preload from the already-filled ContentStore. Only fetches
     *  if the store is genuinely empty — and on failure goes back to Change Playlist. */
    private fun preloadActive() {
        // With no session there is nothing to load, so the user is sent to pick a playlist and
        // this screen closes.
        if (!session.isLoggedIn) {
            startActivity(Intent(this, PlaylistActivity::class.java)); finish(); return
        }
        // Content counts as loaded if any one of the three lists has items.
        val hasData = ContentStore.live.isNotEmpty() || ContentStore.movies.isNotEmpty() || ContentStore.series.isNotEmpty()
        if (hasData) return // content already loaded

        // The overlay is shown only when the repository reports no cached copy.
        if (!repo.activeIsCached()) binding.loadingOverlay.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) { repo.loadActiveContentNoSave() }
                val stillEmpty = ContentStore.live.isEmpty() && ContentStore.movies.isEmpty() && ContentStore.series.isEmpty()
                // A load that finishes with all three lists empty is handled like a failure.
                if (stillEmpty) {
                    startActivity(Intent(this@HomeActivity, PlaylistActivity::class.java)); finish()
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a destroyed activity does not start PlaylistActivity
                // as if loading had failed.
                throw e
            } catch (e: Exception) {
                startActivity(Intent(this@HomeActivity, PlaylistActivity::class.java)); finish()
            } finally {
                // The overlay is hidden in every outcome, including success with data.
                binding.loadingOverlay.visibility = View.GONE
            }
        }
    }

    private fun reloadPlaylist() {
        binding.loadingOverlay.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                // Best-effort license and playlist sync before reloading
                withContext(Dispatchers.IO) {
                    // Any failure in the licence and playlist sync is swallowed, so the reload
                    // below still runs; only a failure in forceReloadActive reaches the catch
                    // blocks.
                    runCatching {
                        val mac = DeviceId.mac(this@HomeActivity); val key = DeviceId.deviceKey(this@HomeActivity)
                        val ver = runCatching { packageManager.getPackageInfo(packageName, 0).versionName }.getOrNull() ?: "1.0"
                        val st = ActivationApi.status(mac, key, ver)
                        // An offline reply skips the sync and keeps the previously saved licence
                        // snapshot.
                        if (st.status != "offline") {
                            PlaylistSync.syncWith(session, st.playlists, mac, key, ver)
                            // cache the license snapshot for offline use
                            val plsJson = JSONArray().apply { st.playlists.forEach { put(it) } }.toString()
                            session.saveLicense(st.status, st.daysRemaining, st.expireDate,
                                st.manageUrl, plsJson, System.currentTimeMillis(), st.trialEnds)
                            // Set only after a successful online status, so it marks the last real
                            // sync.
                            session.lastSyncAt = System.currentTimeMillis()
                        }
                    }
                    repo.forceReloadActive()
                }
                Toast.makeText(this@HomeActivity, "Playlist reloaded", Toast.LENGTH_SHORT).show()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Shows the exception's message, or the generic network error when it has none.
                Toast.makeText(this@HomeActivity, e.message ?: getString(R.string.err_network), Toast.LENGTH_LONG).show()
            } finally {
                binding.loadingOverlay.visibility = View.GONE
            }
        }
    }

    private fun activeProfileName(): String {
        val key = session.server ?: session.m3uUrl
        return session.profiles().firstOrNull { (it.server ?: it.m3uUrl) == key }?.name ?: "Connected"
    }

    /**
     * Turns the stored expiry into display text; a blank value gives "Not available".
     */
    private fun formattedExpiry(): String {
        val raw = session.expiryDate?.trim().orEmpty()
        if (raw.isBlank()) return "Not available"
        val epoch = raw.toLongOrNull()
        // A positive number is read as seconds since the epoch and multiplied by 1000 for Date,
        // for example 1500 becomes 1500000 ms; any other text is shown unchanged.
        return if (epoch != null && epoch > 0) SimpleDateFormat("MM/dd/yyyy", Locale.US).format(Date(epoch * 1000))
        else raw
    }

    /** Fetch the Xtream expiry when the session has none stored. */
    private fun refreshExpiryIfNeeded() {
        // Applies only to Xtream sessions with no stored expiry; a missing server, username or
        // password stops it here.
        if (session.source != "xtream" || !session.expiryDate.isNullOrBlank()) return
        val server = session.server ?: return; val user = session.username ?: return; val pass = session.password ?: return
        lifecycleScope.launch {
            val exp = withContext(Dispatchers.IO) {
                // Any login failure yields null, so the session is left unchanged.
                runCatching { ApiProvider.xtream(server).login(user, pass).userInfo?.expDate }.getOrNull()
            }
            // The result is saved and written into the same tvExpire label that applyBadge sets,
            // so whichever finishes last is what the user sees.
            if (!exp.isNullOrBlank()) { session.expiryDate = exp; binding.tvExpire.text = "Expires: " + formattedExpiry() }
        }
    }

    private fun hideSystemUi() {
        // The deprecated flags cover older Android versions; the insets controller below does the
        // same from API 30 on.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.let { wc ->
                wc.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                // Hidden bars reappear briefly when the user swipes from a screen edge.
                wc.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
    }
}
