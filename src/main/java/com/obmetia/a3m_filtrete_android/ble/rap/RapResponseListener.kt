/*
 * Callbacks through which RAP BLE results are reported; onBondFailed has an empty default, so
 * implementers may skip it.
 */
package com.obmetia.a3m_filtrete_android.ble.rap

interface RapResponseListener {
    fun onResponse(command: RapCommandInfo, message: ByteArray)
    fun onError(timeOut: Boolean = false)
    fun onDeviceDisconnected()
    fun onSuccessfullyWrite(command: RapCommandInfo)
    fun onMacAddressMissing()
    fun onBondFailed(){}
    fun onBluetoothOff()
}
