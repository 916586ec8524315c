/*
 * Background job that keeps the stored legal and help links for the user's region up to date.
 * Callers enqueue it through the companion, which puts the region into the intent. onHandleWork
 * first checks a timestamp in default shared preferences, then falls back to asking the link
 * database whether anything is stored. When an update is due, it stamps the time first, then
 * fetches the links synchronously and inserts them.
 */
package com.obmetia.a3m_filtrete_android.feature.useragreement

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import androidx.preference.PreferenceManager
import com.obmetia.a3m_filtrete_android.data.database.LinkDatabase
import com.obmetia.a3m_filtrete_android.data.database.LinkDatabaseImpl
import com.obmetia.a3m_filtrete_android.feature.useragreement.data.api.LinksServiceImpl
import com.obmetia.a3m_filtrete_android.shared.constants.JOB_ID_UPDATE_USER_LINKS
import com.obmetia.a3m_filtrete_android.shared.extensions.diffInMillisFromNow
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import com.obmetia.lib.utils.extensions.logError
import java.util.Date

private const val EXTRA_REGION_CODE = "EXTRA_REGION_CODE"
/**
 * 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an Int.
 */
private const val TWENTY_FOUR_HOURS_IN_MS = 24 * 60 * 60 * 1000
private const val KEY_LAST_UPDATE_TIMESTAMP = "KEY_TIMESTAMP_OF_LAST_LEGAL_AND_HELP_LINKS_UPDATE"

class UpdateUserLinksJobService : JobIntentService() {

    companion object {
        private fun enqueueWork(context: Context, region: SupportedLocales.Region) {
            JobIntentService.enqueueWork(
                context.applicationContext,
                UpdateUserLinksJobService::class.java,
                JOB_ID_UPDATE_USER_LINKS,
                Intent().apply { putExtra(EXTRA_REGION_CODE, region) }
            )
        }

        fun enqueueUpdateLinks(context: Context) {
            enqueueWork(context, SupportedLocales.retrieveUserRegion())
        }
    }

    private val linksDatabase: LinkDatabase = LinkDatabaseImpl()

    // Refreshes the links when the last update is older than a day or none are stored yet
    override fun onHandleWork(intent: Intent) {
        if(shouldUpdateOldLinks()) {
            updateLinks(intent)
        } else {
            // A failed database lookup counts as no stored links, so an update is attempted.
            val isStored = try {
                linksDatabase.hasLink().blockingGet()
            } catch (e: Exception) {
                logError(e)
                false
            }
            if (!isStored) {
                updateLinks(intent)
            }
        }
    }

    private fun updateLinks(intent: Intent) {
        // The timestamp is written before the request, so a failed fetch still holds off the
        // time-based refresh for a day, and only the empty-database check can trigger another
        // attempt sooner.
        updateTimestamp()
        requestLinksUpdate(retrieveRegionCode(intent))
    }

    private fun shouldUpdateOldLinks(): Boolean {
        // A missing timestamp reads as the default 0, the epoch.
        val lastUpdate = PreferenceManager.getDefaultSharedPreferences(this)
            .getLong(KEY_LAST_UPDATE_TIMESTAMP, 0)
        return lastUpdate.diffInMillisFromNow() > TWENTY_FOUR_HOURS_IN_MS
    }

    private fun updateTimestamp() {
        with(PreferenceManager.getDefaultSharedPreferences(this).edit()) {
            putLong(KEY_LAST_UPDATE_TIMESTAMP, Date().time)
            apply()
        }
    }

    private fun retrieveRegionCode(intent: Intent): SupportedLocales.Region {
        // Falls back to the current user region if the extra is missing or is not a Region.
        return intent.getSerializableExtra(EXTRA_REGION_CODE) as? SupportedLocales.Region
            ?: SupportedLocales.retrieveUserRegion()
    }

    private fun requestLinksUpdate(region: SupportedLocales.Region) {
        // Fetch and insert errors are logged and swallowed, so the job ends normally with the
        // links left as they were.
        try {
            val userLinks = LinksServiceImpl(region).getEulaLinks().blockingGet()
            linksDatabase.insert(userLinks)
        } catch (e: Exception) {
            logError(e, "Failed to update legal and help links")
        }
    }
}
