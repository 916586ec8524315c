/*
 * Routing fragment that, on start, forwards its own arguments to either the coming-soon page or
 * the setup screen. A new device goes to coming-soon when the feature flag is on, and an update
 * always goes to setup.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap

import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.data.model.FeatureFlag
import org.koin.android.ext.android.inject

class SrapChooserFragment : Fragment() {

    private val appPropertiesManager: AppPropertiesManager by inject()
    /**
     * With no arguments this falls back to an empty model, which counts as a new device.
     */
    private val provisioningModel: RapProvisioningModel by lazy { arguments?.getParcelable(RAP_PROVISIONING_MODEL_KEY) ?: RapProvisioningModel() }

    private val emptyNavOptions get(): NavOptions {
        return NavOptions.Builder().build()
    }

    override fun onStart() {
        super.onStart()

        val isComingSoonEnabled = appPropertiesManager.isFeatureAvailable(FeatureFlag.Feature.SRAP_COMING_SOON)
        val useComingSoonPage = !provisioningModel.isUpdateFlow && isComingSoonEnabled

        if (useComingSoonPage) {
            findNavController().navigate(R.id.action_srapChooserFragment_to_addSrapComingSoonFragment, arguments)
        } else {
            // For updates, empty NavOptions replace the action's own options, while null keeps
            // them.
            findNavController().navigate(
                    R.id.action_srapChooserFragment_to_srapSetupFragment,
                    arguments,
                    if(provisioningModel.isUpdateFlow) emptyNavOptions else null)
        }
    }
}
