package com.obmetia.a3m_filtrete_android.feature.add.rap.shared

import androidx.navigation.fragment.findNavController

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

abstract class BaseRapProvisioningFragment<T : BaseContract.Presenter> : BaseFragment<T>(), BaseRapProvisioningContract.View {

    /**
     * Navigate to the first screen of the flow.
     */
    override fun goToAddScreen() {
        // Pops back to newDeviceFragment but keeps it, because inclusive is false, so every
        // provisioning screen above it is removed.
        findNavController().popBackStack(R.id.newDeviceFragment, false)
    }

    /**
     * Called from the presenter when the activity needs to be finished.
     *
     * @see finishActivity
     */
    override fun finishFlow() = finishActivity()
}
