/*
 * Turns one FilterDevice into a display model. Barcode filters become BarcodeFilterViewModel, with
 * filter life counted in days from the install and replacement dates. Every other type becomes
 * SmartFilterViewModel, with dates formatted for the user's region and sensor fields copied
 * across. FilterQuality supplies the colour and text resources for both paths.
 */
package com.obmetia.a3m_filtrete_android.main.filter

import com.obmetia.a3m_filtrete_android.model.FilterDevice
import com.obmetia.a3m_filtrete_android.model.FilterSize
import com.obmetia.a3m_filtrete_android.model.FilterType
import com.obmetia.a3m_filtrete_android.util.localisation.SupportedLocales
import com.obmetia.a3m_filtrete_android.util.toDate
import com.obmetia.a3m_filtrete_android.model.FilterQuality
import com.obmetia.a3m_filtrete_android.addfilter.API_FORMAT_TIME_SHORT
import com.obmetia.a3m_filtrete_android.addfilter.API_FORMAT_TIME_WITHOUT_UTC
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class FilterViewModelMapper {
    fun mapFilterViewModel(filterDevice: FilterDevice): FilterViewModel
     = if (filterDevice.filterType == FilterType.BARCODE.name.toLowerCase()) mapBarcodeFilterViewModel(filterDevice)
        else mapSmartSensorFilterViewModel(filterDevice)

    private fun mapBarcodeFilterViewModel(filterDevice: FilterDevice): BarcodeFilterViewModel {
        val adjustedSdf = createBasicFormatter()
        // Strings that do not match API_FORMAT_TIME_SHORT throw ParseException; inside the
        // presenter's map, that reaches the error callback.
        val replacementDateObj = adjustedSdf.parse(filterDevice.barcodeFilterValue?.replacementDate)
        val installDateObj = adjustedSdf.parse(filterDevice.installDate)
        // toDays truncates partial days, and the +1 counts both end days. A replacement 30 days
        // after install gives 31.
        val totalFilterLife = TimeUnit.MILLISECONDS.toDays(replacementDateObj.time - installDateObj.time).toInt() + 1
        // Remaining days: total life minus days elapsed since install, never below zero
        val daysOfLife = Math.max(totalFilterLife - (TimeUnit.MILLISECONDS.toDays(Date().time - installDateObj.time).toInt() + 1),0)
        val filterTimerQualityMetadata = FilterQuality.calculateFilterTimerQuality(daysOfLife, totalFilterLife)
        val filterId = filterDevice.filterId
        val filterLabel = filterDevice.filterLabel
        val locationLabel = filterDevice.locationLabel
        // Devices without barcodeFilterValue get an empty size string.
        val filterSize = filterDevice.barcodeFilterValue?.let {
            FilterSize.fromFilterValueGetFilterSize(it)
        } ?: ""
        // Holds the quality's colour resource, which is passed on as progressColorResId.
        val progressColorResId = filterTimerQualityMetadata.colorResId
        return BarcodeFilterViewModel(
                locationLabel = locationLabel,
                locationId = filterDevice.locationId,
                filterId = filterId,
                filterLabel = filterLabel,
                daysLeft = daysOfLife,
                totalDays = totalFilterLife,
                filterSize = filterSize,
                progressColorResId = progressColorResId
        )
    }

    private fun mapSmartSensorFilterViewModel(filterDevice: FilterDevice): SmartFilterViewModel {
        val sdf = createBasicFormatter()
        // This region locale is used both to parse API timestamps and to produce localized month
        // names.
        val userLocale = SupportedLocales.retrieveUserRegion().javaLocale
        val sdfLocaleNoYear = SimpleDateFormat("MMMM d", userLocale)
        val sdfLocaleAbbr = SimpleDateFormat("MMM d", userLocale)
        val sdfLocaleFull = SimpleDateFormat("MMM d 'at' hh:mm aaa", userLocale)
        // The !! throws when a non-barcode device has no sensor data, which fails the whole
        // mapping.
        val sensorDevice = filterDevice.sensorFilterValue!!

        val filterQuality = FilterQuality.calculateFilterPercentageQuality(filterDevice.percentRemaining)
        val installDateObj = sdf.parse(filterDevice.installDate)
        // A missing lastUploadTS leaves listUpdated null, and statusLabel then becomes an empty
        // string.
        val listUpdated = filterDevice.lastUploadTS?.let {
            SimpleDateFormat(API_FORMAT_TIME_WITHOUT_UTC, userLocale).parse(it)
        }

        val statusLabel: String = if (listUpdated != null) sdfLocaleFull.format(listUpdated) else ""

        // This uses the sensor's own upload timestamp, not the device's, and stays null when it is
        // missing.
        val lastActiveTimeObj = sensorDevice.lastDataUploadTS?.toDate(API_FORMAT_TIME_WITHOUT_UTC, userLocale)

        val locationId = filterDevice.locationId
        val filterId = filterDevice.filterId
        val filterLabel = filterDevice.filterLabel
        val locationLabel = filterDevice.locationLabel
        val percentRemaining = filterDevice.percentRemaining
        val statusMessageResId = filterQuality.textResId
        val qualityColorResId = filterQuality.colorResId
        val filterLifeResId = filterQuality.filterLifeResId
        // installDate uses the full month name and installDateShort the abbreviated one, neither
        // with a year.
        val installDate = sdfLocaleNoYear.format(installDateObj)
        val installDateShort = sdfLocaleAbbr.format(installDateObj)
        // Arguments go in width, length, depth order; 20, 25 and 1 give "20 X 25 X 1".
        val size = String.format("%s X %s X %s",
                sensorDevice.width,
                sensorDevice.length,
                sensorDevice.depth)
        val model = sensorDevice.filterModel
        val mpr = sensorDevice.mpr
        val brand = sensorDevice.familyName
        val upc = sensorDevice.upc
        // Missing serial number and device model become empty strings, not null.
        val serialNumber = filterDevice.drsSerialNumber ?: ""
        val deviceModelName = filterDevice.drsDeviceModel ?: ""
        val drsEnable = filterDevice.drsActive
        val gradientStartColor = filterDevice.headerBackgroundColorStart
        val gradientEndColor = filterDevice.headerBackgroundColorEnd
        val filterImage = filterDevice.filterImage

        // The arguments are positional, so their order must match the SmartFilterViewModel
        // constructor. Swapping two String values would still compile.
        return SmartFilterViewModel(
                locationId,
                locationLabel,
                filterId,
                filterLabel,
                percentRemaining,
                statusMessageResId,
                qualityColorResId,
                filterLifeResId,
                installDate,
                installDateShort,
                size,
                model,
                mpr,
                brand,
                upc,
                statusLabel,
                lastActiveTimeObj,
                serialNumber,
                deviceModelName,
                drsEnable,
                gradientStartColor,
                gradientEndColor,
                filterImage
        )
    }

    /**
     * Each call builds a new SimpleDateFormat, so no instance is shared between mappings or
     * threads.
     */
    private fun createBasicFormatter() = SimpleDateFormat(API_FORMAT_TIME_SHORT, SupportedLocales.retrieveUserRegion().javaLocale)
}
