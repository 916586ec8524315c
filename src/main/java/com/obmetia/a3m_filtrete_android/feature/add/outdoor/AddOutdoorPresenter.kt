/*
 * Drives the add-outdoor-location screen, from searching for a place to creating it as an outdoor
 * device. Typed text goes through searchCityChanged into a subject, and the pipeline from
 * searchObservableSetup debounces it, normalizes it and shows the results as "city, state,
 * country" strings. Picking one of those strings splits it back into a create request. On success
 * the new device becomes the default selection and is appended to the cached dashboard before the
 * screen closes. searchObservableSetup must run before text arrives, since the subject keeps
 * nothing for later subscribers.
 */
package com.obmetia.a3m_filtrete_android.feature.add.outdoor

import com.obmetia.a3m_filtrete_android.data.api.OutdoorDeviceService
import com.obmetia.a3m_filtrete_android.data.cache.DashboardResponseCache
import com.obmetia.a3m_filtrete_android.data.cache.SelectedDevice
import com.obmetia.a3m_filtrete_android.data.cache.SelectedDeviceCache
import com.obmetia.a3m_filtrete_android.data.model.network.CreateOutdoorDeviceRequest
import com.obmetia.a3m_filtrete_android.data.model.network.CreateOutdoorDeviceResponse
import com.obmetia.a3m_filtrete_android.data.model.network.SearchOutdoorDeviceResponse
import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferences
import com.obmetia.a3m_filtrete_android.feature.userrating.events.CustomUserRatingEvent
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.a3m_filtrete_android.shared.utils.LocationPermissionUtils
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.user_rating.domain.UserRatingEventTracker
import com.obmetia.lib.utils.extensions.logError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.net.HttpURLConnection
import java.util.Locale
import java.util.concurrent.TimeUnit
import retrofit2.HttpException

/**
 * Counted after removing spaces; shorter input resets the search instead of querying.
 */
internal const val TEXT_MINIMUM_CHARACTERS = 3

/**
 * Milliseconds the text must stay unchanged before a query is sent.
 */
internal const val DEBOUNCE_TIME = 500L

/**
 * Joins the parts for display and is split on again when building the create request, so both
 * sides depend on this exact value.
 */
internal const val CITY_SEPARATOR = ", "

/**
 * Presenter that searches outdoor locations and adds the selected one as an outdoor device.
 */
internal class AddOutdoorPresenter(
    private val view: AddOutdoorContract.View,
    private val analyticsTrigger: AnalyticsTrigger,
    private val outdoorDeviceService: OutdoorDeviceService,
    private val userPreferences: UserPreferences,
    private val selectedDeviceCache: SelectedDeviceCache,
    private val dashboardResponseCache: DashboardResponseCache,
    private val userRatingEventTracker: UserRatingEventTracker
) : DisposablePresenter(),
    AddOutdoorContract.Presenter {

    /**
     * Receives raw search text; nothing reaches the service until searchObservableSetup has
     * subscribed.
     */
    private val searchTextObservable = PublishSubject.create<String>()

    /**
     * Handle of the running create call, checked to ignore further selections while it is active.
     */
    private var createOutdoorDisposable: Disposable? = null

    /**
     * City of the last create call that failed with a non-conflict error, replayed by
     * retryCitySelection.
     */
    private var cityToRetry: String? = null

    override fun searchObservableSetup() {
        // Lowercasing and trimming after the debounce make "Paris " and "paris" the same query for
        // distinctUntilChanged. switchMapSingle drops a pending search once a newer query arrives,
        // so a slow reply cannot replace newer results.
        addToDisposables(
            searchTextObservable
                .debounce(DEBOUNCE_TIME, TimeUnit.MILLISECONDS)
                .map { string -> string.toLowerCase(Locale.getDefault()).trim() }
                .filter { string -> string.isNotBlank() }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { view.showLoading() }
                .switchMapSingle { searchString ->
                    outdoorDeviceService
                        .searchLocation(searchString)
                        .onErrorReturn {
                            // A failed search becomes an empty list, so the pipeline keeps running
                            // and the view shows the no-results message.
                            logError(it)
                            listOf()
                        }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { view.hideLoading() }
                .doOnError { logError(it) }
                .subscribe { list ->
                    view.hideLoading()
                    // Clearing the list here removes the results of the previous query before the
                    // message is shown.
                    if (list.isEmpty()) {
                        view.updateCitiesList(listOf())
                        view.showNoResultsErrorMessage()
                    } else {
                        val formattedCitiesList = list.map { it.toFormattedString() }
                        view.updateCitiesList(formattedCitiesList)
                    }
                })
    }

    override fun searchCityChanged(searchString: String) {
        // For example, "a b" counts as 2 characters and resets the search, while "a bc" counts as
        // 3 and is sent.
        if (searchString.replace(" ", "").length < TEXT_MINIMUM_CHARACTERS) {
            resetSearch()
            return
        }
        view.hideErrorMessage()
        searchTextObservable.onNext(searchString)
    }

    private fun resetSearch() {
        // Disposing and setting up the observable again to clear subscriptions
        dispose()
        // Resubscribing drops any text still waiting in the debounce and forgets the last query,
        // so typing the same text again triggers a fresh search.
        searchObservableSetup()
    }

    override fun onBackAction() {
        view.hideKeyboard()
        view.goBack()
    }

    override fun onClearAction() {
        view.clearSearchText()
        view.updateCitiesList(listOf())
        resetSearch()
    }

    override fun retryCitySelection() {
        // Does nothing until a generic create failure has stored a city.
        cityToRetry?.let { onCitySelected(it) }
    }

    /**
     * On City Selected should save the request and the error state in the view. New calls to this function should
     * be blocked if the request was called and is still disposable. On a generic error the city is kept so the
     * selection can be retried.
     */
    override fun onCitySelected(city: String) {
        if (createOutdoorDisposable != null && createOutdoorDisposable?.isDisposed == false)
            return

        view.hideKeyboard()
        // Search stays disabled for the whole call; doFinally re-enables it after success or error
        // alike.
        view.disableSearch()
        createOutdoorDisposable = addToDisposables(
            outdoorDeviceService
                .createOutdoor(city.toOutdoorDeviceRequest())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.showLoading() }
                .doFinally {
                    view.hideLoading()
                    view.enableSearch()
                }
                .doOnSuccess { result ->
                    analyticsTrigger.eventOutdoorAdded()
                    val selected = SelectedDevice(deviceType = DeviceType.Outdoor, id = result.outdoorDeviceId)
                    // The new device becomes the default selection, so the next screen opens on
                    // it.
                    selectedDeviceCache.setDefault(selected)
                    updateCachedDashboard(result)
                    userRatingEventTracker.track(CustomUserRatingEvent.OutdoorAdded)
                    view.closeScreen()
                }
                .doOnError { e ->
                    logError(e)
                    // HTTP 409 means this location already exists; the city is not stored for
                    // retry because repeating the call would conflict again.
                    if (e is HttpException && e.code() == HttpURLConnection.HTTP_CONFLICT)
                        view.showDuplicateOutdoorError()
                    else {
                        cityToRetry = city
                        view.showGenericError()
                    }
                }
                .subscribe({ }, { })
        )
    }

    override fun onRequestedLocationPermission(grantResults: IntArray) {
        // Recording the request makes hasAlreadyRequestedLocationPermission return true from then
        // on.
        userPreferences.registerRequestedPermission(UserPreferences.PermissionRequest.LOCATION)
        LocationPermissionUtils.sendLocationEventAnalytics(grantResults, analyticsTrigger)
    }

    override fun hasAlreadyRequestedLocationPermission(): Boolean {
        return userPreferences.hasRequestedPermission(UserPreferences.PermissionRequest.LOCATION)
    }

    private fun updateCachedDashboard(response: CreateOutdoorDeviceResponse) {
        // Starts from the cached outdoor list, or an empty one, and appends the new device; with
        // no cached dashboard the copy is null and the cache is left unchanged.
        val list = (dashboardResponseCache.get()?.outdoorDeviceList.orEmpty()).toMutableList()
        list.add(response.toOutdoorDeviceResponse())
        val updateDashboard = dashboardResponseCache.get()?.copy(outdoorDeviceList = list.toList())
        updateDashboard?.let(dashboardResponseCache::set)
    }

    /**
     * For example, city "Austin", state "TX", country "US" gives "Austin, TX, US".
     */
    private fun SearchOutdoorDeviceResponse.toFormattedString(): String = "$city$CITY_SEPARATOR$state$CITY_SEPARATOR$country"

    private fun String.toOutdoorDeviceRequest(): CreateOutdoorDeviceRequest {
        // Parts are taken by position, so "Austin, TX, US" yields city "Austin", state "TX" and
        // country "US".
        val cityInfo = split(CITY_SEPARATOR)
        return CreateOutdoorDeviceRequest(
            city = cityInfo[0],
            state = cityInfo[1],
            country = cityInfo[2]
        )
    }
}
