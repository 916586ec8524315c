/*
 * Creates the device removal dialogs, including error dialogs for Speck indoor and outdoor
 * devices. Every method makes a new instance, sets the given fragment as its target with request
 * code 0 and attaches no arguments, so the target is the only thing the dialog gets from the
 * factory.
 */
package com.obmetia.a3m_filtrete_android.feature.details.settings.remove

import androidx.fragment.app.Fragment
import com.obmetia.a3m_filtrete_android.feature.details.filter.settings.remove.RemoveBarcodeFilterDeviceDialogFragment
import com.obmetia.a3m_filtrete_android.feature.details.filter.settings.remove.RemoveFilterDeviceDialogFragment
import com.obmetia.a3m_filtrete_android.feature.details.filter.settings.remove.RemoveSmartFilterDeviceDialogFragment
import com.obmetia.a3m_filtrete_android.feature.details.indoor.speck.settings.remove.RemoveSpeckDeviceDialogFragment
import com.obmetia.a3m_filtrete_android.feature.details.indoor.speck.settings.remove.RemoveSpeckDeviceErrorDialogFragment
import com.obmetia.a3m_filtrete_android.feature.details.outdoor.settings.remove.RemoveOutdoorDeviceDialogFragment
import com.obmetia.a3m_filtrete_android.feature.details.outdoor.settings.remove.RemoveOutdoorDeviceErrorDialogFragment

class RemoveDeviceViewFactory {
    /**
     * The target is how the dialog calls back into the parent; a dialog built on
     * BaseRemoveDeviceDialogFragment casts it to OnRemoveDeviceListener in onCreate.
     */
    fun createIndoorView(parentFragment: Fragment): RemoveSpeckDeviceDialogFragment {
        return RemoveSpeckDeviceDialogFragment().also {
            it.setTargetFragment(parentFragment, 0)
        }
    }

    /**
     * Request code 0 is the same for every dialog, so a parent cannot tell them apart by request
     * code.
     */
    fun createOutdoorView(parentFragment: Fragment): RemoveOutdoorDeviceDialogFragment {
        return RemoveOutdoorDeviceDialogFragment().also {
            it.setTargetFragment(parentFragment, 0)
        }
    }

    /**
     * Smart and barcode filter dialogs are separate types, so the caller picks the factory method
     * that matches the device.
     */
    fun createSmartFilterView(parentFragment: Fragment): RemoveSmartFilterDeviceDialogFragment {
        return RemoveSmartFilterDeviceDialogFragment().also {
            it.setTargetFragment(parentFragment, 0)
        }
    }

    fun createBarcodeFilterView(parentFragment: Fragment): RemoveBarcodeFilterDeviceDialogFragment {
        return RemoveBarcodeFilterDeviceDialogFragment().also {
            it.setTargetFragment(parentFragment, 0)
        }
    }

    fun createIndoorErrorView(parentFragment: Fragment): RemoveSpeckDeviceErrorDialogFragment {
        return RemoveSpeckDeviceErrorDialogFragment().also {
            it.setTargetFragment(parentFragment, 0)
        }
    }

    fun createOutdoorErrorView(parentFragment: Fragment): RemoveOutdoorDeviceErrorDialogFragment {
        return RemoveOutdoorDeviceErrorDialogFragment().also {
            it.setTargetFragment(parentFragment, 0)
        }
    }

    fun createRemoveFilterDialog(parentFragment: Fragment): RemoveFilterDeviceDialogFragment {
        return RemoveFilterDeviceDialogFragment().also {
            it.setTargetFragment(parentFragment, 0)
        }
    }
}
