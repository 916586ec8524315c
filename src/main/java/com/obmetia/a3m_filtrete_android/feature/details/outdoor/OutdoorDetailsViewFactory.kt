/*
 * Builds an OutdoorDetailsFragment whose argument bundle always holds the deep link device id,
 * even when it is null, and holds the location coordinates as a parcelable only when they are not
 * null.
 */
package com.obmetia.a3m_filtrete_android.feature.details.outdoor

import android.os.Bundle
import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.feature.details.shared.base.DetailsFragment

class OutdoorDetailsViewFactory {
    fun createFragment(deepLinkDeviceId: String?, locationCoordinates: LocationCoordinates?): OutdoorDetailsFragment {
        val args = Bundle()
        args.putString(DetailsFragment.ARGUMENT_KEY_EXTRA_DEEP_LINK_DEVICE_ID, deepLinkDeviceId)
        locationCoordinates?.let {
            args.putParcelable(DetailsFragment.ARGUMENT_KEY_EXTRA_LOCATION_COORDINATE, it)
        }

        val fragment = OutdoorDetailsFragment()
        fragment.arguments = args
        return fragment
    }
}
