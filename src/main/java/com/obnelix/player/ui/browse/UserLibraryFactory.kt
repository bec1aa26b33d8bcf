/*
 * Creates a new UserLibrary over the application instance each time it is invoked.
 */
package com.obnelix.player.ui.browse

import com.obnelix.player.core.App
import com.obnelix.player.data.prefs.UserLibrary

internal object UserLibraryFactory : () -> UserLibrary {
    override fun invoke() =
        UserLibrary(App.instance)
}
