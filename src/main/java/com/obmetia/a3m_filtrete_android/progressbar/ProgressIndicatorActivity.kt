/*
 * Base activity that takes a progress value from the launching intent and shows it on a
 * ProgressIndicator view once the screen resumes. Callers attach the value with injectProgress,
 * onCreate reads it, and onResume pushes it to the view. The value is also written into the saved
 * instance state.
 */
package com.obmetia.a3m_filtrete_android.progressbar

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.core.EXTRA_PROGRESS_INDICATOR
import com.obmetia.a3m_filtrete_android.util.views.ProgressIndicator

abstract class ProgressIndicatorActivity : AppCompatActivity() {

    /**
     * Zero doubles as "no progress": it is what onCreate falls back to, and onResume skips the
     * view for it.
     */
    protected var progress: Float = 0f

    companion object {
        /**
         * Puts the value into the given intent and returns that same intent, so the call can be
         * chained when building the launch intent.
         */
        fun injectProgress(intent: Intent, progress: Float): Intent {
            intent.putExtra(EXTRA_PROGRESS_INDICATOR, progress)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        // Bundle.getFloat returns 0f for a missing key, and the elvis covers an intent with no
        // extras at all.
        progress = extras?.getFloat(EXTRA_PROGRESS_INDICATOR) ?: 0f
    }

    override fun onResume() {
        super.onResume()
        if (progress != 0f) {
            // Subclass layouts without this id give null, which the ?. call below skips.
            val progressIndicator = findViewById<ProgressIndicator>(R.id.progressIndicator)
            progressIndicator?.setProgress(progress)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putFloat(EXTRA_PROGRESS_INDICATOR, progress)
    }
}
