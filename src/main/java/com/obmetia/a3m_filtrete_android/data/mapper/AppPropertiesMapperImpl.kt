/*
 * Converts the network AppPropertiesResponse into the stored AppProperties model, building each
 * child collection as a RealmList. Each section of the response (srap, filter, indoor and outdoor
 * device, app linking, feature flags and four measurement ranges) is mapped on its own and then
 * assembled in one constructor call. Every timestamp string goes through toMillis, which turns a
 * failed parse into 0 instead of throwing. Comma-separated number strings pass through
 * prepareBarcodeTimeValues before sorting. The mapper keeps no state between calls.
 */
package com.obmetia.a3m_filtrete_android.data.mapper

import com.obmetia.a3m_filtrete_android.data.model.AirQualityRanges
import com.obmetia.a3m_filtrete_android.data.model.AppLinking
import com.obmetia.a3m_filtrete_android.data.model.AppProperties
import com.obmetia.a3m_filtrete_android.data.model.DeviceInfo
import com.obmetia.a3m_filtrete_android.data.model.FeatureFlag
import com.obmetia.a3m_filtrete_android.data.model.FilterProperties
import com.obmetia.a3m_filtrete_android.data.model.MeasureRange
import com.obmetia.a3m_filtrete_android.data.model.RangeImage
import com.obmetia.a3m_filtrete_android.data.model.RangeInfo
import com.obmetia.a3m_filtrete_android.data.model.RapBarcodeFilterTimeOption
import com.obmetia.a3m_filtrete_android.data.model.SmartRapProperties
import com.obmetia.a3m_filtrete_android.data.model.network.AppPropertiesResponse
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceMeasureRangeResponse
import com.obmetia.a3m_filtrete_android.data.model.network.FeatureFlagResponse
import com.obmetia.a3m_filtrete_android.data.model.network.SampleListInfoResponse
import com.obmetia.a3m_filtrete_android.shared.extensions.repeatLastUntil
import com.obmetia.lib.utils.extensions.splitInIntegers
import com.obmetia.lib.utils.extensions.toDate

import io.realm.RealmList

import java.util.Locale

class AppPropertiesMapperImpl : AppPropertiesMapper {
    /**
     * Delegates to the private extension so that all helper conversions stay inside this class.
     */
    override fun map(rawData: AppPropertiesResponse): AppProperties = rawData.toAppProperties()

    private fun AppPropertiesResponse.toAppProperties(): AppProperties {
        val srapProperties = srapInfo.let {
            SmartRapProperties(it.keepAliveInterval, it.timestamp.toMillis())
        }

        // zip stops at the shorter list, so extra values on either side are dropped. For example,
        // days "30,60,90" and hours "300,100,200" become the pairs (90,100), (60,200) and
        // (30,300).
        val filterProperties = filterInfo.let {
            // Replacement days (descending) are paired with usage hours (ascending)
            val rapBarcodeFilterTimeOptions =
                prepareBarcodeTimeValues(it.rapBarcodeFilterReplacementDays)
                    .sortedBy { value -> -value }
                    .zip(
                        prepareBarcodeTimeValues(it.rapBarcodeFilterUsageHours)
                            .sorted()
                    ).mapTo(RealmList()) { values ->
                        RapBarcodeFilterTimeOption(values.first, values.second)
                    }

            FilterProperties(
                rapBarcodeFilterOptions = rapBarcodeFilterTimeOptions,
                dataGapThreshold = it.dataGapThreshold,
                filterReplacementDays = prepareReplacementDate(it.filterReplacementDays),
                deepPleatReplacementDays = prepareReplacementDate(it.deepPleatReplacementDays),
                timestamp = it.timestamp.toMillis()
            )
        }

        // A null retention value from the server is stored as 0, not as null.
        val indoorDeviceInfo = indoorDeviceInfo.let {
            DeviceInfo(
                minuteRetention = it.minuteRetention ?: 0,
                hourRetention = it.hourRetention ?: 0,
                dayRetention = it.dayRetention ?: 0,
                monthRetention = it.monthRetention ?: 0,
                timestamp = it.timestamp.toMillis()
            )
        }

        val outdoorDeviceInfo = outdoorDeviceInfo.let {
            DeviceInfo(
                minuteRetention = it.minuteRetention ?: 0,
                hourRetention = it.hourRetention ?: 0,
                dayRetention = it.dayRetention ?: 0,
                monthRetention = it.monthRetention ?: 0,
                timestamp = it.timestamp.toMillis()
            )
        }

        val appLinking = appLinkingInfo.let {
            AppLinking(
                amazonClientId = it.amazonClientID,
                skillStage = it.skillStage,
                timestamp = it.timestamp.toMillis()
            )
        }

        // Flags keep the response order. Each flag's timestamp is parsed with Locale.US, unlike
        // the other timestamps.
        val featureFlags = featureFlags.mapTo(RealmList()) { it.toFeatureFlag() }
        // The arguments are positional, so their order must match the AirQualityRanges
        // constructor: PM2.5, PM10, PM1 and then the air quality index.
        val airQualityRange = AirQualityRanges(
            pmTwoPointFiveInfo.toRangeInfo(),
            pmTenInfo.toRangeInfo(),
            pmOneInfo.toRangeInfo(),
            airQualityIndexInfo.toRangeInfo()
        )

        return AppProperties(
            srapProperties = srapProperties,
            filterProperties = filterProperties,
            indoorDeviceInfo = indoorDeviceInfo,
            outdoorDeviceInfo = outdoorDeviceInfo,
            appLinking = appLinking,
            featureFlags = featureFlags,
            airQualityRanges = airQualityRange
        )
    }

    /**
     * Splits on commas with a limit of 3 and then passes the result through repeatLastUntil(3).
     * The same helper serves both the barcode options and the replacement days.
     */
    private fun prepareBarcodeTimeValues(value: String): List<Int> =
        value.splitInIntegers(",", 3).repeatLastUntil(3)

    /**
     * The replacement days are stored in ascending order, unlike the descending barcode days.
     */
    private fun prepareReplacementDate(value: String): RealmList<Int> =
        prepareBarcodeTimeValues(value).sorted().mapTo(RealmList()) { it }

    /**
     * Range entries keep the server order. A missing rangeImage stays null rather than becoming an
     * empty image.
     */
    private fun SampleListInfoResponse.toRangeInfo(): RangeInfo = RangeInfo(
        measureUnit = this.measureUnit,
        measureRanges = measureRanges.mapTo(RealmList()) { it.toMeasureRange() },
        timestamp = this.timestamp.toMillis(),
        rangeImage = this.rangeImage?.let { RangeImage(it.url, it.title, it.timestamp.toMillis()) }
    )

    private fun DeviceMeasureRangeResponse.toMeasureRange(): MeasureRange = MeasureRange(
        name = this.name,
        minValue = this.minValue,
        maxValue = this.maxValue,
        startColor = this.startColor,
        endColor = this.endColor
    )

    private fun FeatureFlagResponse.toFeatureFlag(): FeatureFlag = FeatureFlag(
        name = name,
        timestamp = timestamp.toMillis(locale = Locale.US),
        stateName = state,
        limitedAvailabilityFlag = limitedAvailabilityFlag
    )

    /**
     * The pattern has no time zone part. Any exception from toDate, or a null result, yields 0, so
     * callers cannot tell a bad timestamp from the epoch.
     */
    private fun String.toMillis(locale: Locale = Locale.getDefault()): Long =
        runCatching { toDate("yyyy-MM-dd'T'HH:mm:ss", locale) }.getOrNull()?.time ?: 0
}
