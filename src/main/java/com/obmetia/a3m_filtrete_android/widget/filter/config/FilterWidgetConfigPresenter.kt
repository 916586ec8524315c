/*
 * Drives the widget configuration screen. It loads the filters available for one widget id, tracks
 * the single filter the user picks, and stores that choice when the user confirms. The selection
 * lives in a BehaviorSubject that starts empty. restoreState can push a saved selection into it
 * before start runs. start combines the repository's list with that subject, so each new selection
 * re-emits the list with the matching item flagged. onDone persists the chosen info, sends an
 * analytics event and closes the view; load failures become error states on the view.
 */
package com.obmetia.a3m_filtrete_android.widget.filter.config

import com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials.CredentialsManager
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import com.obmetia.a3m_filtrete_android.widget.common.WidgetAnalytics
import com.obmetia.a3m_filtrete_android.widget.common.WidgetDataRepository
import com.obmetia.a3m_filtrete_android.widget.filter.FilterWidgetWorkInfo
import com.obmetia.a3m_filtrete_android.widget.model.AppWidgetFilter
import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import java.io.IOException
import java.util.Optional

internal class FilterWidgetConfigPresenter(
    private val view: FilterWidgetConfigContract.View,
    private val widgetId: Int,
    private val credentialsManager: CredentialsManager,
    private val widgetDataRepository: WidgetDataRepository,
    private val connectivityProvider: ConnectivityProvider,
    private val widgetAnalytics: WidgetAnalytics
) : DisposablePresenter(), FilterWidgetConfigContract.Presenter {

    /**
     * Wrapped in Optional because an Rx subject cannot carry null, so empty means nothing is
     * chosen. The subject replays its latest value, so a selection restored before start is the
     * first one combineLatest sees.
     */
    private var selectedFilterInfo = BehaviorSubject.createDefault<Optional<FilterWidgetWorkInfo>>(Optional.empty())

    override fun restoreState(savedState: FilterWidgetConfigContract.Presenter.SavedState?) {
        // A null saved state and a saved state with no selection both reset the subject to empty.
        selectedFilterInfo.onNext(Optional.ofNullable(savedState?.selectedFilterInfo))
    }

    override fun start() {
        getFilterList()
    }

    override fun saveState(): FilterWidgetConfigContract.Presenter.SavedState {
        // Turns the Optional back into a nullable value so the saved state can hold "no
        // selection".
        return FilterWidgetConfigContract.Presenter.SavedState(selectedFilterInfo.value?.orElse(null))
    }

    override fun setFilterWidgetInfo(info: FilterWidgetWorkInfo) {
        widgetDataRepository.addFilterWidgetWorkInfo(info)
    }

    override fun onDone() {
        // Requires that a selection was made; if the Optional is empty, get throws
        // NoSuchElementException.
        val info = selectedFilterInfo.value!!.get()
        setFilterWidgetInfo(info)
        widgetAnalytics.triggerFilterWidgetEvent(AnalyticsEventTypes.WIDGET_ADDED, info.type)
        view.closePageSuccessfully()
    }

    override fun onItemSelected(item: AppWidgetFilter) {
        selectedFilterInfo.onNext(Optional.of(item.filterInfo))
    }

    private fun getFilterList() {
        // The login check runs before showLoading, so a logged-out user gets the error without any
        // repository call.
        if (!credentialsManager.isUserLoggedIn) {
            view.showLoadError(FilterWidgetConfigContract.ErrorState.NOT_LOGGED_IN)
            return
        }
        view.showLoading()
        // combineLatest waits for both sources. The subject already holds a value, so the first
        // emission comes when the list arrives, and each later onItemSelected re-maps the same
        // list. The subscription is tracked so it is disposed with the presenter.
        addToDisposables(
            Observable.combineLatest(
                widgetDataRepository.getFilterList(widgetId).toObservable(),
                selectedFilterInfo,
                BiFunction<List<AppWidgetFilter>, Optional<FilterWidgetWorkInfo>, List<AppWidgetFilter>> { filters, optionalSelectedFilterInfo ->
                    // Mark the filter matching the current selection as selected
                    val selectedFilterInfo = optionalSelectedFilterInfo.orElse(null)
                    // Matching uses equality on filterInfo. For example, if the user selects the
                    // second of three filters, only that item is replaced by a copy with
                    // isSelected true, and the other two pass through unchanged.
                    filters.map { filter ->
                        if (filter.filterInfo == selectedFilterInfo) {
                            filter.copy(isSelected = true)
                        } else {
                            filter
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    view.hideLoading()
                    // An empty result is shown as the NO_FILTERS error rather than as an empty
                    // list.
                    if (list.isEmpty()) {
                        view.showLoadError(FilterWidgetConfigContract.ErrorState.NO_FILTERS)
                    } else {
                        view.showFilters(list)
                    }
                }, { error ->
                    view.hideLoading()
                    view.showLoadError(
                        if (error.isNetworkError() && !connectivityProvider.isConnected()) {
                            FilterWidgetConfigContract.ErrorState.NO_INTERNET
                        } else {
                            FilterWidgetConfigContract.ErrorState.UNKNOWN_ERROR
                        }
                    )
                })
        )
    }

    private fun Throwable.isNetworkError(): Boolean {
        return if (this is IOException) {
            true
        } else {
            // Walks the cause chain recursively. For example, a RuntimeException wrapping an
            // IOException counts as a network error, and the walk ends with false at a null cause.
            this.cause?.isNetworkError() == true
        }
    }
}
