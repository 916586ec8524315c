/*
 * Registers the user rating display rules with Koin, built from hard-coded thresholds and integer
 * resources. The elapsed-time, per-update and smart filter rules are singletons. The detail-visit,
 * outdoor and filter provisioning rules are factories, so each request builds a new one. Two of
 * those factories are handed the single smart filter rule instance.
 */
package com.obmetia.a3m_filtrete_android.feature.userrating

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.userrating.rules.AtMostOneRequestPerAppUpdateUserRatingDisplayRule
import com.obmetia.a3m_filtrete_android.feature.userrating.rules.DetailScreensVisitsUserRatingDisplayRule
import com.obmetia.a3m_filtrete_android.feature.userrating.rules.FilterProvisioningUserRatingDisplayRule
import com.obmetia.a3m_filtrete_android.feature.userrating.rules.MinElapsedTimeBetweenRequestsUserRatingDisplayRule
import com.obmetia.a3m_filtrete_android.feature.userrating.rules.OutdoorProvisioningUserRatingDisplayRule
import com.obmetia.a3m_filtrete_android.feature.userrating.rules.SmartFilterMaxElapsedTimeSinceLastUploadUserRatingDisplayRule
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Passed as the first argument of the smart filter rule below.
 */
private const val MAX_ELAPSED_HOURS_SINCE_FILTERS_LAST_UPLOAD = 3

/**
 * Passed to the outdoor provisioning rule as its first argument.
 */
private const val OUTDOOR_DEVICES_ADDITIONS_REQUIRED = 2

private const val DETAIL_SCREEN_VISITS_REQUIRED = 5

val userRatingModule = module {
    single {
        val minH: Int = androidApplication().resources.getInteger(R.integer.user_rating_elapsed_time_hours_between_each_prompt)
        MinElapsedTimeBetweenRequestsUserRatingDisplayRule(minH)
    }
    // The rule is referenced without parentheses, so it is a Kotlin object registered here as a
    // singleton.
    single { AtMostOneRequestPerAppUpdateUserRatingDisplayRule }
    single {
        // Koin fills both get() calls by their parameter types, so matching definitions must exist
        // in a loaded module.
        SmartFilterMaxElapsedTimeSinceLastUploadUserRatingDisplayRule(
                MAX_ELAPSED_HOURS_SINCE_FILTERS_LAST_UPLOAD,
                get(),
                get(),
                androidContext())
    }
    // This integer resource is read again each time the factory runs, not cached.
    factory {
        DetailScreensVisitsUserRatingDisplayRule(
                androidApplication().resources.getInteger(R.integer.user_rating_elapsed_time_hours_since_installation_for_prompt),
                DETAIL_SCREEN_VISITS_REQUIRED,
                get<SmartFilterMaxElapsedTimeSinceLastUploadUserRatingDisplayRule>())
    }
    factory {
        OutdoorProvisioningUserRatingDisplayRule(
                OUTDOOR_DEVICES_ADDITIONS_REQUIRED,
                get(),
                get<SmartFilterMaxElapsedTimeSinceLastUploadUserRatingDisplayRule>())
    }
    factory {
        FilterProvisioningUserRatingDisplayRule(get())
    }
}
