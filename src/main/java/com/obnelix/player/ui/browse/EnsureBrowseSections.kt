/*
 * For My List, prepares both movie and series sections; otherwise prepares only the section for
 * the activity's type.
 */
package com.obnelix.player.ui.browse

import com.obnelix.player.data.model.ContentType

suspend fun BrowseActivity.ensureBrowseSections() {
    if (isMyList()) {
        repo.ensureSection(ContentType.MOVIE)
        repo.ensureSection(ContentType.SERIES)
    } else {
        repo.ensureSection(type)
    }
}
