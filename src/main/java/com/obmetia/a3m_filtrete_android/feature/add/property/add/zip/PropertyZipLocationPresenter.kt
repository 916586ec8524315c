/*
 * Drives the zip-code search. Non-empty queries go into a PublishSubject that waits for 800 ms of
 * quiet input, then resolves through the AddressResolver on an IO thread. Results come back on the
 * main thread as a list, a not-found state or a location error. It also picks the location prompt
 * from permission and location mode, and builds PropertyData from the tapped Address. It sends
 * analytics for failed lookups. initialSetup must run first, since it sets propertyName and starts
 * the subscription.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.add.zip

import android.location.Address
import com.obmetia.a3m_filtrete_android.feature.add.property.PropertyData
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.AddressResolver
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.InvalidLocationException
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.lib.analytics.events.Property
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.logError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

private const val DEBOUNCE_TIME_IN_MILLIS = 800L

class PropertyZipLocationPresenter(
  private val view: PropertyZipLocationContract.View,
  private val geocoderAddressResolver: AddressResolver,
  private val analyticsTrigger: AnalyticsTrigger
) : DisposablePresenter(),
  PropertyZipLocationContract.Presenter {
  private lateinit var propertyName: String

  private var searchDisposable: Disposable? = null
  private val searchChangedSubject: PublishSubject<String> = PublishSubject.create()
  /**
   * Checked when a result arrives, so a response for a query the user has since cleared resets the
   * view instead of showing rows.
   */
  private var isLastQueryEmpty = true
  /**
   * The query last sent to the resolver, reported in not-found analytics.
   */
  private var lastSearchedAddress = ""

  override fun onDispose() {
    searchDisposable?.dispose()
    super.onDispose()
  }

  override fun initialSetup(propertyName: String) {
    this.propertyName = propertyName
    listenSearchChanges()
  }

  override fun checkLocationMode(locationModeOn: Boolean, locationPermissionGranted: Boolean) {
    // Permission is checked before location mode; only when both are on does it go straight to the
    // map screen.
    when {
      !locationPermissionGranted ->
        view.setupLocationPermissionOff()
      !locationModeOn -> {
        view.setupLocationBroadcast()
        view.setupLocationTurnedOff()
      }
      else -> view.showPropertyMapLocation()
    }
  }

  override fun onSearchChanged(query: String?) {
    query?.let {
      if (it.isEmpty()) {
        isLastQueryEmpty = true
        view.disableUseLocation = false
        view.resetViewState()
      } else {
        isLastQueryEmpty = false
        view.disableUseLocation = true
        // Only non-empty text reaches the subject. The reset before showLoading clears old rows
        // and the not-found group.
        searchChangedSubject.onNext(it)
        view.resetViewState()
        view.showLoading()
      }
    }
  }

  override fun listenSearchChanges() {
    // Disposes any earlier subscription, so re-subscribing leaves a single live stream.
    searchDisposable?.dispose()
    searchDisposable = searchChangedSubject
      .debounce(DEBOUNCE_TIME_IN_MILLIS, TimeUnit.MILLISECONDS)
      .flatMapSingle {
        lastSearchedAddress = it
        geocoderAddressResolver.resolveGenericSearchContainingZipCode(it)
      }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        {
          if (isLastQueryEmpty) {
            view.resetViewState()
          } else {
            if (it.isNotEmpty()) {
              view.updateList(it)
            } else {
              triggerAnalyticsLocationNotFoundEvent(lastSearchedAddress)
              view.showNoResultsFound()
            }
          }
          view.hideLoading()
        }, {
          if (it is InvalidLocationException) {
            listenSearchChanges()
            triggerAnalyticsLocationError(it.address)
            view.showLocationError()
          } else {
            triggerAnalyticsLocationNotFoundEvent(lastSearchedAddress)
            view.showNoResultsFound()
          }
          // An error ends the Rx stream, so a new subscription is made to keep searching.
          listenSearchChanges()
          logError(it)
          view.hideLoading()
        }
      )
  }

  override fun onLocationErrorDialogOkSelected() {
    view.resetViewState()
  }

  override fun onLocationSelected(item: Address) {
    dispose()
    // Only the stored property name and the tapped address's postal code go into PropertyData.
    view.showAddRoomScreen(
      PropertyData(
        locationLabel = propertyName,
        zipCode = item.postalCode
      )
    )
  }

  override fun onTapSettingsButton(locationOn: Boolean, locationPermissionGranted: Boolean) {
    // With both permission and location on, the tap does nothing.
    if (!locationPermissionGranted) {
      view.openAppSettings()
    } else if (!locationOn) {
      view.openLocationSettings()
    }
  }

  override fun onClearQueryAction() {
    view.onClearQuery()
  }

  override fun onBackAction() {
    view.popBackStack()
  }

  private fun triggerAnalyticsLocationError(address: Address) {
    // orEmpty turns each missing Address field into an empty string for the event.
    analyticsTrigger.triggerEvent(
      Property.LocationError(
        address.thoroughfare.orEmpty(),
        address.locality.orEmpty(),
        address.adminArea.orEmpty(),
        address.countryName.orEmpty()
      )
    )
  }

  private fun triggerAnalyticsLocationNotFoundEvent(location: String) {
    analyticsTrigger.triggerEvent(Property.LocationNotFound(location))
  }

}
