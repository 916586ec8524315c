/*
 * Holds the GATT service and characteristic UUIDs for RAP traffic; RapCommand pairs a command's
 * info with its encoded bytes, empty by default.
 */
package com.obmetia.a3m_filtrete_android.ble.rap

const val RAP_PUBLIC_SERVICE = "0000180A-0000-1000-8000-00805F9B34FB"
const val RAP_SERVICE = "F0001136-0451-4000-B000-000000000000"
const val SUBSCRIBE_CHARACTERISTIC = "F0001138-0451-4000-B000-000000000000"
const val WRITE_CHARACTERISTIC = "F0001137-0451-4000-B000-000000000000"
const val READ_CHARACTERISTIC = "00002A24-0000-1000-8000-00805F9B34FB"

class RapCommand (val commandInfo: RapCommandInfo, val value: ByteArray = byteArrayOf())
