/*
 * Acts as a routing step with no UI of its own. Each time it starts, it asks the injected
 * properties repository whether local properties exist. If so, it navigates to the
 * multiple-properties screen; otherwise it goes to the add-property screen.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.repository.PropertiesRepository
import org.koin.android.ext.android.inject

class PropertyChooserFragment : Fragment() {

    /**
     * Koin resolves this lazily on first access, which happens inside onStart.
     */
    private val propertyRepository by inject<PropertiesRepository>()

    override fun onStart() {
        super.onStart()

        if (propertyRepository.hasLocalProperties) {
            // The fragment's own arguments are forwarded unchanged, so either destination receives
            // the same flow values.
            findNavController().navigate(
                R.id.action_propertyChooserFragment_to_multiplePropertiesFragment,
                arguments
            )
        } else {
            findNavController().navigate(
                R.id.action_propertyChooserFragment_to_addPropertyFragment,
                arguments
            )
        }

    }
}
