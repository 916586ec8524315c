/*
 * MVP contract for provisioning: a marker view, and a presenter that records completion and
 * releases resources.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap

import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

interface RapProvisioningContract {

    interface View: BaseContract

    interface Presenter: BaseContract.Presenter {
        fun provisioningComplete()
        fun releaseResources()
    }
}
