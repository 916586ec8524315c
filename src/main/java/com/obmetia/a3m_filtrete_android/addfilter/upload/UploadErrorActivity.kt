/*
 * Shows an upload error screen, then finishes with a slide transition and hands a result back to
 * the caller. Callers build the launch Intent with the companion factories, which store the
 * NewFilter and, for the territory case, a boolean flag. onCreate inflates the layout, and
 * initializeViews wires the buttons from those extras. When the flag is set, the second
 * ViewSwitcher child shows a region-specific message, and Try Again returns the stored NewFilter
 * instead of the plain try-again result. Each button and the back key log the same
 * pairing-canceled event before finishing.
 */
package com.obmetia.a3m_filtrete_android.addfilter.upload

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.widget.Button
import android.widget.TextView
import android.widget.ViewSwitcher
import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.model.NewFilter
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransitionAndParcelableResultData
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransitionAndResultData
import com.obmetia.a3m_filtrete_android.util.localisation.SupportedLocales
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_PARCELABLE_DATA
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_TRY_AGAIN
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_CANCEL_ACTION

class UploadErrorActivity : AppCompatActivity() {

    /**
     * Lazy, so the cast to FiltreteApplication runs only on first use, after the activity is
     * attached to its application.
     */
    private val mixpanelManager: MixpanelManager by lazy {
        (applicationContext as FiltreteApplication).mixPanelManager
    }

    companion object {
        private const val EXTRA_NEW_FILTER = "SensorPairingErrorActivity.EXTRA_NEW_FILTER"
        private const val EXTRA_INVALID_TERRITORY = "SensorPairingErrorActivity.EXTRA_INVALID_TERRITORY"

        fun intent(context: Context, newFilter: NewFilter): Intent {
            val intent = Intent(context, UploadErrorActivity::class.java)
            intent.putExtra(EXTRA_NEW_FILTER, newFilter)
            return intent
        }

        /**
         * Builds on intent() so the NewFilter extra is always present, and only adds the territory
         * flag.
         */
        fun invalidTerritoryIntent(context: Context, newFilter: NewFilter): Intent {
            val intent = intent(context, newFilter)
            intent.putExtra(EXTRA_INVALID_TERRITORY, true)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_error)
        initializeViews()
    }

    /**
     * The Cancel button also calls this, so both paths log the event and return
     * RESULT_DATA_CANCEL_ACTION.
     */
    override fun onBackPressed() {
        mixpanelManager.eventFilterPairingCanceled("Uploading Error")
        finishWithSlideTransitionAndResultData(RESULT_DATA, RESULT_DATA_CANCEL_ACTION)
    }

    private fun finishWithInvalidTerritoryResult() {
        mixpanelManager.eventFilterPairingCanceled("Uploading Error")
        // Reads back the NewFilter that intent() stored under EXTRA_NEW_FILTER.
        val filterWithInvalidTerritory = intent.getParcelableExtra<NewFilter>(EXTRA_NEW_FILTER)
        finishWithSlideTransitionAndParcelableResultData(RESULT_PARCELABLE_DATA, filterWithInvalidTerritory)
    }

    private fun initializeViews() {
        findViewById<Button>(R.id.tryAgain).setOnClickListener {
            mixpanelManager.eventFilterPairingCanceled("Uploading Error")
            finishWithSlideTransitionAndResultData(RESULT_DATA, RESULT_DATA_TRY_AGAIN)
        }
        findViewById<Button>(R.id.cancelAction).setOnClickListener { onBackPressed() }
        // Starts on child 0, the generic message, so child 1 appears only when the territory flag
        // below is set.
        findViewById<ViewSwitcher>(R.id.viewSwitcherUploadError).displayedChild = 0
        if (intent.getBooleanExtra(EXTRA_INVALID_TERRITORY, false)) {
            showInvalidTerritoryWarning(SupportedLocales.retrieveUserRegion())
            // Replaces the listener set above, so in territory mode Try Again returns the
            // parcelable filter instead of RESULT_DATA_TRY_AGAIN.
            findViewById<Button>(R.id.tryAgain).setOnClickListener { finishWithInvalidTerritoryResult() }
        }
    }

    private fun showInvalidTerritoryWarning(userRegion: SupportedLocales.Region) {
        val userRegionName = userRegion.retrieveFullName(this)
        // Passes the region's full name, resolved with this context, as the format argument of the
        // description string.
        findViewById<TextView>(R.id.textViewInvalidTerritoryUploadError).text = resources.getString(R.string.upload_territory_error_description, userRegionName)
        findViewById<ViewSwitcher>(R.id.viewSwitcherUploadError).displayedChild = 1
    }

}
