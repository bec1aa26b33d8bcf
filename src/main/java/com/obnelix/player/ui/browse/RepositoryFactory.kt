/*
 * Builds a new Repository on each call, backed by a SessionStore over the application instance.
 */
package com.obnelix.player.ui.browse

import com.obnelix.player.core.App
import com.obnelix.player.data.prefs.SessionStore
import com.obnelix.player.data.repo.Repository

internal object RepositoryFactory : () -> Repository {
    override fun invoke() = Repository(SessionStore(App.instance))
}
