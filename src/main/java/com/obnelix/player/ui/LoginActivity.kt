/*
 * Lets the user add a playlist, either as Xtream server credentials or as an M3U URL, or reopen or
 * delete a saved playlist profile, and then opens HomeActivity. Button clicks lead to xtreamLogin
 * or m3uLoad. Each one checks its input, shows the overlay through loading, runs the Repository
 * work on the IO dispatcher, and then calls goHome, which also closes this screen. The lazy
 * session and repo share one SessionStore, so a profile saved by a login is the same one that
 * bindProfiles lists and activates. An M3U load sets the shared LoadProgress.listener and clears
 * it again, whether the load succeeds or fails.
 */
package com.obnelix.player.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obnelix.player.R
import com.obnelix.player.core.ActivationApi
import com.obnelix.player.core.App
import com.obnelix.player.core.DeviceId
import com.obnelix.player.core.loadLogo
import com.obnelix.player.data.model.ContentType
import com.obnelix.player.data.prefs.PlaylistProfile
import com.obnelix.player.data.prefs.SessionStore
import com.obnelix.player.data.repo.LoadProgress
import com.obnelix.player.data.repo.Repository
import com.obnelix.player.databinding.ActivityLoginBinding
import com.obnelix.player.databinding.ItemProfileBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginActivity : AppCompatActivity() {
    companion object { const val EXTRA_ADD_ONLY = "add_only" }

    private lateinit var binding: ActivityLoginBinding
    private val session by lazy { SessionStore(App.instance) }
    /**
     * Built on the same SessionStore as session, so whatever the repository saves is what
     * session.profiles() later returns.
     */
    private val repo by lazy { Repository(session) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.imgLogo.loadLogo()
        binding.tvDevice.text = "${getString(R.string.hint_device)}: ${DeviceId.get(this)}"

        binding.btnLogin.setOnClickListener { xtreamLogin() }
        binding.btnM3u.setOnClickListener { m3uLoad() }
        binding.btnModeXtream.setOnClickListener { showMode(true) }
        binding.btnModeM3u.setOnClickListener { showMode(false) }

        binding.rvProfiles.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL, false
        )
        // Opens on the Xtream form by default.
        showMode(true)
        bindProfiles()
        // This check runs after bindProfiles because bindProfiles sets the visibility of these
        // views itself, and add-only mode must override that.
        if (intent.getBooleanExtra(EXTRA_ADD_ONLY, false)) {
            binding.tvSavedTitle.visibility = View.GONE
            binding.rvProfiles.visibility = View.GONE
        }
    }

    private fun showMode(xtream: Boolean) {
        binding.boxXtream.visibility = if (xtream) View.VISIBLE else View.GONE
        binding.boxM3u.visibility = if (xtream) View.GONE else View.VISIBLE
        // The form that is not shown has its mode button dimmed to 0.55 alpha.
        binding.btnModeXtream.alpha = if (xtream) 1f else 0.55f
        binding.btnModeM3u.alpha = if (xtream) 0.55f else 1f
    }

    /**
     * The title is the M3U one only when the message contains "M3U" in any letter case. Failure
     * paths pass no message, and then the overlay is hidden. Both action buttons stay disabled
     * while the overlay is on, so a second load cannot start on top of a running one.
     */
    private fun loading(on: Boolean, message: String = "") {
        binding.progress.visibility = if (on) View.VISIBLE else View.GONE
        binding.loadingOverlay.visibility = if (on) View.VISIBLE else View.GONE
        binding.tvLoadingTitle.text = getString(
            if (message.contains("M3U", true)) R.string.loading_m3u else R.string.loading_xtream
        )
        binding.tvLoadingSubtitle.text = "Please wait while Velmora prepares your playlist"
        binding.tvStatus.visibility = if (on) View.VISIBLE else View.GONE
        binding.tvStatus.text = message
        binding.btnLogin.isEnabled = !on
        binding.btnM3u.isEnabled = !on
    }

    private fun xtreamLogin() {
        val host = binding.etServer.text.toString().trim()
        val user = binding.etUser.text.toString().trim()
        val pass = binding.etPass.text.toString().trim()
        // If the playlist name is left blank, the username is used as the profile name.
        val name = binding.etPlaylistName.text.toString().trim().ifBlank { user }
        if (host.isEmpty() || user.isEmpty() || pass.isEmpty()) {
            toast(getString(R.string.err_login)); return
        }
        loading(true, getString(R.string.loading_xtream))
        // The coroutine is tied to this activity's lifecycle. The repository calls run on the IO
        // dispatcher, and goHome runs back on the main thread.
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    repo.loginXtream(host, user, pass, name)
                    // The three sections load after login, inside the same try block. If any of
                    // them throws, goHome is skipped and the error is shown instead.
                    repo.ensureSection(ContentType.LIVE)
                    repo.ensureSection(ContentType.MOVIE)
                    repo.ensureSection(ContentType.SERIES)
                    // Any failure in the activation call is swallowed here, so it never stops a
                    // successful login from reaching the home screen.
                    runCatching {
                        ActivationApi.addXtream(
                            DeviceId.mac(this@LoginActivity),
                            DeviceId.deviceKey(this@LoginActivity),
                            name, host, user, pass
                        )
                    }
                }
                goHome()
            } catch (e: Exception) {
                loading(false)
                // The exception's own message is shown when it has one. Otherwise the generic
                // network error is shown.
                toast(e.message ?: getString(R.string.err_network))
            }
        }
    }

    private fun m3uLoad() {
        // The URL is normalized before the checks below, so a link pasted with spaces or line
        // breaks inside it is judged without them.
        val url = normalizeM3uUrl(binding.etM3u.text.toString().trim())
        val name = binding.etPlaylistName.text.toString().trim()
        if (url.isEmpty()) { toast(getString(R.string.hint_m3u)); return }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            toast("Please paste the full M3U URL including http:// or https://")
            return
        }

        loading(true, getString(R.string.loading_m3u))
        // The callback may be called off the main thread, so the text update goes through
        // runOnUiThread. For example, done = 5242880 and total = 10485760 show "5.0 MB / 10.0 MB ·
        // 50%". When total is 0 or less, the size is unknown and only the downloaded amount is
        // shown. coerceIn keeps the percentage between 0 and 100.
        LoadProgress.listener = { done, total ->
            runOnUiThread {
                val mb = 1024.0 * 1024.0
                binding.tvLoadingSubtitle.text = if (total > 0)
                    "%.1f MB / %.1f MB · %d%%".format(done / mb, total / mb, (done * 100 / total).toInt().coerceIn(0, 100))
                else
                    "%.1f MB downloaded…".format(done / mb)
            }
        }
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    repo.loadM3u(url, name)
                    runCatching {
                        ActivationApi.addM3u(
                            DeviceId.mac(this@LoginActivity),
                            DeviceId.deviceKey(this@LoginActivity),
                            name.ifBlank { "Playlist" }, url
                        )
                    }
                }
                // LoadProgress.clear() runs on both the success path and the failure path.
                LoadProgress.clear()
                goHome()
            } catch (e: Exception) {
                LoadProgress.clear()
                loading(false)
                val msg = e.message
                // A message containing "884" is replaced by the detailed M3U error string, any
                // other message is shown as it is, and a null message also falls back to the
                // detailed string.
                val display = when {
                    msg != null && msg.contains("884") -> getString(R.string.err_m3u_detail)
                    msg != null -> msg
                    else -> getString(R.string.err_m3u_detail)
                }
                toast(display)
            }
        }
    }

    /** Strips whitespace and appends output=ts to type=m3u_plus URLs that have no output parameter. */
    private fun normalizeM3uUrl(raw: String): String {
        val url = raw.replace(" ", "").replace("\n", "").replace("\r", "")
        if (!url.contains("type=m3u_plus") || url.contains("output=")) return url
        return "$url&output=ts"
    }

    /**
     * A new adapter is built on every call. Deleting a profile calls this method again, which
     * refreshes the list and hides the header once the last profile is gone.
     */
    private fun bindProfiles() {
        val profiles = session.profiles()
        binding.tvSavedTitle.visibility = if (profiles.isEmpty()) View.GONE else View.VISIBLE
        binding.rvProfiles.visibility = if (profiles.isEmpty()) View.GONE else View.VISIBLE
        binding.rvProfiles.adapter = ProfileAdapter(profiles, {
            // The tapped profile is made the active one before the home screen opens.
            session.activate(it); goHome()
        }, {
            session.delete(it); bindProfiles()
        })
    }

    private fun goHome() {
        startActivity(Intent(this, HomeActivity::class.java))
        // The login screen is finished, so pressing back from the home screen does not return
        // here.
        finish()
    }

    private fun toast(m: String) { Toast.makeText(this, m, Toast.LENGTH_LONG).show() }

    /**
     * The adapter keeps the list it is given and never changes it, so changes appear only when a
     * new adapter is set.
     */
    private class ProfileAdapter(
        private val items: List<PlaylistProfile>,
        private val onClick: (PlaylistProfile) -> Unit,
        private val onDelete: (PlaylistProfile) -> Unit
    ) : RecyclerView.Adapter<ProfileAdapter.VH>() {

        inner class VH(val v: ItemProfileBinding) : RecyclerView.ViewHolder(v.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            return VH(ItemProfileBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
        override fun getItemCount() = items.size
        override fun onBindViewHolder(h: VH, i: Int) {
            val p = items[i]
            // Each row shows the profile's source in upper case, followed by its name.
            h.v.tvProfile.text = "${p.source.uppercase()} - ${p.name}"
            h.v.root.setOnClickListener { onClick(p) }
            h.v.tvDelete.setOnClickListener { onDelete(p) }
        }
    }
}
