/*
 * Defines the two-way contract for the zip-code location search screen. The view receives result
 * lists, loading, not-found and error states, location-setting prompts and navigation commands.
 * The presenter receives search text, taps on results, taps on the settings, clear and back
 * controls, and the current location mode and permission. Both sides can set disableUseLocation,
 * which stops the use-current-location panel from moving.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.add.zip

import android.location.Address
import com.obmetia.a3m_filtrete_android.feature.add.property.PropertyData
import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract

interface PropertyZipLocationContract {
  interface View : BaseContract.View {
    fun updateList(list: List<Address>)
    fun onClearQuery()
    fun showLoading()
    fun hideLoading()
    fun showLocationError()
    fun showNoResultsFound()
    fun resetViewState()
    fun showAddRoomScreen(propertyData: PropertyData)
    fun popBackStack()
    fun setupLocationPermissionOff()
    fun openAppSettings()
    fun openLocationSettings()
    fun setupLocationTurnedOff()
    fun setupLocationBroadcast()
    fun showPropertyMapLocation()
    var disableUseLocation: Boolean
  }

  interface Presenter : BaseContract.Presenter, DisposableContract.Presenter {
    fun onSearchChanged(query: String?)
    fun initialSetup(propertyName: String)
    fun listenSearchChanges()
    fun onLocationErrorDialogOkSelected()
    fun onLocationSelected(item: Address)
    fun onTapSettingsButton(locationOn: Boolean, locationPermissionGranted: Boolean)
    fun onClearQueryAction()
    fun onBackAction()
    fun checkLocationMode(locationModeOn: Boolean, locationPermissionGranted: Boolean)
  }
}
