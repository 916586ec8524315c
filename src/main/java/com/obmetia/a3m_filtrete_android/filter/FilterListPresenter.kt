/*
 * Builds the filter list screen's data and runs its background work with RxJava, returning results
 * to callers through callbacks on the Android main thread. getFilterDevices turns repository
 * filters into view models, groups them by ListItemType and puts one title row before each group.
 * deleteFiltersInList deletes filters one after another through FilterService and records an
 * analytics event for each completed delete. Each subscription is added to the inherited
 * disposables.
 */
package com.obmetia.a3m_filtrete_android.filter

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.addfilter.upload.FilterService
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.core.BasePresenter
import com.obmetia.a3m_filtrete_android.core.repository.FilterDeviceRepository
import com.obmetia.a3m_filtrete_android.core.services.LocationService
import com.obmetia.a3m_filtrete_android.filter.viewmodel.FilterTitleViewModel
import com.obmetia.a3m_filtrete_android.filter.viewmodel.FilterViewModelMapper
import com.obmetia.a3m_filtrete_android.filter.viewmodel.SelectableView
import com.obmetia.a3m_filtrete_android.model.FilterType
import com.obmetia.a3m_filtrete_android.model.api.GetLocationResponse
import com.obmetia.a3m_filtrete_android.util.logError

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FilterListPresenter(
    internal val filterService: FilterService = FilterService(),
    val mixpanelManager: MixpanelManager,
    private val locationService: LocationService = LocationService()
) : BasePresenter() {

    fun getFilterDevices(onSuccess: (list: List<SelectableView>) -> Unit) {
        // Observable.just takes an already-built value, so getSelectableViewList runs on the
        // calling thread when this method is called. Only delivery of the list is moved to the
        // main thread.
        disposables.add(
            Observable
                .just(getSelectableViewList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        onSuccess(it)
                    },
                    {
                        logError(it, "Error getting filter devices")
                    }
                )
        )
    }

    private fun getSelectableViewList(): MutableList<SelectableView> {
        val filterViewModelMapper = FilterViewModelMapper()
        // The map lambda uses a labelled return, so each call returns one view model per
        // repository filter.
        val filters = FilterDeviceRepository.getAllFilters().map {
            return@map filterViewModelMapper.mapFilterViewModel(it)
        }

        // Grouped in order of first appearance; each group is preceded by its header
        val unsortedMap = filters.groupBy { it.filterType.getListItemType() }

        val selectableViewList = mutableListOf<SelectableView>()

        // For example, types [TIMER, X, TIMER] for filters a, b, c give groups TIMER [a, c] and
        // PAIRED [b]. That yields [timer header, a, c, paired header, b].
        unsortedMap.forEach {
            val header = getHeader(it.key)
            selectableViewList.addAll(listOf(header) + it.value)
        }

        return selectableViewList
    }

    fun getLocations(onSuccess: (list: List<GetLocationResponse>) -> Unit) {
        disposables.add(locationService.getLocations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    onSuccess(it)
                },
                {
                    logError(it, "Error getting locations")
                }
            ))
    }

    /**
     * Only the exact name of FilterType.TIMER maps to TIMER. Every other string, including unknown
     * ones, falls into PAIRED.
     */
    private fun String.getListItemType(): ListItemType {
        return when (this) {
            FilterType.TIMER.name -> ListItemType.TIMER
            else -> ListItemType.PAIRED
        }
    }

    private fun getHeader(listItemType: ListItemType): FilterTitleViewModel {
        // The else branch covers TIMER, since the enum has only these two values.
        return when (listItemType) {
            ListItemType.PAIRED -> FilterTitleViewModel(ListItemType.PAIRED.titleResId)
            else -> FilterTitleViewModel(ListItemType.TIMER.titleResId)
        }
    }

    fun deleteFiltersInList(
        filterLocationId: String,
        removedIdList: List<String>,
        onSuccess: () -> Unit,
        onFinally: () -> Unit = {}
    ) {
        disposables.add(
            Observable.fromIterable(
                removedIdList
            )
                .concatMap { filterId ->
                    filterService
                        .deleteFilter(
                            filterId
                        )
                        .doOnComplete {
                            mixpanelManager.eventDeleteFilter()
                        }
                        .doOnError {
                            logError(it, "Error deleting filter")
                        }
                }
                .doFinally { onFinally() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // This is the onNext handler, so onSuccess runs once for each item the
                        // delete streams emit. It does not run once at completion.
                        onSuccess()
                    },
                    {
                        logError(it, "Error deleting filters")
                    }
                )
        )
    }

    fun getlocationId(
        removedLocationId: List<String>,
        onSuccess: (locationIds: String) -> Unit
    ) {
        disposables.add(
            Observable.fromIterable(
                removedLocationId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Each id is passed to onSuccess separately, in list order, on the main
                        // thread. An empty list never calls it.
                        onSuccess(it)
                    },
                    {
                        logError(it, "Error getting filter devices")
                    }
                )
        )

    }

    /**
     * Each value carries the string resource id of the header shown above its group.
     */
    enum class ListItemType(var titleResId: Int) {
        PAIRED(R.string.header_filter_paired),
        TIMER(R.string.header_filter_timer)
    }

}
