/*
 * Contract for starting and stopping delivery of bond-state changes to one callback.
 */
package com.obmetia.a3m_filtrete_android.ble.rap

interface RapBondReceiver {
    fun registerBondReceiver(onBondStateReceived: (BondState) -> Unit)

    fun unregisterBondReceiver()
}
