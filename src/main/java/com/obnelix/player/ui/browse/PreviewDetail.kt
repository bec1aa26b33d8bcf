package com.obnelix.player.ui.browse

import com.obnelix.player.data.model.Media
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BrowseActivity.loadPreviewDetail(media: Media) {
    // Fetches at most four EPG lines on the IO dispatcher.
    val lines = withContext(Dispatchers.IO) {
        repo.shortEpgLines(media, 4)
    }
    // Ignore completions from an item the user has already moved past.
    if (currentMedia?.id == media.id) {
        // With no EPG lines, falls back to the category id, then to fixed text.
        b.tvDetailSubtitle.text = lines.takeIf { it.isNotEmpty() }?.joinToString("\n")
            ?: media.categoryId ?: "No event information available"
    }
}
