/*
 * Defines how the indoor monitor type picker is split: the View shows the choices and opens each
 * setup flow or the privacy page, and the Presenter holds the chosen type and takes item taps.
 */
package com.obmetia.a3m_filtrete_android.feature.add.newdevice.indoor

import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.shared.base.Dv3SelectableItemWithIconAdapter.ListItem
import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract
import com.obmetia.a3m_filtrete_android.shared.utils.OnItemSelectedListener

interface SelectNewIndoorMonitorContract {

    interface View : BaseContract.View {
        fun showIndoorOptions(options: MutableList<ListItem<IndoorDeviceType>>)
        fun navigateToNewSpeckDevice()
        fun navigateToNewPurpleAirDevice()
        fun showPrivacyPolicyWebView()
    }

    interface Presenter : DisposableContract.Presenter, OnItemSelectedListener<IndoorDeviceType> {
        /**
         * Set by the fragment when restoring state and by item taps; read when proceeding and when
         * saving state.
         */
        var selected: IndoorDeviceType
        fun loadOptions()
        fun handleProceedAction()
        fun onDataDisclaimerAction()
    }
}
