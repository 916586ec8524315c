/*
 * Serves app properties from a local cache and refreshes that cache from a remote source. Every
 * read goes through loadAppPropertiesFromCache, which blocks on the repository's local load and
 * turns any failure into null, so the accessors return null or false when nothing is cached.
 * updateAppProperties hands out one shared Completable. That Completable fetches remotely only
 * when the cached copy is missing, fails validation or has outlived its lifetime. It saves and
 * timestamps the fetched copy only when some cached section is older, and it retries with a delay
 * before logging a final failure.
 */
package com.obmetia.a3m_filtrete_android.data.manager

import androidx.annotation.VisibleForTesting
import com.obmetia.a3m_filtrete_android.data.model.AirQualityRanges
import com.obmetia.a3m_filtrete_android.data.model.AppLinking
import com.obmetia.a3m_filtrete_android.data.model.AppProperties
import com.obmetia.a3m_filtrete_android.data.model.FeatureFlag
import com.obmetia.a3m_filtrete_android.data.model.GraphRetentionPolicy
import com.obmetia.a3m_filtrete_android.data.model.RangeInfo
import com.obmetia.a3m_filtrete_android.data.model.RapBarcodeFilterTimeOption
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferences
import com.obmetia.a3m_filtrete_android.data.repository.AppPropertiesRepository
import com.obmetia.a3m_filtrete_android.shared.extensions.diffInMillisFromNow
import com.obmetia.a3m_filtrete_android.shared.extensions.retryWithDelay
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.a3m_filtrete_android.shared.utils.ValidationResult
import com.obmetia.a3m_filtrete_android.shared.utils.Validator
import com.obmetia.lib.utils.extensions.logError
import com.obmetia.lib.utils.extensions.logTerribleError

import io.reactivex.Completable

import java.util.concurrent.TimeUnit

class AppPropertiesManagerImpl(
    private val userPreferences: UserPreferences,
    private val appPropertiesRepository: AppPropertiesRepository,
    private val validator: Validator<AppProperties>
) : AppPropertiesManager {

    override val hasDataLocally: Boolean
        get() = hasValidDataStoredLocally()

    /**
     * share() on the Observable form lets subscribers that arrive while an update is running join
     * that run rather than start another fetch; once it finishes, the next subscription runs the
     * defer check again.
     */
    private val updateCompletableShared = updateCompletable()
        .toObservable<Unit>()
        .share()
        .ignoreElements()

    override fun getAppLinking(): AppLinking? = loadAppPropertiesFromCache()?.appLinking

    /**
     * The flag is matched by its name against feature.value; no cache or no matching flag yields
     * false.
     */
    override fun isFeatureAvailable(feature: FeatureFlag.Feature): Boolean {
        return loadAppPropertiesFromCache()
            ?.featureFlags
            ?.find { it.name == feature.value }
            ?.isAvailable() ?: false
    }

    override fun loadRapBarcodeTimerOptions(): List<RapBarcodeFilterTimeOption>? {
        return loadAppPropertiesFromCache()
            ?.filterProperties
            ?.rapBarcodeFilterOptions
    }

    /**
     * Order in the when decides the source: if both isDeepPleat and isRapFilter are true, the deep
     * pleat days win. RAP days are built from each barcode option's daysToReplace.
     */
    override fun loadBarcodeReplacementDays(
        isDeepPleat: Boolean,
        isRapFilter: Boolean
    ): List<Int>? =
        loadAppPropertiesFromCache()
            ?.filterProperties
            ?.let { filterProperties ->
                when {
                    isDeepPleat -> filterProperties.deepPleatReplacementDays?.toList()
                    isRapFilter -> filterProperties.rapBarcodeFilterOptions?.map { it.daysToReplace }
                    else -> filterProperties.filterReplacementDays?.toList()
                }
            }

    override fun loadPollutantRange(pollutant: Pollutant): RangeInfo? {
        return loadPollutantsRanges()
            ?.let {
                // Exhaustive over Pollutant, so adding an enum value forces a new branch here.
                when (pollutant) {
                    Pollutant.AQ -> it.airQualityIndexRangeInfo
                    Pollutant.PM2_5 -> it.pmTwoPointFiveRangeInfo
                    Pollutant.PM1 -> it.pmOneRangeInfo
                    Pollutant.PM10 -> it.pmTenRangeInfo
                }
            }
    }

    override fun loadPollutantsRanges(): AirQualityRanges? =
        loadAppPropertiesFromCache()
            ?.airQualityRanges

    override fun updateAppProperties(): Completable {
        return updateCompletableShared
    }

    private fun updateCompletable(): Completable {
        return Completable
            .defer {
                // Passing true makes a validation failure get logged as the reason for refetching.
                // The remote load is skipped only when the cache is valid and still within its
                // lifetime.
                if (!hasValidDataStoredLocally(true) || has24HoursPass()) {
                    appPropertiesRepository.loadAppPropertiesRemotely()
                        .flatMapCompletable { loadedProperties ->
                            Completable.fromCallable {
                                val localCachedProperties = loadAppPropertiesFromCache()
                                // When no cached section is older than the fetched one, neither
                                // the timestamp nor the cache is written.
                                if (localCachedProperties.isLocalDataOutdated(loadedProperties)) {
                                    userPreferences.registerAppPropertiesTimestamp()
                                    appPropertiesRepository.saveAppProperties(loadedProperties)
                                }
                            }
                        }
                } else {
                    Completable.complete()
                }
            }
            .retryWithDelay(
                retries = PROPERTIES_RETRIES,
                delay = PROPERTIES_TIMEOUT_SEC,
                timeUnit = TimeUnit.SECONDS
            ).doOnError { exception ->
                logTerribleError(exception)
            }
    }

    /**
     * A null cache counts as outdated. Each section must exist locally and report not older for
     * the cache to count as current, so a section that is null locally also makes it outdated.
     * Feature flags and air quality ranges use the private comparisons below, which accept nulls
     * on either side.
     */
    @VisibleForTesting
    internal fun AppProperties?.isLocalDataOutdated(appProperties: AppProperties): Boolean =
        !(this?.run {
            srapProperties?.isOlderThan(appProperties.srapProperties) == false &&
                    filterProperties?.isOlderThan(appProperties.filterProperties) == false &&
                    indoorDeviceInfo?.isOlderThan(appProperties.indoorDeviceInfo) == false &&
                    outdoorDeviceInfo?.isOlderThan(appProperties.outdoorDeviceInfo) == false &&
                    appLinking?.isOlderThan(appProperties.appLinking) == false &&
                    !featureFlags.isOlderThan(appProperties.featureFlags) &&
                    !airQualityRanges.isOlderThan(appProperties.airQualityRanges)
        } ?: false)

    /**
     * A null local value is older and a null remote value is not. Otherwise ranges are paired by
     * position through zip, so entries beyond the shorter list are ignored, and a null local range
     * counts as not older.
     */
    private fun AirQualityRanges?.isOlderThan(other: AirQualityRanges?): Boolean =
        when {
            this == null -> true
            other == null -> false
            this.getRangeInfoList().zip(other.getRangeInfoList()).any { (thisRangeInfo, thatRangeInfo) ->
                thisRangeInfo?.isOlderThan(thatRangeInfo) ?: false
            } -> true
            else -> false

        }

    /**
     * Nulls are treated as empty lists. A different count means older, e.g. local [a, b] against
     * remote [a] is true without comparing names. With equal counts, each local flag is compared
     * with the remote flag of the same name, which may be absent.
     */
    private fun List<FeatureFlag>?.isOlderThan(other: List<FeatureFlag>?): Boolean {
        val thisFeatures = this ?: emptyList()
        val thatFeatures = other ?: emptyList()
        return when {
            thisFeatures.isEmpty() && thatFeatures.isEmpty() -> false
            thisFeatures.size != thatFeatures.size -> true
            thisFeatures.any { flag ->
                val correspondingFlag = thatFeatures
                    .find { flag.name == it.name }
                flag.isOlderThan(correspondingFlag)
            } -> true
            else -> false
        }
    }

    /**
     * Indoor is checked before outdoor. For a type that is neither, or a missing device info, the
     * non-local return makes the whole function return null instead of building a policy.
     */
    override fun getRetentionPolicy(deviceType: DeviceType): GraphRetentionPolicy? {
        return loadAppPropertiesFromCache()?.run {
            val deviceInfo = if (deviceType.isIndoor) indoorDeviceInfo
            else if (deviceType.isOutdoor) outdoorDeviceInfo
            else null
            GraphRetentionPolicy(deviceInfo ?: return null)
        }
    }

    /**
     * Without cached data, the result is false before validation runs.
     */
    @VisibleForTesting
    internal fun hasValidDataStoredLocally(shouldSendException: Boolean = false): Boolean {
        val appProperties =
            loadAppPropertiesFromCache() ?: return false

        //If validation fails, the reason is logged when requested
        return when (val validationResult = validator.validate(appProperties)) {
            is ValidationResult.Valid -> true
            is ValidationResult.Invalid -> {
                if (shouldSendException) logTerribleError(validationResult.exception)
                false
            }
        }
    }

    @VisibleForTesting
    internal fun has24HoursPass(): Boolean {
        val lastPropertiesTimestamp = userPreferences.lastAppPropertiesTimestamp
        val lastPropertiesLocalDate = lastPropertiesTimestamp.diffInMillisFromNow()
        val hoursPassed = TimeUnit.MILLISECONDS.toHours(lastPropertiesLocalDate)
        return hoursPassed > PROPERTIES_LIFE_TIME_HOURS
    }

    @VisibleForTesting
    internal fun loadAppPropertiesFromCache(): AppProperties? {
        // blockingGet waits on the calling thread. Any exception from the local load is logged and
        // reported as no cache.
        return try {
            appPropertiesRepository
                .loadAppPropertiesLocally()
                .blockingGet()
        } catch (exception: Exception) {
            logError(exception, "Error loading ${AppProperties::class.java} from cache")
            null
        }
    }
}
