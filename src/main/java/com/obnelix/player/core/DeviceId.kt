package com.obnelix.player.core

import android.content.Context
import android.provider.Settings
import java.security.MessageDigest

/**
 * Device identity for the activation flow.
 *
 * Both the MAC and the 6-digit numeric key are **derived deterministically** from
 * `Settings.Secure.ANDROID_ID`, so the same device always produces the same MAC + key.
 *
 * The derivation is a salted SHA-256 → truncate; ANDROID_ID itself is not exposed.
 */
object DeviceId {

    private const val SALT = "obnelix-v1"

    /** Device identifier shown to the activation backend; same as [mac]. */
    fun get(ctx: Context): String = mac(ctx)

    /**
     * MAC-like identifier. Format: "aa:bb:cc:dd:ee:ff" lowercase hex. The first
     * byte is force-set to "locally administered, unicast" (bit-1 set, bit-0
     * clear) so it can never collide with a real OUI.
     */
    fun mac(ctx: Context): String {
        // Only the first 12 hex characters of the digest are used, giving six bytes.
        val h = sha256("${androidId(ctx)}|mac|$SALT")
        val b = IntArray(6) { i -> h.substring(i * 2, i * 2 + 2).toInt(16) }
        // Example: 0x5d becomes 0x5f after setting bit 1, then 0x5e after clearing bit 0.
        b[0] = (b[0] or 0x02) and 0xFE   // locally administered, unicast
        return b.joinToString(":") { "%02x".format(it) }
    }

    /**
     * 6-digit numeric activation key. Always "000000".."999999" with
     * leading zeros preserved.
     */
    fun deviceKey(ctx: Context): String {
        val h = sha256("${androidId(ctx)}|key|$SALT")
        // Six hex digits span 0..16777215, and the modulo folds that into 0..999999. For example,
        // "0f4240" is 1000000, which gives 0 and then "000000".
        val n = h.substring(0, 6).toLong(16) % 1_000_000L
        return "%06d".format(n)
    }

    private fun androidId(ctx: Context): String {
        val id = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
        // Null, blank and this one fixed value all map to the same fallback, so those devices
        // share one MAC and key.
        return if (id.isNullOrBlank() || id == "9774d56d682e549c") "obnelix-fallback-id" else id
    }

    private fun sha256(s: String): String {
        val d = MessageDigest.getInstance("SHA-256").digest(s.toByteArray(Charsets.UTF_8))
        return d.joinToString("") { "%02x".format(it) }
    }

    // ── Local offline trial counter ──────────────────────────────────────────
    //
    // Trial that works without contacting the activation server. The first-run
    // timestamp is stored in SharedPreferences, so it survives app restarts but
    // not a "Clear data" / uninstall.

    /** Returns days remaining of the local trial, 0 if expired. */
    fun localTrialDaysLeft(ctx: Context, trialDays: Int = 7): Int {
        val sp = ctx.getSharedPreferences("obnelix_trial", Context.MODE_PRIVATE)
        var first = sp.getLong("first_run", 0L)
        if (first == 0L) {
            first = System.currentTimeMillis()
            sp.edit().putLong("first_run", first).apply()
        }
        val dayMs = 86_400_000L
        // Days count whole epoch-day boundaries, not 24 hours since first run. With trialDays=7
        // the first day returns 6 and day six returns 0.
        val firstDay = first / dayMs
        val todayDay = System.currentTimeMillis() / dayMs
        val elapsed  = (todayDay - firstDay).toInt()
        return (trialDays - 1 - elapsed).coerceAtLeast(0)
    }
}
