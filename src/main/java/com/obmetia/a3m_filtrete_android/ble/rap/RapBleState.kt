/*
 * Models each outcome of a RAP BLE exchange as a sealed state that flags whether it is a failure;
 * the success states carry the command info and any response bytes.
 */
package com.obmetia.a3m_filtrete_android.ble.rap

sealed class RapBleState(val isFailure: Boolean = false) {
    object Disconnected : RapBleState(true)
    object Connected : RapBleState()
    object Error : RapBleState(true)
    object TimeOut : RapBleState(true)
    class ResponseSuccess(val rapCommandInfo: RapCommandInfo, val byteArray: ByteArray) :
        RapBleState()
    class WriteSuccess(val rapCommandInfo: RapCommandInfo) : RapBleState()
    object MacAddressMissing : RapBleState(true)
    object BondFailed : RapBleState(true)
    object BluetoothOff : RapBleState(true)
}
