/*
 * Builds the settings bottom sheet for each kind of device and links each sheet to the fragment
 * that will receive its selections. Every method creates a new sheet and calls setTargetFragment
 * with the parent and request code 0, so the sheet can reach the parent through targetFragment.
 * Only the barcode filter variant also passes arguments.
 */
package com.obmetia.a3m_filtrete_android.feature.details.settings

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.obmetia.a3m_filtrete_android.feature.details.filter.settings.BarcodeFilterSettingsBottomSheetFragment
import com.obmetia.a3m_filtrete_android.feature.details.filter.settings.SmartFilterSettingsBottomSheetFragment
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.settings.dialog.MoreOptionsBottomSheetFragment
import com.obmetia.a3m_filtrete_android.feature.details.indoor.speck.settings.SpeckSettingsBottomSheetFragment
import com.obmetia.a3m_filtrete_android.feature.details.outdoor.settings.OutdoorSettingsBottomSheetFragment

class DeviceSettingsViewFactory {

    fun createMoreOptionsView(parentFragment: Fragment): MoreOptionsBottomSheetFragment {
        return MoreOptionsBottomSheetFragment().apply {
            setTargetFragment(parentFragment, 0)
        }
    }

    fun createIndoorView(parentFragment: Fragment): SpeckSettingsBottomSheetFragment {
        return SpeckSettingsBottomSheetFragment().apply {
            setTargetFragment(parentFragment, 0)
        }
    }

    fun createOutdoorView(parentFragment: Fragment): OutdoorSettingsBottomSheetFragment {
        return OutdoorSettingsBottomSheetFragment().apply {
            setTargetFragment(parentFragment, 0)
        }
    }

    fun createSmartFilterView(parentFragment: Fragment): SmartFilterSettingsBottomSheetFragment {
        return SmartFilterSettingsBottomSheetFragment().apply {
            setTargetFragment(parentFragment, 0)
        }
    }

    fun createBarcodeFilterView(parentFragment: Fragment, shouldShowEditTimer: Boolean):
            BarcodeFilterSettingsBottomSheetFragment {

        // Packs the flag into a Bundle under the sheet's own BUNDLE_SHOW_EDIT_TIMER_BUTTON key.
        // The value then travels in the fragment's arguments, which the framework keeps when it
        // recreates the fragment.
        val arguments = Bundle().also {
            it.putBoolean(
                BarcodeFilterSettingsBottomSheetFragment.BUNDLE_SHOW_EDIT_TIMER_BUTTON,
                shouldShowEditTimer
            )
        }

        return BarcodeFilterSettingsBottomSheetFragment().apply {
            setTargetFragment(parentFragment, 0)
            // this.arguments names the sheet's property, which the local val of the same name
            // would otherwise shadow.
            this.arguments = arguments
        }
    }
}
