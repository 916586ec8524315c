/*
 * Declares how app properties are refreshed and read: app linking, pollutant ranges, barcode
 * filter timing, feature flags and graph retention policies. It also sets shared tuning constants
 * for implementations.
 */
package com.obmetia.a3m_filtrete_android.data.manager

import com.obmetia.a3m_filtrete_android.data.model.AirQualityRanges
import com.obmetia.a3m_filtrete_android.data.model.AppLinking
import com.obmetia.a3m_filtrete_android.data.model.FeatureFlag
import com.obmetia.a3m_filtrete_android.data.model.GraphRetentionPolicy
import com.obmetia.a3m_filtrete_android.data.model.RangeInfo
import com.obmetia.a3m_filtrete_android.data.model.RapBarcodeFilterTimeOption
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import io.reactivex.Completable

/**
 * Timeout, lifetime and retry values for property fetches, with units given by the names: seconds
 * and hours.
 */
internal const val PROPERTIES_TIMEOUT_SEC = 2L
internal const val PROPERTIES_LIFE_TIME_HOURS = 24
internal const val PROPERTIES_RETRIES = 2

interface AppPropertiesManager {

    val hasDataLocally: Boolean

    fun updateAppProperties(): Completable

    fun getAppLinking(): AppLinking?

    fun loadPollutantsRanges(): AirQualityRanges?

    fun loadPollutantRange(pollutant: Pollutant): RangeInfo?

    fun loadRapBarcodeTimerOptions(): List<RapBarcodeFilterTimeOption>?

    fun loadBarcodeReplacementDays(isDeepPleat: Boolean = false, isRapFilter: Boolean = false): List<Int>?

    fun isFeatureAvailable(feature: FeatureFlag.Feature): Boolean

    fun getRetentionPolicy(deviceType: DeviceType): GraphRetentionPolicy?
}
