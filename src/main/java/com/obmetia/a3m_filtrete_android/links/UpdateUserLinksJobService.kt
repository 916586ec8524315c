/*
 * Refreshes the stored legal and help links in the background and records when that was last
 * attempted. Callers check linksHaveBeenUpdatedInLast24Hours and enqueue work for the user's
 * account region, which the enqueued intent carries. onHandleWork writes the current time to
 * default shared preferences. It then requests the links for that region from LinksService and
 * stores a successful response in the shared link repository.
 */
package com.obmetia.a3m_filtrete_android.links

import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import androidx.core.app.JobIntentService
import androidx.core.content.edit
import com.obmetia.a3m_filtrete_android.core.JOB_ID_UPDATE_USER_LINKS
import com.obmetia.a3m_filtrete_android.core.KEY_TIMESTAMP_OF_LAST_LEGAL_AND_HELP_LINKS_UPDATE
import com.obmetia.a3m_filtrete_android.core.repository.RepositoryManager
import com.obmetia.a3m_filtrete_android.links.api.LinksService
import com.obmetia.a3m_filtrete_android.util.localisation.SupportedLocales
import com.obmetia.a3m_filtrete_android.util.logError
import java.util.Date

class UpdateUserLinksJobService : JobIntentService() {

    /*                                                                                        *
     * Override                                                                               *
     *                                                                                        */

    override fun onHandleWork(intent: Intent) {
        // The timestamp is written before the request, so a request that later fails still counts
        // as an update for the 24-hour check.
        updateTimestamp()
        requestLinksUpdate(retrieveRegionCode(intent))
    }

    /*                                                                                        *
     * Private                                                                                *
     *                                                                                        */

    private fun updateTimestamp() {
        PreferenceManager
            .getDefaultSharedPreferences(this)
            .edit {
                // Stored as epoch milliseconds so it compares directly with
                // System.currentTimeMillis in linksHaveBeenUpdatedInLast24Hours.
                putLong(KEY_TIMESTAMP_OF_LAST_LEGAL_AND_HELP_LINKS_UPDATE, Date().time)
            }
    }

    /**
     * Falls back to the user's region when the extra is missing or is not a
     * SupportedLocales.Region.
     */
    private fun retrieveRegionCode(intent: Intent) = intent.getSerializableExtra(EXTRA_REGION_CODE) as? SupportedLocales.Region
        ?: SupportedLocales.retrieveUserRegion()

    private fun requestLinksUpdate(region: SupportedLocales.Region) {
        LinksService(region)
            .getEulaLinks()
            .subscribe({
                           // Only a successful response is stored. On error nothing is written
                           // here, and the failure is only logged.
                           RepositoryManager.linkRepository.store(it)
                       }, {
                           logError(throwable = it, msg = "Failed to update legal and help links", tag = LinksService.TAG)
                       })
    }

    /*                                                                                        *
     * Companion object                                                                       *
     *                                                                                        */

    companion object {

        /*                                                                                        *
         * Private properties                                                              *
         *                                                                                        */

        private const val TWENTY_FOUR_HOURS_IN_MS = 86_400_000L
        /**
         * Key under which enqueueWork puts the Serializable region and retrieveRegionCode reads it
         * back.
         */
        private const val EXTRA_REGION_CODE = "EXTRA_REGION_CODE"

        /*                                                                                        *
         * Public                                                                                 *
         *                                                                                        */

        fun enqueueUpdateForUserAccountRegion(context: Context) {
            enqueueWork(context, SupportedLocales.retrieveUserRegion())
        }

        fun linksHaveBeenUpdatedInLast24Hours(context: Context): Boolean {
            // Defaults to 0 when no update was ever recorded. The difference is then the full
            // current epoch time, and the check returns false.
            val timestampOfLastUpdate =
                PreferenceManager
                    .getDefaultSharedPreferences(context)
                    .getLong(KEY_TIMESTAMP_OF_LAST_LEGAL_AND_HELP_LINKS_UPDATE, 0)

            // An update recorded 3,600,000 ms ago gives 3,600,000 < 86,400,000, so true; one
            // recorded 90,000,000 ms ago gives false.
            return System.currentTimeMillis() - timestampOfLastUpdate < TWENTY_FOUR_HOURS_IN_MS
        }

        /*                                                                                        *
         * Private                                                                                *
         *                                                                                        */

        private fun enqueueWork(context: Context, region: SupportedLocales.Region) {
            // Every enqueue uses the same job id, JOB_ID_UPDATE_USER_LINKS.
            JobIntentService.enqueueWork(context, UpdateUserLinksJobService::class.java, JOB_ID_UPDATE_USER_LINKS, Intent().apply { putExtra(EXTRA_REGION_CODE, region) })
        }
    }
}
