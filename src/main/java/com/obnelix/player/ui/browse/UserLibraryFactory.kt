package com.obnelix.player.ui.browse

/**
 * Each call builds a new UserLibrary bound to the application instance.
 */
internal object UserLibraryFactory : () -> com.obnelix.player.data.prefs.UserLibrary {
    override fun invoke() =
        com.obnelix.player.data.prefs.UserLibrary(com.obnelix.player.core.App.instance)
}
