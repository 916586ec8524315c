/*
 * Drives outdoor-widget location search and device loading. Typed queries first pass a length
 * check. setupSearch starts a debounced pipeline once, and that pipeline shows the loader, results
 * or errors on the main thread. Selecting a result loads the device at its coordinates and hands
 * the device, its AQ range and a temperature resource to the view. scheduleRefreshWorker queues an
 * immediate refresh job for the widget.
 */
package com.obmetia.a3m_filtrete_android.widget.outdoor.search

import androidx.work.WorkManager
import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.data.model.MeasureRange
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.shared.WidgetTemperatureResourceFactory
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.widget.common.WidgetDataRepository
import com.obmetia.a3m_filtrete_android.widget.outdoor.OutdoorWidgetRefreshWorker
import com.obmetia.a3m_filtrete_android.widget.outdoor.OutdoorWidgetWorkInfo
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Locale
import java.util.concurrent.TimeUnit

class OutdoorWidgetSearchPresenter(
        private val view: OutdoorWidgetSearchContract.View,
        private val widgetDataRepository: WidgetDataRepository,
        private val appPropertiesManager: AppPropertiesManager,
        private val workManager: WorkManager,
        private val temperatureFactory: WidgetTemperatureResourceFactory
) : DisposablePresenter(), OutdoorWidgetSearchContract.Presenter {

    companion object {
        /**
         * Counted after removing spaces, so "a b" becomes "ab" with length 2, below 3, and the
         * results are cleared instead of searched.
         */
        private const val SEARCH_QUERY_CHAR_LIMIT = 3
        /**
         * In milliseconds: only the last query of a burst with gaps under 300 ms reaches the
         * repository.
         */
        const val SEARCH_DEBOUNCE_TIME = 300L
    }

    /**
     * A PublishSubject replays nothing, so queries sent before setupSearch subscribes are lost.
     */
    private val searchPublishSubject = PublishSubject.create<String>()

    override fun onItemSelected(item: OutdoorWidgetSearchItem) {
        loadOutdoorDevice(item.coordinates)
    }

    override fun setupSearch() { addToDisposables(
            searchPublishSubject
                    .debounce(SEARCH_DEBOUNCE_TIME, TimeUnit.MILLISECONDS)
                    .map { it.toLowerCase(Locale.getDefault()).trim() }
                    .filter { it.isNotBlank()}
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { view.showLoader() }
                    .switchMapSingle { searchQuery ->
                        widgetDataRepository.searchOutdoorDevice(searchQuery)
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnError { view.showSearchErrorMessage() }
                                .onErrorResumeNext(Single.never())
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError{ view.showSearchErrorMessage() }
                    .subscribe({ result ->
                        when{
                            // An empty list gets the empty state rather than an empty result list.
                            result.isEmpty() -> view.showEmptyState()
                            else -> {
                                view.showSearchResult(result)
                            }
                        }
                    }, { view.showSearchErrorMessage() })
    ) }

    override fun searchOutdoorDevice(searchQuery: String) {
        val queryWithoutSpaces = searchQuery.replace(" ", "")
        if (queryWithoutSpaces.length < SEARCH_QUERY_CHAR_LIMIT) {
            view.clearSearchResult()
            return
        }
        // The raw query is emitted; normalization happens in the pipeline.
        searchPublishSubject.onNext(searchQuery)
    }

    /**
     * Each call adds its own subscription: the repository runs on the io scheduler, and the result
     * or error reaches the view on the main thread.
     */
    override fun loadOutdoorDevice(coordinates: LocationCoordinates) { addToDisposables(
            widgetDataRepository
                    .loadOutdoorDevice(coordinates)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { outdoorDevice: OutdoorDevice ->
                                val fittingRange = getFittingRange(outdoorDevice)
                                val temperature = temperatureFactory.createResource(outdoorDevice.temperature)
                                view.setupOutdoorDevicesWidget(outdoorDevice, fittingRange, temperature)
                            },
                            { view.showDeviceLoadErrorMessage() }
                    )
    ) }

    /**
     * The widget type is always SEARCHED_LOCATION, and the job is scheduled with NO_DELAY.
     */
    override fun scheduleRefreshWorker(widgetId: Int, coordinates: LocationCoordinates?) {
        val type = OutdoorWidgetRefreshWorker.OutdoorWidgetType.SEARCHED_LOCATION
        val outdoorWidgetInfo = OutdoorWidgetWorkInfo(widgetId, type.name, coordinates)

        OutdoorWidgetRefreshWorker.schedule(workManager, outdoorWidgetInfo, OutdoorWidgetRefreshWorker.NO_DELAY)
    }

    /**
     * The device picks its range from the stored AQ pollutant ranges; the view accepts a null
     * result.
     */
    fun getFittingRange(outdoorDevice: OutdoorDevice) =
            outdoorDevice.getFittingRange(appPropertiesManager.loadPollutantRange(Pollutant.AQ))
}
