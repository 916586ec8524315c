/*
 * Defines how the add-outdoor screen splits its work for city search. The view exposes loading,
 * error, keyboard, search and list hooks. The presenter reacts to search text, back and clear
 * actions, and location permission results.
 */
package com.obmetia.a3m_filtrete_android.feature.add.outdoor

import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract

interface AddOutdoorContract {

    interface View : DisposableContract.View {
        fun closeScreen()
        fun disableSearch()
        fun enableSearch()
        fun showLoading()
        fun hideLoading()
        fun hideLocationSoftAskBanner()
        fun showNoResultsErrorMessage()
        fun hideErrorMessage()
        fun updateCitiesList(citiesList: List<String>)
        fun showGenericError()
        fun hideKeyboard()
        fun clearSearchText()
        fun showDuplicateOutdoorError()
        fun goBack()
    }

    /**
     * Kept apart so the adapter sees only city selection; Presenter extends it, so one presenter
     * object serves both the screen and its rows.
     */
    interface AdapterPresenter {
        fun onCitySelected(city: String)
    }

    interface Presenter : DisposableContract.Presenter, AdapterPresenter {
        fun searchObservableSetup()
        fun onBackAction()
        fun searchCityChanged(searchString: String)
        fun retryCitySelection()
        fun onClearAction()
        fun hasAlreadyRequestedLocationPermission(): Boolean
        fun onRequestedLocationPermission(grantResults: IntArray)
    }
}
