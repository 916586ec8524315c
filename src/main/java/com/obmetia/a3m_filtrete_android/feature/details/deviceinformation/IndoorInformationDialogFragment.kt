/*
 * Indoor information dialog: gives the base dialog its layout and close button id; inflating,
 * presenter creation and closing all happen in the base class.
 */
package com.obmetia.a3m_filtrete_android.feature.details.deviceinformation

import com.obmetia.a3m_filtrete_android.R

class IndoorInformationDialogFragment : DeviceInformationDialogFragment() {

    private val layoutId = R.layout.fragment_indoor_device_information
    private val closeButtonId = com.mmm.filtrete.R.id.buttonClose

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getCloseButtonId(): Int {
        return closeButtonId
    }
}
