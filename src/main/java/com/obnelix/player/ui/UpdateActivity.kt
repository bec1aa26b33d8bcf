/*
 * Builds an update prompt entirely in code, with no layout file, from the intent extras named in
 * the companion object: version, download URL, changelog, mandatory flag, version code and an
 * optional follow-up Intent. "Update now" opens the URL in another app and leaves this screen in
 * place. When the update is optional, "Later" or back calls proceed(), which records the version
 * code in SessionStore, starts the follow-up intent if one was given, and finishes. When it is
 * mandatory, the Later button is replaced by a notice and back is ignored, so the screen can only
 * be left by leaving the app.
 */
package com.obnelix.player.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obnelix.player.data.prefs.SessionStore

class UpdateActivity : AppCompatActivity() {

    /**
     * The activity to open once the prompt is dismissed. It is null when the caller passed none,
     * and then proceed() only finishes.
     */
    private var nextIntent: Intent? = null
    /**
     * Controls both whether the Later button is built and whether back does anything.
     */
    private var mandatory = false
    /**
     * Defaults to 0 when the extra is missing, and that 0 is what gets saved as the dismissed
     * code.
     */
    private var latestCode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val version = intent.getStringExtra(EXTRA_VERSION) ?: ""
        val url = intent.getStringExtra(EXTRA_URL) ?: ""
        val changelog = intent.getStringExtra(EXTRA_CHANGELOG) ?: ""
        mandatory = intent.getBooleanExtra(EXTRA_MANDATORY, false)
        latestCode = intent.getIntExtra(EXTRA_CODE, 0)
        // API 33 added the class-typed getParcelableExtra. Older releases need the deprecated
        // untyped form.
        nextIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getParcelableExtra(EXTRA_NEXT, Intent::class.java)
        else
            @Suppress("DEPRECATION") intent.getParcelableExtra(EXTRA_NEXT)

        val gold = Color.parseColor("#D4AF37")
        val bg = Color.parseColor("#0D0D0D")
        val card = Color.parseColor("#161616")
        val muted = Color.parseColor("#A9966B")

        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(bg)
            gravity = Gravity.CENTER
            setPadding(dp(28), dp(28), dp(28), dp(28))
        }

        val box = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply {
                setColor(card); cornerRadius = dp(20).toFloat()
                setStroke(dp(1), Color.parseColor("#2A2A2A"))
            }
            setPadding(dp(26), dp(28), dp(26), dp(24))
            // The card width is 440dp, capped at the screen width minus 40dp. For example, at
            // density 2 on a 720px-wide screen, 880px is capped to 720 − 80 = 640px.
            layoutParams = LinearLayout.LayoutParams(
                dp(440).coerceAtMost(resources.displayMetrics.widthPixels - dp(40)),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        box.addView(TextView(this).apply {
            text = "🚀"; textSize = 34f
            gravity = Gravity.CENTER
        })
        box.addView(TextView(this).apply {
            text = "Update available"; setTextColor(Color.WHITE); textSize = 22f
            gravity = Gravity.CENTER; setPadding(0, dp(10), 0, dp(4))
            setTypeface(typeface, Typeface.BOLD)
        })
        box.addView(TextView(this).apply {
            text = if (version.isNotBlank()) "A new version ($version) of Lumen Media is available."
            else "A new version of Lumen Media is available."
            setTextColor(muted); textSize = 14f; gravity = Gravity.CENTER
            setPadding(0, 0, 0, dp(16))
        })

        // The changelog box has a fixed 150dp height and scrolls, so a long changelog cannot push
        // the buttons off screen.
        if (changelog.isNotBlank()) {
            val sv = ScrollView(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, dp(150)
                )
                background = GradientDrawable().apply {
                    setColor(Color.parseColor("#0F0F0F")); cornerRadius = dp(12).toFloat()
                }
                setPadding(dp(14), dp(12), dp(14), dp(12))
            }
            sv.addView(TextView(this).apply {
                text = changelog; setTextColor(Color.parseColor("#D8D8D8")); textSize = 13.5f
            })
            box.addView(sv)
            box.addView(spacer(dp(18)))
        }

        box.addView(Button(this).apply {
            text = "Update now"
            setTextColor(Color.parseColor("#1A1400"))
            isAllCaps = false
            textSize = 16f
            background = GradientDrawable().apply { setColor(gold); cornerRadius = dp(12).toFloat() }
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(50))
            // The activity is not finished here, so the prompt is still showing when the user
            // returns. If no app can handle the URL, the exception is swallowed and nothing
            // happens.
            setOnClickListener {
                try { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) } catch (_: Exception) {}
            }
        })

        if (!mandatory) {
            box.addView(spacer(dp(10)))
            box.addView(Button(this).apply {
                text = "Later"
                setTextColor(muted)
                isAllCaps = false
                textSize = 15f
                background = GradientDrawable().apply {
                    setColor(Color.TRANSPARENT); cornerRadius = dp(12).toFloat()
                    setStroke(dp(1), Color.parseColor("#2A2A2A"))
                }
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(46))
                setOnClickListener { proceed() }
            })
        } else {
            box.addView(spacer(dp(8)))
            box.addView(TextView(this).apply {
                text = "This update is required to keep using the app."
                setTextColor(Color.parseColor("#E0A0A0")); textSize = 12.5f; gravity = Gravity.CENTER
                setPadding(0, dp(8), 0, 0)
            })
        }

        root.addView(box)
        setContentView(root)
    }

    /**
     * The dismissed code is saved before navigating, so it is stored even if starting nextIntent
     * throws.
     */
    private fun proceed() {
        SessionStore(this).setDismissedUpdateCode(latestCode)
        nextIntent?.let { startActivity(it) }
        finish()
    }

    /**
     * super is never called. In mandatory mode the back press is therefore consumed with no
     * effect, and otherwise it behaves like Later.
     */
    override fun onBackPressed() {
        if (!mandatory) proceed()
    }

    /**
     * Converts dp to pixels and truncates the result. At density 1.5, dp(28) gives 42, and at
     * density 0.75, dp(1) truncates to 0.
     */
    private fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()
    private fun spacer(h: Int) = View(this).apply {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h)
    }

    companion object {
        const val EXTRA_VERSION = "ver"
        const val EXTRA_URL = "url"
        const val EXTRA_CHANGELOG = "changelog"
        const val EXTRA_MANDATORY = "mandatory"
        const val EXTRA_CODE = "code"
        const val EXTRA_NEXT = "next"
    }
}
