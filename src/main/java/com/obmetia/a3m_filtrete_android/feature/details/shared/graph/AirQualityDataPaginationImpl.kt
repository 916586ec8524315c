/*
 * Pages backward through a device's historical air quality data on top of
 * AirQualityHistoricalDataRepository, one period unit per page. defineDevice must run first,
 * because page reads the lateinit graphDevice; defineLastPage then fixes the date of the newest
 * page. loadLastPage resets to that newest page, and loadPreviousPage steps one unit back from the
 * oldest point of the last successful response, stopping at limitDateTime. Each load keeps
 * isLoading set until its Single terminates, and a failed load rolls the page state back to what
 * it was before the call.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.graph

import com.obmetia.a3m_filtrete_android.data.model.AirQualityData
import com.obmetia.a3m_filtrete_android.data.model.AirQualityHistoricalData
import com.obmetia.a3m_filtrete_android.data.model.GraphRetentionPolicy
import com.obmetia.a3m_filtrete_android.data.model.PageInfo
import com.obmetia.a3m_filtrete_android.data.model.enums.Period
import com.obmetia.a3m_filtrete_android.data.model.enums.Period.DAILY
import com.obmetia.a3m_filtrete_android.data.model.enums.Period.HOURLY
import com.obmetia.a3m_filtrete_android.data.model.enums.Period.MONTHLY
import com.obmetia.a3m_filtrete_android.data.model.enums.Period.YEARLY
import com.obmetia.a3m_filtrete_android.data.repository.AirQualityHistoricalDataRepository
import com.obmetia.a3m_filtrete_android.feature.details.shared.graph.AirQualityDataPagination.DataLimitReachedException
import com.obmetia.a3m_filtrete_android.shared.extensions.toLocalDateTime
import com.obmetia.a3m_filtrete_android.shared.extensions.toMillis

import io.reactivex.Single

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date

class AirQualityDataPaginationImpl(
    private val repository: AirQualityHistoricalDataRepository
) : AirQualityDataPagination {

    /**
     * Set at the start of each load call and cleared only when the returned Single terminates or
     * is disposed, through handleLoadingAndError.
     */
    override var isLoading = false
    /**
     * Every assignment recomputes limitDateTime for the new period, including the restore in
     * loadLastPage's error path, so graphRetentionPolicy and installDate must already hold their
     * values.
     */
    override var selectedPeriod: Period = HOURLY
        set(value) {
            field = value
            evaluateLimitDateTime()
        }
    private var currentPage = 0
    /**
     * Set to 1 right after previousPage and back to 0 after a revert or reset, so at most one step
     * back can be undone.
     */
    private var pagesToRevert = 0L
    private var pageDateTimeBeforeStep: LocalDateTime = LocalDateTime.now()

    private lateinit var graphDevice: GraphDevice

    private var graphRetentionPolicy: GraphRetentionPolicy? = null
    private var installDate: LocalDateTime? = null

    private var lastPageDateTime: LocalDateTime = LocalDateTime.now()
    private var selectedPageDateTime: LocalDateTime = LocalDateTime.now()
    /**
     * Keeps the date given to defineLastPage; loadLastPage returns to it unless updateLastPageDate
     * asks for the current time.
     */
    private var originalLastPageDateTime: LocalDateTime = LocalDateTime.now()
    private var limitDateTime: LocalDateTime = LocalDateTime.now()
    /**
     * Starts at construction time and changes only when a successful response contains data, so an
     * empty page keeps the previous value and the next step back starts from the same point.
     */
    private var oldestLocalDateTimeFromLastResponse: LocalDateTime = LocalDateTime.now()

    /**
     * Built fresh on each read, so each PageInfo captures the period and selectedPageDateTime
     * current at that moment.
     */
    private val page
        get() = PageInfo(graphDevice, selectedPeriod, selectedPageDateTime)

    override val pageIndex: Int
        get() = currentPage
    override val canLoadMorePages
        get() = getLocalDateTimeOfPageOffset(-1).toMillis() >= limitDateTime.toMillis()

    override fun defineDevice(graphDevice: GraphDevice, graphRetentionPolicy: GraphRetentionPolicy?) {
        this.graphDevice = graphDevice
        installDate = graphDevice.installDate?.resetTo()
        this.graphRetentionPolicy = graphRetentionPolicy
        // Assigned last so that the setter's limit computation sees the device, install date and
        // policy stored just above.
        selectedPeriod = if (graphDevice.deviceType.isOutdoor) DAILY else HOURLY
    }

    override fun defineLastPage(currentDate: Date) {
        // All three dates start at the same instant; only selectedPageDateTime and
        // lastPageDateTime move later on.
        selectedPageDateTime = currentDate.resetTo()
        lastPageDateTime = currentDate.resetTo()
        originalLastPageDateTime = currentDate.resetTo()
    }

    override fun loadLastPage(): Single<AirQualityHistoricalData> {
        // Reloads with the current period and both flags false.
        return loadLastPage(selectedPeriod)
    }

    override fun loadLastPage(
        period: Period,
        updateLastPageDate: Boolean,
        forceLoadRemote: Boolean
    ): Single<AirQualityHistoricalData> {
        isLoading = true

        // Captured before anything changes so the error path can restore the period and both
        // dates; the dates are converted to epoch millis and back.
        val lastPeriod = selectedPeriod
        val lastPageTimestamp = lastPageDateTime.toMillis()
        val selectedPageTimestamp = selectedPageDateTime.toMillis()

        selectedPeriod = period
        // updateLastPageDate moves the newest page to the current time; otherwise it goes back to
        // the date from defineLastPage.
        lastPageDateTime = if (updateLastPageDate) {
            Date().resetTo()
        } else {
            originalLastPageDateTime.resetTo()
        }

        // Puts the selected page back on lastPageDateTime with currentPage and pagesToRevert at 0,
        // so the revert in handleLoadingAndError does nothing here and currentPage stays 0 after a
        // failure.
        resetPagination()

        // For hourly data, the repository cache for this page is cleared before every reload of
        // the last page.
        if (selectedPeriod == Period.HOURLY) {
            repository.clearCache(page)
        }

        // Only forceLoadRemote selects loadPageRemotely. page is built here, at call time, so it
        // carries the period and date set above.
        return (if (forceLoadRemote) {
            repository.loadPageRemotely(page, forceLoadRemote)
        } else {
            repository.loadPage(page)
        })
            .doOnSuccess { data ->
                getOldestLocalDateTime(data.dataList)?.let { dateTime ->
                    oldestLocalDateTimeFromLastResponse = dateTime
                }
            }
            .doOnError {
                // Setting selectedPeriod back also recomputes limitDateTime for the restored
                // period.
                selectedPeriod = lastPeriod
                lastPageDateTime = lastPageTimestamp.resetTo()
                selectedPageDateTime = selectedPageTimestamp.resetTo()
            }
            .handleLoadingAndError()
    }


    override fun loadPreviousPage(): Single<AirQualityHistoricalData> {
        isLoading = true

        // The check runs before previousPage, so a refused request leaves every page field
        // unchanged and only emits DataLimitReachedException.
        if (!canLoadMorePages) {
            isLoading = false
            return Single.error(DataLimitReachedException())
        }

        previousPage()

        // page is evaluated after previousPage has moved the date, so the request targets the new
        // page; on failure handleLoadingAndError undoes that step.
        return repository.loadPage(page).doOnSuccess { data ->
            getOldestLocalDateTime(data.dataList)?.let { dateTime ->
                oldestLocalDateTimeFromLastResponse = dateTime
            }
        }.handleLoadingAndError()
    }

    private fun evaluateLimitDateTime() {
        // Without a retention policy the limit is the current time. For indoor devices, an install
        // date later than the policy limit replaces it, so paging stops at installation.
        limitDateTime = graphRetentionPolicy?.getLimitDateTime(selectedPeriod) ?: LocalDateTime.now()
        installDate?.let { installDate ->
            if (graphDevice.deviceType.isIndoor && installDate.isAfter(limitDateTime)) {
                limitDateTime = installDate
            }
        }
    }

    override fun isPeriodEmpty(currentPeriod: Period): Boolean {
        // True only for the selected period when the repository has no cached data for this
        // device; any other period returns false without querying the repository.
        return currentPeriod == selectedPeriod &&
                !repository.hasCachedData(graphDevice.id, selectedPeriod)
    }

    override fun resetPagination() {
        currentPage = 0
        pagesToRevert = 0
        selectedPageDateTime = lastPageDateTime.resetTo()
    }

    override fun clearCache(period: Period?) {
        // A null period clears the whole repository cache, not only this device's data.
        if (period != null) {
            repository.clearCache(graphDevice.id, period)
        } else {
            repository.clearCache()
        }
    }

    private fun previousPage() {
        // Records how to undo this step: one page in pagesToRevert and the previous date in
        // pageDateTimeBeforeStep.
        currentPage++
        pagesToRevert = 1
        pageDateTimeBeforeStep = selectedPageDateTime
        // The new date is one unit before the oldest point of the last response, not before
        // selectedPageDateTime; for MONTHLY, an oldest point on the 15th leads to the 15th of the
        // month before.
        selectedPageDateTime = getLocalDateTimeOfPageOffset(-1)
    }

    private fun revertLastPage() {
        // There is nothing to undo after a reset or an earlier revert, so a second error cannot
        // step back twice.
        if (pagesToRevert == 0L) return
        currentPage -= pagesToRevert.toInt()
        // Goes back to the page date held before the step.
        selectedPageDateTime = pageDateTimeBeforeStep
        pagesToRevert = 0
    }

    // Hourly pages span one day, like daily ones.
    private fun getLocalDateTimeOfPageOffset(pageOffset: Long) = when (selectedPeriod) {
        HOURLY -> oldestLocalDateTimeFromLastResponse.plusDays(pageOffset)
        DAILY -> oldestLocalDateTimeFromLastResponse.plusDays(pageOffset)
        // plusMonths clamps to the last valid day, so a point on the 31st moves to the last day of
        // a shorter month.
        MONTHLY -> oldestLocalDateTimeFromLastResponse.plusMonths(pageOffset)
        YEARLY -> oldestLocalDateTimeFromLastResponse.plusYears(pageOffset)
    }

    private fun LocalDateTime.resetTo(): LocalDateTime {
        // LocalDateTime is immutable, so this gives an equal value; it shares the resetTo name
        // with the Long and Date overloads below.
        return LocalDateTime.from(this)
    }

    private fun Long.resetTo(): LocalDateTime {
        // Reads epoch millis in the device's default time zone.
        return Instant.ofEpochMilli(this).atZone(ZoneId.systemDefault()).toLocalDateTime()
    }

    private fun Date.resetTo(): LocalDateTime {
        return this.time.resetTo()
    }

    private fun Single<AirQualityHistoricalData>.handleLoadingAndError(): Single<AirQualityHistoricalData> {
        // This is chained after any caller's doOnError, so in loadLastPage the restore runs before
        // revertLastPage. doFinally clears isLoading on success, error or disposal.
        return this.doOnError {
            revertLastPage()
        }.doFinally {
            isLoading = false
        }
    }

    private fun getOldestLocalDateTime(list: List<AirQualityData>): LocalDateTime? {
        // Picks the earliest point by epoch millis. An empty list gives null, and callers then
        // keep the previous oldest value.
        return list.minByOrNull { it.date.time }?.date?.toLocalDateTime()
    }
}
