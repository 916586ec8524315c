/*
 * Builds filter rename dialogs for a given filterId, setting the target fragment and the Bundle
 * keys that BaseRenameDeviceDialogFragment reads. The caller must still show the returned
 * fragment.
 */
package com.obmetia.a3m_filtrete_android.feature.details.settings.rename

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.obmetia.a3m_filtrete_android.feature.details.settings.rename.BaseRenameDeviceDialogFragment.Companion.ARGUMENT_KEY_NETWORK_ERROR
import com.obmetia.a3m_filtrete_android.feature.details.settings.rename.BaseRenameDeviceDialogFragment.Companion.ARGUMENT_KEY_NEW_NAME

class RenameDeviceViewFactory {

    fun createFilterView(
        parentFragment: Fragment,
        filterId: String
    ): RenameFilterDialogFragment = RenameFilterDialogFragment(filterId).apply {
        // The parent fragment becomes the target fragment, the one that receives the rename
        // results.
        setTargetFragment(parentFragment, 0)

        val bundle = Bundle().apply {
            // An empty name means the field starts blank.
            putString(ARGUMENT_KEY_NEW_NAME, "")
        }
        arguments = bundle
    }

    fun createFilterErrorView(
        parentFragment: Fragment,
        name: String,
        filterId: String
    ): RenameFilterDialogFragment = RenameFilterDialogFragment(filterId).apply {
        setTargetFragment(parentFragment, 0)

        val bundle = Bundle().apply {
            putString(ARGUMENT_KEY_NEW_NAME, name)
            // Keeps the name that failed and sets the network-error flag, which onCreateDialog
            // maps to createErrorDialog.
            putBoolean(ARGUMENT_KEY_NETWORK_ERROR, true)
        }
        arguments = bundle
    }
}
