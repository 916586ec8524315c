/*
 * Creates a new indoor, outdoor or filter information dialog on each call, returned as a plain
 * DialogFragment for the caller to show.
 */
package com.obmetia.a3m_filtrete_android.feature.details.deviceinformation

import androidx.fragment.app.DialogFragment

class DeviceInformationViewFactory {

    fun createViewIndoorInformation(): DialogFragment {
        return IndoorInformationDialogFragment()
    }

    fun createViewOutdoorInformation(): DialogFragment {
        return OutdoorInformationDialogFragment()
    }

    fun createViewFilterInformation(): DialogFragment {
        return FilterInformationDialogFragment()
    }
}
