/*
 * Defines the view and presenter contract for picking a property's location on a map. The
 * presenter drives the view through loading, camera moves, label updates and error dialogs, and
 * ends by handing `PropertyData` to `showAddRoomScreen`.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.add.map

import com.obmetia.a3m_filtrete_android.feature.add.property.PropertyData
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract
import com.google.android.gms.maps.model.LatLng

interface PropertyMapLocationContract {

    interface View : DisposableContract.View {
        fun goBack()
        fun showSearchState()
        fun showLoading()
        fun hideLoading()
        fun updateMapCameraTo(latLng: LatLng)
        /**
         * `shouldShow` defaults to true, so a call with only a label both updates and shows it.
         */
        fun updateLabel(label: String, shouldShow: Boolean = true)
        fun showAddRoomScreen(propertyData: PropertyData)
        fun showSystemErrorDialog()
        fun showPropertyZipLocation()
        fun showLocationErrorDialog()
    }

    interface Presenter : DisposableContract.Presenter {
        fun onSearchAction()
        fun onBackAction()
        fun startCapturingLocation()
        fun checkLocationMode(locationOn: Boolean)
        /**
         * Takes a label and coordinates for a place, unlike `updateSelectedLocation`, which takes
         * coordinates only.
         */
        fun onUpdatePlaceLocation(label: String, latLng: LatLng)
        fun updateSelectedLocation(latLng: LatLng)
        fun onNextAction(propertyName: String)
    }
}
