/*
 * Narrows the base purifier adapter contracts for My Air, tying the presenter to this contract's
 * own view holder.
 */
package com.obmetia.a3m_filtrete_android.feature.myair.adapter

import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseAirPurifierDeviceAdapterContract

interface AirPurifierDeviceAdapterContract {

    interface ViewHolder : BaseAirPurifierDeviceAdapterContract.ViewHolder

    /**
     * Typed on this ViewHolder, so only holders of this contract can be handed to the presenter.
     */
    interface Presenter : BaseAirPurifierDeviceAdapterContract.Presenter<ViewHolder>

}
