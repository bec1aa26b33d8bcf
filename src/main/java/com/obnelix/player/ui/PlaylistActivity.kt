/*
 * Shows the saved playlist profiles in a horizontal list that ends with an add card, next to the
 * device MAC, device key, a QR code and the activation status. On creation it fetches the status
 * on a background thread, then merges the server's playlist list into the session store and
 * rebuilds the adapter if anything changed. Tapping a card opens an options dialog. Connect
 * activates the profile and loads its content behind a progress overlay before opening the home
 * screen. Rename and delete update the local store and rebuild the list first, then repeat the
 * change on the server only for profiles that carry a server id.
 */
package com.obnelix.player.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obnelix.player.R
import com.obnelix.player.core.ActivationApi
import com.obnelix.player.core.App
import com.obnelix.player.core.DeviceId
import com.obnelix.player.core.PlaylistSync
import com.obnelix.player.core.QrUtil
import com.obnelix.player.data.prefs.PlaylistProfile
import com.obnelix.player.data.prefs.SessionStore
import com.obnelix.player.data.repo.ContentStore
import com.obnelix.player.data.repo.LoadProgress
import com.obnelix.player.data.repo.Repository
import com.obnelix.player.databinding.ActivityPlaylistBinding
import com.obnelix.player.databinding.ItemPlaylistAddBinding
import com.obnelix.player.databinding.ItemPlaylistCardBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Playlist screen. Lists the saved playlist profiles plus an "add" card.
 * Protected profiles show "This playlist is protected"; the others show their URL.
 */
class PlaylistActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPlaylistBinding
    /**
     * Created lazily from the application context. The repository wraps this same store, so it
     * loads whatever profile `session.activate` last selected.
     */
    internal val session by lazy { SessionStore(App.instance) }
    private val repo by lazy { Repository(session) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlaylistBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.rvPlaylists.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        showDeviceInfo()
        bind()
    }

    /**
     * Back always goes to HomeActivity instead of popping the back stack. CLEAR_TOP with
     * SINGLE_TOP reuses an existing home instance and removes the activities above it.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, HomeActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        })
        finish()
    }

    private fun showDeviceInfo() {
        val mac = DeviceId.mac(this)
        val key = DeviceId.deviceKey(this)
        binding.tvPlMac.text = mac
        binding.tvPlKey.text = key
        // The QR code encodes the manage URL with the MAC and key as query parameters. If
        // rendering throws, the image is left unchanged.
        renderQr(binding.imgQrPlaylist, "https://playlists.example/manage-playlists/?mac=$mac&key=$key")
        // Activation status + server-synced playlists.
        val version = runCatching { packageManager.getPackageInfo(packageName, 0).versionName }
            .getOrDefault("1.0") ?: "1.0"
        // The status call runs on IO. The code after `withContext` resumes on the main thread, so
        // the views can be set directly. The version above falls back to "1.0" when the lookup
        // fails or returns null.
        lifecycleScope.launch {
            val st = withContext(Dispatchers.IO) { ActivationApi.status(mac, key, version) }
            // Unrecognised statuses map to an empty string, which hides the view on the next
            // lines. For example, "trial" with daysRemaining 5 gives "Trial: 5 days remaining".
            val text = when (st.status) {
                "active" -> "Your MAC is Activated."
                "trial" -> "Trial: ${st.daysRemaining} days remaining"
                "expired" -> "Subscription expired"
                "disabled" -> "Device disabled"
                else -> ""
            }
            binding.tvPlStatus.text = text
            binding.tvPlStatus.visibility = if (text.isBlank()) View.GONE else View.VISIBLE
            // Sync the saved playlists with the server's list; rebind if anything changed.
            val changed = withContext(Dispatchers.IO) {
                // Any exception from the sync is treated as "nothing changed", so the list is not
                // rebuilt.
                runCatching { PlaylistSync.syncWith(session, st.playlists, mac, key, version) }.getOrDefault(false)
            }
            if (changed) bind()
        }
    }

    private fun renderQr(target: ImageView, text: String) {
        try { target.setImageBitmap(QrUtil.generate(this, text)) } catch (e: Exception) {}
    }

    /**
     * Each call installs a new adapter over a fresh snapshot of the profiles. The active key is
     * the source plus the server, falling back to the m3u URL. connectProfile compares profiles
     * using this same key.
     */
    private fun bind() {
        binding.rvPlaylists.adapter = PlaylistAdapter(
            profiles = session.profiles(),
            active = session.source to (session.server ?: session.m3uUrl),
            onOpen = { showOptions(it) },
            onDelete = { deleteProfile(it) },
            onAdd = { startActivity(Intent(this, LoginActivity::class.java).putExtra(LoginActivity.EXTRA_ADD_ONLY, true)) },
        )
    }

    /** Per-playlist option dialog (Connect / Rename / Delete). */
    internal fun showOptions(profile: PlaylistProfile) {
        val v = layoutInflater.inflate(R.layout.dialog_playlist_options, null)
        v.findViewById<TextView>(R.id.tvTitle).text = profile.name
        val dlg = AlertDialog.Builder(this).setView(v).create()
        dlg.show()
        // This is set after show(), once the window exists, so only the custom layout's own
        // background is visible.
        dlg.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Each option closes the dialog before it acts, so the rename dialog or the loading
        // overlay is not opened underneath it.
        v.findViewById<View>(R.id.optConnect).setOnClickListener { dlg.dismiss(); connectProfile(profile) }
        v.findViewById<View>(R.id.optRename).setOnClickListener { dlg.dismiss(); renameProfile(profile) }
        v.findViewById<View>(R.id.optDelete).setOnClickListener { dlg.dismiss(); deleteProfile(profile) }
    }

    private fun connectProfile(profile: PlaylistProfile) {
        val activeServer = session.server ?: session.m3uUrl
        val sameAsCurrent = session.source == profile.source &&
            activeServer == (profile.server ?: profile.m3uUrl)
        // Content counts as loaded if any one of the live, movies or series collections is
        // non-empty.
        val contentLoaded = ContentStore.let {
            it.live.isNotEmpty() || it.movies.isNotEmpty() || it.series.isNotEmpty()
        }
        // If this profile is already active and its content is in memory, the reload is skipped
        // and the home screen opens at once.
        if (sameAsCurrent && contentLoaded) {
            startActivity(Intent(this, HomeActivity::class.java)); finish(); return
        }
        // The profile is activated before loading so the repository reads this profile. On failure
        // the session still stays on it.
        session.activate(profile)
        // Show a loading overlay with download progress.
        binding.loadingOverlay.visibility = View.VISIBLE
        binding.loadingProgress.isIndeterminate = true
        binding.loadingMb.text = "Connecting…"
        // The load runs on Dispatchers.IO, so progress updates are posted to the UI thread.
        LoadProgress.listener = { done, total ->
            runOnUiThread { updateLoadProgress(done, total) }
        }
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) { repo.loadActiveContentNoSave() }
                // The listener is cleared on both success and failure, so it does not keep a
                // reference to this activity after the load ends.
                LoadProgress.clear()
                startActivity(Intent(this@PlaylistActivity, HomeActivity::class.java)); finish()
            } catch (e: Exception) {
                LoadProgress.clear()
                // On failure the overlay is hidden and the error message is shown, or a fallback
                // message if there is none.
                binding.loadingOverlay.visibility = View.GONE
                Toast.makeText(this@PlaylistActivity, e.message ?: "Could not connect to this playlist", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun updateLoadProgress(done: Long, total: Long) {
        val mb = 1024.0 * 1024.0
        if (total > 0) {
            // The percentage is computed in Long before narrowing to Int. For example, done
            // 5,242,880 and total 20,971,520 give 25 and the text "5.0 MB / 20.0 MB · 25%".
            val pct = (done * 100 / total).toInt().coerceIn(0, 100)
            binding.loadingProgress.isIndeterminate = false
            binding.loadingProgress.progress = pct
            binding.loadingMb.text = String.format("%.1f MB / %.1f MB · %d%%", done / mb, total / mb, pct)
        } else {
            binding.loadingProgress.isIndeterminate = true
            binding.loadingMb.text = String.format("%.1f MB downloaded…", done / mb)
        }
    }

    private fun renameProfile(profile: PlaylistProfile) {
        val input = EditText(this).apply { setText(profile.name) }
        AlertDialog.Builder(this)
            .setTitle("Rename playlist")
            .setView(input)
            .setPositiveButton("Save") { _, _ ->
                val newName = input.text.toString().trim()
                // A name that is blank after trimming is ignored. The dialog still closes and the
                // old name is kept.
                if (newName.isBlank()) return@setPositiveButton
                session.updateProfileName(profile, newName)
                bind()
                // Rename it on the server too.
                val mac = DeviceId.mac(this)
                val key = DeviceId.deviceKey(this)
                // Only profiles with a server id are renamed remotely. The remote call runs after
                // the local rename, and any failure is swallowed, so the two can diverge.
                profile.serverId?.let { id ->
                    lifecycleScope.launch {
                        withContext(Dispatchers.IO) {
                            runCatching { ActivationApi.renamePlaylist(mac, key, id, newName) }
                        }
                    }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    internal fun deleteProfile(profile: PlaylistProfile) {
        // The local delete and the list refresh happen immediately, without waiting for the server
        // call below.
        session.delete(profile)
        bind()
        // Delete it on the server too.
        val mac = DeviceId.mac(this)
        val key = DeviceId.deviceKey(this)
        profile.serverId?.let { id ->
            lifecycleScope.launch {
                withContext(Dispatchers.IO) { runCatching { ActivationApi.deletePlaylist(mac, key, id) } }
            }
        }
    }

    // ── Adapter ─────────────────────────────────────────────────────────────
    private class PlaylistAdapter(
        private val profiles: List<PlaylistProfile>,
        private val active: Pair<String?, String?>,
        private val onOpen: (PlaylistProfile) -> Unit,
        private val onDelete: (PlaylistProfile) -> Unit,
        private val onAdd: () -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * One extra slot holds the add card, which is always the last position and uses view type
         * 1. Every other position maps directly to a profile index.
         */
        override fun getItemCount() = profiles.size + 1
        override fun getItemViewType(position: Int) = if (position == profiles.size) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == 1) AddVH(ItemPlaylistAddBinding.inflate(inflater, parent, false))
            else CardVH(ItemPlaylistCardBinding.inflate(inflater, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is AddVH) {
                // The add card only needs its click handler and has no data to bind.
                holder.v.root.setOnClickListener { onAdd() }
                return
            }
            holder as CardVH
            val p = profiles[position]
            holder.v.tvName.text = p.name
            // Protected profiles hide their address. Otherwise the m3u URL is shown first, then
            // the server, then an empty string.
            holder.v.tvUrl.text = if (p.protected) "🔒 This playlist is protected" else (p.m3uUrl ?: p.server ?: "")
            // A card is marked connected when its source matches and its server, falling back to
            // the m3u URL, matches. For example, server null and m3uUrl "u" match the active pair
            // (source, "u").
            val isActive = active.first == p.source && active.second == (p.server ?: p.m3uUrl)
            holder.v.tvConnected.visibility = if (isActive) View.VISIBLE else View.GONE
            holder.v.root.setOnClickListener { onOpen(p) }
            holder.v.tvDelete.setOnClickListener { onDelete(p) }
        }

        /**
         * Both holders expose their view binding as `v`, so onBindViewHolder can reach the
         * inflated views directly.
         */
        class AddVH(val v: ItemPlaylistAddBinding) : RecyclerView.ViewHolder(v.root)
        class CardVH(val v: ItemPlaylistCardBinding) : RecyclerView.ViewHolder(v.root)
    }
}
