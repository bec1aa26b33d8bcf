/*
 * Lets the user find live channels by name. On start it loads the LIVE section through Repository
 * on the IO dispatcher, then filters the in-memory ContentStore.live list into a two-column
 * ChannelAdapter. Every text change re-runs that filter. Tapping a result records it in
 * UserLibrary history and opens PlayerActivity with the URL from Repository.
 */
package com.obnelix.player.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.obnelix.player.R
import com.obnelix.player.core.App
import com.obnelix.player.data.model.ContentType
import com.obnelix.player.data.model.Media
import com.obnelix.player.data.prefs.SessionStore
import com.obnelix.player.data.prefs.UserLibrary
import com.obnelix.player.data.prefs.key
import com.obnelix.player.data.repo.ContentStore
import com.obnelix.player.data.repo.Repository
import com.obnelix.player.databinding.ActivitySearchBinding
import com.obnelix.player.player.PlayerActivity
import com.obnelix.player.ui.browse.ChannelAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Search screen. With no query it shows the first live channels; as you type it filters
 * the live channel list by name.
 */
class SearchActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySearchBinding
    private val repo by lazy { Repository(SessionStore(App.instance)) }
    private val library by lazy { UserLibrary(App.instance) }

    /**
     * Each row is numbered by its 1-based position in the full live list, matched by key(), so a
     * channel at index 4 shows 5 whatever its search rank. If no key matches, the row position
     * plus one is used instead.
     */
    private val adapter = ChannelAdapter(
        onClick = { play(it) },
        numberFor = { m, i -> (ContentStore.live.indexOfFirst { it.key() == m.key() }).let { if (it >= 0) it + 1 else i + 1 } },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.rvResults.layoutManager = GridLayoutManager(this, 2)
        binding.rvResults.adapter = adapter

        binding.btnBack.setOnClickListener { finish() }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, st: Int, c: Int, a: Int) {}
            // Filtering runs on the main thread for each keystroke and reads ContentStore.live
            // directly, so it only finds channels the initial load has already stored.
            override fun onTextChanged(s: CharSequence?, st: Int, b: Int, c: Int) { filter(s?.toString().orEmpty()) }
            override fun afterTextChanged(s: Editable?) {}
        })
        lifecycleScope.launch {
            // filter("") runs only after ensureSection returns. If loading throws, a toast shows
            // the exception message, or err_network when there is none, and no initial list is
            // submitted.
            try { withContext(Dispatchers.IO) { repo.ensureSection(ContentType.LIVE) }; filter("") }
            catch (e: Exception) { Toast.makeText(this@SearchActivity, e.message ?: getString(R.string.err_network), Toast.LENGTH_LONG).show() }
        }
    }

    private fun filter(q: String) {
        val all = ContentStore.live
        // A blank or whitespace-only query shows the first 10 channels. Otherwise the match is a
        // case-insensitive substring test, and the lazy sequence stops scanning after 80 hits.
        val list = if (q.isBlank()) all.take(10)
        else all.asSequence().filter { it.name.contains(q, ignoreCase = true) }.take(80).toList()
        adapter.submit(list)
    }

    private fun play(media: Media) {
        library.addHistory(media)
        // EXTRA_IS_LIVE is true only for LIVE media, although this screen lists only live
        // channels.
        startActivity(Intent(this, PlayerActivity::class.java)
            .putExtra(PlayerActivity.EXTRA_URL, repo.playUrl(media))
            .putExtra(PlayerActivity.EXTRA_TITLE, media.name)
            .putExtra(PlayerActivity.EXTRA_IS_LIVE, media.type == ContentType.LIVE))
    }
}
