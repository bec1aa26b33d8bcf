package com.obnelix.player.core

/**
 * White-label customisation points. Edit these values before producing a
 * branded build.
 */
object Branding {
    /** Master logo URL. */
    const val LOGO_URL: String = "https://logo-cdn.example/wp-content/uploads/2025/11/cropped-8K-5.png"

    /** TMDB API v3 key for movie/series metadata. */
    const val TMDB_API_KEY: String = ""

    /** Subscription / activation server. Master switch. */
    const val ACTIVATION_ENABLED: Boolean = false

    /** HTTPS API base (trailing slash). */
    const val ACTIVATION_BASE_URL: String = "https://api.obnelix.example/"

    /** Remote version check endpoint. */
    const val UPDATE_CHECK_URL: String = "https://api.obnelix.example/app/version"
}
