/*
 * Ties the shared indoor adapter contract to this adapter's view holder type, so the presenter
 * drives IndoorDeviceAdapterContract.ViewHolder.
 */
package com.obmetia.a3m_filtrete_android.feature.myair.adapter

import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseIndoorDeviceAdapterContract

interface IndoorDeviceAdapterContract {

    interface ViewHolder : BaseIndoorDeviceAdapterContract.ViewHolder

    interface Presenter : BaseIndoorDeviceAdapterContract.Presenter<ViewHolder>

}
