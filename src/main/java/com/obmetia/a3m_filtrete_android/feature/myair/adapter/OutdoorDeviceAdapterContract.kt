/*
 * Ties the shared outdoor adapter contract to this adapter's view holder type, so the presenter
 * drives OutdoorDeviceAdapterContract.ViewHolder.
 */
package com.obmetia.a3m_filtrete_android.feature.myair.adapter

import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseOutdoorDeviceAdapterContract

interface OutdoorDeviceAdapterContract {

    interface ViewHolder : BaseOutdoorDeviceAdapterContract.ViewHolder

    interface Presenter : BaseOutdoorDeviceAdapterContract.Presenter<ViewHolder>

}
