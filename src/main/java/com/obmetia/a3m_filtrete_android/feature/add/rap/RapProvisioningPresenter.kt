/*
 * On release, tells the BLE connector whether to abort provisioning.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap

import com.obmetia.a3m_filtrete_android.ble.rap.RapBleConnectorRelease

class RapProvisioningPresenter(private val rapBleConnectorRelease: RapBleConnectorRelease) : RapProvisioningContract.Presenter {

    /**
     * Starts as true, so leaving before provisioningComplete aborts.
     */
    private var shouldAbortProvisioning: Boolean = true

    override fun provisioningComplete() {
        shouldAbortProvisioning = false
    }

    override fun releaseResources() {
        rapBleConnectorRelease.release(shouldAbortProvisioning)
    }
}
